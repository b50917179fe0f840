package com.zenrotor.gamesdk;

import android.app.Application;

/**
 * 应用入口，保存设备的广告标识（OAID）
 */
public class HuoApplication extends Application {
    private static String oaid = "";

    public static String getOaid() {
        return oaid;
    }

    public static void setOaid(String oaid) {
        HuoApplication.oaid = oaid;
    }
}
