/*
 * Stand-in for ByteDance's AppLog (Rangers AppLog, "头条" reporting): there is no report server
 * here; it logs each call and keeps the config, custom header and user unique id.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class AppLog {
    static final String TAG = "AppLog";

    static InitConfig config;
    static HashMap<String, Object> header;
    static String userUniqueId;

    public static void init(Context context, InitConfig config) {
        AppLog.config = config;
        Log.i(TAG, "init " + config);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getClass().getSimpleName());
    }

    public static void setHeaderInfo(HashMap<String, Object> custom) {
        header = custom;
        Log.i(TAG, "setHeaderInfo " + custom);
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
        Log.i(TAG, "setUserUniqueID " + id);
    }
}
