/*
 * Tracks SDK events such as init, login and pay from start to end and reports each one to the
 * server. startEvent stores an Event under its name in an in-memory map. endEvent looks that
 * record up, sets a result status, appends the given content to the stored context and sends the
 * record through NetworkApi. If startEvent was not called first, endEvent reports a fresh Event
 * built with the no-argument constructor. One shared instance is reached through getInstance.
 */
package com.zenrotor.sdkmaster.event;

import android.text.TextUtils;

import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.LogServerCallback;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.model.Event;

import java.util.HashMap;
import java.util.Map;

public class EventManager {

    /**
     * These names serve as keys in eventMap, so startEvent and endEvent must pass the same string
     * for one event. The fields are public and not final, so they can be reassigned.
     */
    public static String EVENT_INIT = "init";
    public static String EVENT_LOGOUT = "logout";
    public static String EVENT_LOGIN = "login";
    public static String EVENT_SWITCH_LOGIN = "switchLogin";
    public static String EVENT_PAY = "pay";
    public static String EVENT_SUBMIT_ROLE = "submitRoleEvent";

    /**
     * A plain HashMap keyed by event name, with one record per name. A second startEvent with the
     * same name replaces the earlier record. Neither endEvent overload removes a record, so it
     * stays in the map after it is reported.
     */
    private Map<String, Event> eventMap = new HashMap<>();

    public static EventManager getInstance() {
        return SingletonHolder.instance;
    }

    public void startEvent(String event, String content) {
        Event record = new Event(event, content);
        eventMap.put(event, record);
    }

    /**
     * 有回调的
     */
    public void endEvent(String event, boolean result, String content, BaseServerCallback callback) {
        Event record = eventMap.get(event);
        if (record == null) {
            record = new Event();
        }
        // A true result is sent as status "2" and a false one as "1".
        record.setStatus(result ? "2" : "1");
        // Joins old and new context with a pipe: a stored context "a" plus content "b" becomes
        // "a|b", while an empty or null context gives just "b". Because the record stays in the
        // map, each later endEvent for the same name appends again.
        String old = TextUtils.isEmpty(record.getContext()) ? "" : record.getContext() + "|";
        record.setContext(old + content);

        // The server call is asynchronous, and the caller's callback receives its outcome.
        NetworkApi.getInstance().event(record).enqueue(callback);
    }

    /**
     * 不关注回调的
     */
    public void endEvent(String event, boolean result, String content) {
        Event record = eventMap.get(event);
        if (record == null) {
            record = new Event();
        }
        record.setStatus(result ? "2" : "1");
        String old = TextUtils.isEmpty(record.getContext()) ? "" : record.getContext() + "|";
        record.setContext(old + content);

        // Same steps as the overload above, but the outcome goes to a new LogServerCallback
        // instead of a caller-supplied one.
        NetworkApi.getInstance().event(record).enqueue(new LogServerCallback());
    }


    /**
     * Holder idiom: the JVM creates the instance once, when getInstance first loads this class.
     */
    private static class SingletonHolder {

        private static EventManager instance = new EventManager();

    }
}
