/*
 * Stand-in for Kuaishou's TurboAgent (Turbo ad tracking): there is no report server here; it
 * keeps the config from init and the last event, and logs (when the config enables debug) each
 * event it would send with the app id and the OAID the app's proxy gives.
 */
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

public class TurboAgent {
    private static final String TAG = "TurboAgent";

    static TurboConfig config;
    static String lastEvent;

    public static void init(TurboConfig config) {
        TurboAgent.config = config;
        report("init name=" + config.appName + " channel=" + config.appChannel);
    }

    public static void onAppActive() {
        report("appActive");
    }

    public static void onPageResume(Activity activity) {
        report("pageResume " + activity.getClass().getSimpleName());
    }

    public static void onPagePause(Activity activity) {
        report("pagePause " + activity.getClass().getSimpleName());
    }

    public static void onRegister() {
        report("register");
    }

    public static void onPay(int amount) {
        report("pay " + amount);
    }

    public static void onGameCreateRole(String roleName) {
        report("createRole " + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        report("upgradeRole " + level);
    }

    private static void report(String event) {
        lastEvent = event;
        if (config != null && config.enableDebug) {
            Log.d(TAG, "appId=" + config.appId + " oaid=" + config.oaidProxy.getOAID() + " " + event);
        }
    }
}
