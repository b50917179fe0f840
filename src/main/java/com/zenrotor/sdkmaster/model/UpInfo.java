/*
 * Update info carried inside the startup reply; fields stay 0 or null when the server omits them.
 */
package com.zenrotor.sdkmaster.model;

/**
 * 版本更新信息
 */
public class UpInfo {
    /* 1 需要更新 */
    private int up_status;
    private String url;
    private String content;

    public int getUp_status() {
        return up_status;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
