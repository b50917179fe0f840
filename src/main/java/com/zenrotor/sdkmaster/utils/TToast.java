/*
 * Shows one toast at a time: each show cancels the previous toast held in the static field before
 * making the new one.
 */
package com.zenrotor.sdkmaster.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 广告提示
 */
public class TToast {
    private static Toast toast;

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the stored toast from holding on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toast.show();
    }
}
