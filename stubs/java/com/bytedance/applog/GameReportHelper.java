/*
 * Stand-in for ByteDance AppLog's GameReportHelper (game events of Rangers AppLog): there is no
 * report server here; each event is logged under the current user and the last one is kept.
 */
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {
    static String lastEvent;

    public static void onEventRegister(String method, boolean isSuccess) {
        report("register method=" + method + " success=" + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        report("purchase type=" + contentType + " name=" + contentName + " id=" + contentId + " number=" + contentNumber
                + " channel=" + paymentChannel + " currency=" + currency + " success=" + isSuccess
                + " amount=" + currencyAmount);
    }

    private static void report(String event) {
        lastEvent = event;
        Log.i(AppLog.TAG, "user=" + AppLog.userUniqueId + " " + event);
    }
}
