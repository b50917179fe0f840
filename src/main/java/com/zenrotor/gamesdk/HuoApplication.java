/*
 * Application subclass that hands itself to Utils.init when created and keeps the OAID in a static
 * string, empty until setOaid is called.
 */
package com.zenrotor.gamesdk;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * 应用入口，保存设备的广告标识（OAID）
 */
public class HuoApplication extends Application {
    private static String oaid = "";

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }

    public static String getOaid() {
        return oaid;
    }

    public static void setOaid(String oaid) {
        HuoApplication.oaid = oaid;
    }
}
