package com.zenrotor.sdkmaster.event;

import android.text.TextUtils;

import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.LogServerCallback;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.model.Event;

import java.util.HashMap;
import java.util.Map;

public class EventManager {

    public static String EVENT_INIT = "init";
    public static String EVENT_LOGOUT = "logout";
    public static String EVENT_LOGIN = "login";
    public static String EVENT_SWITCH_LOGIN = "switchLogin";
    public static String EVENT_PAY = "pay";
    public static String EVENT_SUBMIT_ROLE = "submitRoleEvent";

    /**
     * Keyed by event name, so starting the same event again replaces the pending record; entries
     * are never removed, so a later endEvent for that name reuses and appends to the same record.
     */
    private Map<String, Event> eventMap = new HashMap<>();

    public static EventManager getInstance() {
        return SingletonHolder.instance;
    }

    public void startEvent(String event, String content) {
        Event event1 = new Event(event, content);
        eventMap.put(event, event1);
    }

    /**
     * 有回调的
     */
    public void endEvent(String event, boolean result, String content, BaseServerCallback callback) {
        Event event1 = eventMap.get(event);
        // An end without a matching start still reports, using a blank event.
        if (event1 == null) {
            event1 = new Event();
        }
        event1.setStatus(result ? "2" : "1");
        // Appends the new content after the earlier context with a "|" separator, e.g. context "a"
        // then content "b" gives "a|b"; an empty earlier context gives just "b".
        String old = TextUtils.isEmpty(event1.getContext()) ? "" : event1.getContext() + "|";
        event1.setContext(old + content);

        NetworkApi.getInstance().event(event1).enqueue(callback);
    }

    /**
     * 不关注回调的
     */
    public void endEvent(String event, boolean result, String content) {
        Event event1 = eventMap.get(event);
        if (event1 == null) {
            event1 = new Event();
        }
        // Status "2" marks success and "1" failure.
        event1.setStatus(result ? "2" : "1");
        String old = TextUtils.isEmpty(event1.getContext()) ? "" : event1.getContext() + "|";
        event1.setContext(old + content);

        // Result is only logged; use the other overload to react to the outcome.
        NetworkApi.getInstance().event(event1).enqueue(new LogServerCallback());
    }


    private static class SingletonHolder {

        private static EventManager instance = new EventManager();

    }
}
