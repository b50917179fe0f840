/*
 * Stand-in for TapTap's TapMoment (TapSDK v3 moments): there is no moments page or server here.
 * It keeps a count of unread notifications: fetchNotification answers 20000 with that count
 * while a Tap login is current (20100 without one, as the real fetch fails for a guest); open
 * answers 30000 (page opened) and marks them read. newNotification (the stand-in's own entry)
 * stands for a notification arriving from TapTap.
 */
package com.tapsdk.moment;

import android.app.Activity;
import android.util.Log;

import com.taptap.sdk.TapLoginHelper;

public class TapMoment {
    private static final String TAG = "TapMoment";

    public static final int ORIENTATION_PORTRAIT = 1;

    private static TapMomentCallback callback;
    private static int unread;

    public interface TapMomentCallback {
        void onCallback(int code, String msg);
    }

    public static void init(Activity activity, String clientId) {
        Log.i(TAG, "init clientId=" + clientId);
    }

    public static void setCallback(TapMomentCallback callback) {
        TapMoment.callback = callback;
    }

    public static synchronized void newNotification() {
        unread++;
    }

    public static synchronized void fetchNotification() {
        if (callback == null) {
            return;
        }
        if (TapLoginHelper.getCurrentAccessToken() == null) {
            callback.onCallback(20100, "not logged in with TapTap");
            return;
        }
        callback.onCallback(20000, String.valueOf(unread));
    }

    public static synchronized void open(int orientation) {
        Log.i(TAG, "open orientation=" + orientation);
        unread = 0;
        if (callback != null) {
            callback.onCallback(30000, "moment page opened");
        }
    }
}
