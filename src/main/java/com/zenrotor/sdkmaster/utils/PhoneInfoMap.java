/*
 * Builds a map of brand, model, maker, device name, OS release and SDK level on the first request,
 * then returns that same map on every later call.
 */
package com.zenrotor.sdkmaster.utils;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备硬件信息
 */
public class PhoneInfoMap {
    private Map<String, String> phoneInfo;

    public static PhoneInfoMap getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Synchronized so that two threads asking at once cannot both build the map; the stored map
     * itself is returned, so one caller's changes are seen by later callers.
     */
    public synchronized Map<String, String> getPhoneInfo() {
        if (phoneInfo == null) {
            phoneInfo = new HashMap<>();
            phoneInfo.put("brand", Build.BRAND);
            phoneInfo.put("model", Build.MODEL);
            phoneInfo.put("manufacturer", Build.MANUFACTURER);
            phoneInfo.put("device", Build.DEVICE);
            phoneInfo.put("os_version", Build.VERSION.RELEASE);
            phoneInfo.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        }
        return phoneInfo;
    }

    /**
     * The holder class is loaded, and the instance created, only on the first getInstance call.
     */
    private static class SingletonHolder {
        private static PhoneInfoMap instance = new PhoneInfoMap();
    }
}
