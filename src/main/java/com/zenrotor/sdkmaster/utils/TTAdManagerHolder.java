/*
 * Initializes the ad SDK on the first get call, using the application context and the app's label
 * as its name, then returns the SDK's ad manager.
 */
package com.zenrotor.sdkmaster.utils;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲广告管理器，第一次取用时初始化
 */
public class TTAdManagerHolder {
    private static final String CSJ_APP_ID = "YOUR_CSJ_APP_ID";
    /**
     * Guarded by the synchronized get, so concurrent first calls initialize only once.
     */
    private static boolean sInit;

    public static synchronized TTAdManager get() {
        if (!sInit) {
            Context context = Utils.getApp();
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(CSJ_APP_ID)
                    .appName(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString())
                    .build());
            sInit = true;
        }
        return TTAdSdk.getAdManager();
    }
}
