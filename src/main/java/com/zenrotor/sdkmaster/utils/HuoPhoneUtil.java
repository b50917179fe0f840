/*
 * Reads the host app's versionName through the application context from Utils.getApp(), and
 * returns an empty string when the package lookup fails, so callers never see that exception.
 */
package com.zenrotor.sdkmaster.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.Utils;

public class HuoPhoneUtil {
    /**
     * 游戏版本名（versionName）
     */
    public static String getGameVersion() {
        Context context = Utils.getApp();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
