/*
 * Stand-in for TapTap's TapDB analytics (TapSDK v3): there is no TapDB server here; it logs each
 * report and keeps the session's values (client, channel, version, user, last charge).
 */
package com.tds.tapdb.sdk;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

public class TapDB {
    private static final String TAG = "TapDB";

    static String clientId;
    static String channel;
    static String gameVersion;
    static String user;
    static String lastCharge;

    public static void init(Activity activity, String clientId, String channel, String gameVersion, boolean isCN) {
        TapDB.clientId = clientId;
        TapDB.channel = channel;
        TapDB.gameVersion = gameVersion;
        Log.i(TAG, "init clientId=" + clientId + " channel=" + channel + " version=" + gameVersion + " cn=" + isCN);
    }

    public static void deviceInitialize(JSONObject properties) {
        Log.i(TAG, "deviceInitialize " + properties);
    }

    public static void setUser(String userId) {
        user = userId;
        Log.i(TAG, "setUser " + userId);
    }

    public static void onCharge(String orderId, String product, long amount, String currencyType, String payment) {
        lastCharge = orderId + "," + product + "," + amount + "," + currencyType + "," + payment;
        Log.i(TAG, "onCharge user=" + user + " " + lastCharge);
    }
}
