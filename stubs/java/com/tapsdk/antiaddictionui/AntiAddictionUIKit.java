/*
 * Stand-in for TapTap's AntiAddictionUIKit (anti-addiction UI kit): there is no anti-addiction
 * server or dialog here; it keeps the game's client id, limits and callback from init and logs
 * logout. Nothing here starts a play session, so the callback is never called.
 */
package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.util.Log;

import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;

public class AntiAddictionUIKit {
    private static final String TAG = "AntiAddictionUIKit";

    static String clientId;
    static AntiAddictionFunctionConfig config;
    static AntiAddictionUICallback callback;

    public static void init(Activity activity, String clientId, AntiAddictionFunctionConfig config,
                            AntiAddictionUICallback callback) {
        AntiAddictionUIKit.clientId = clientId;
        AntiAddictionUIKit.config = config;
        AntiAddictionUIKit.callback = callback;
        Log.i(TAG, "init clientId=" + clientId + " paymentLimit=" + config.paymentLimit
                + " onLineTimeLimit=" + config.onLineTimeLimit);
    }

    public static void logout() {
        Log.i(TAG, "logout");
    }
}
