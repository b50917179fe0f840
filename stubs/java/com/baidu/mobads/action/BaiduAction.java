/*
 * Stand-in for Baidu's BaiduAction (OCPC conversion reporting): there is no report server here;
 * it keeps what init and the settings were given and the last action, and logs (when
 * setPrintLog asked for it) each action it would send.
 */
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class BaiduAction {
    private static final String TAG = "BaiduAction";

    static boolean printLog;
    static long aid;
    static String cuid;
    static int activateInterval;
    static int privacyStatus;
    static String lastAction;

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void init(Context context, long aid, String cuid) {
        BaiduAction.aid = aid;
        BaiduAction.cuid = cuid;
        log("init aid=" + aid);
    }

    public static void setActivateInterval(Context context, int days) {
        activateInterval = days;
    }

    public static void setPrivacyStatus(int status) {
        privacyStatus = status;
    }

    public static void logAction(String action) {
        logAction(action, null);
    }

    public static void logAction(String action, JSONObject params) {
        lastAction = params == null ? action : action + " " + params;
        log("logAction " + lastAction);
    }

    private static void log(String msg) {
        if (printLog) {
            Log.d(TAG, msg);
        }
    }
}
