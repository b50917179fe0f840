/*
 * Returns the system ANDROID_ID, turned into an empty string when the setting is null so callers
 * never receive null.
 */
package com.game.sdk.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {
    /**
     * 设备 id：系统的 ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
