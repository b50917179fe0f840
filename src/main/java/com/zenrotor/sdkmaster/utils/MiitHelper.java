/*
 * Reads the device's ANDROID_ID from the system settings and hands it synchronously to the
 * AppIdsUpdater given at construction.
 */
package com.zenrotor.sdkmaster.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 取设备的广告标识交给 AppIdsUpdater。没有 OAID 服务时使用系统的 ANDROID_ID
 */
public class MiitHelper {
    private final AppIdsUpdater appIdsUpdater;

    public MiitHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        String ids = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing value is passed on as an empty string; with no updater the value read is
        // dropped.
        if (appIdsUpdater != null) {
            appIdsUpdater.OnIdsAvalid(ids == null ? "" : ids);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }
}
