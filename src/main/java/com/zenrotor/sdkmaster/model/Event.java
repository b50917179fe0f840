/*
 * Event report posted by NetworkApi.event; its non-null fields become the form keys event, context
 * and status.
 */
package com.zenrotor.sdkmaster.model;

public class Event {
    private String event;
    private String context;
    /* 1 失败，2 成功 */
    private String status;

    public Event() {
    }

    /**
     * The content argument is stored in the context field.
     */
    public Event(String event, String content) {
        this.event = event;
        this.context = content;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
