/*
 * Stand-in for Pangle's TTAdManager (CSJ ad SDK): makes the ad loader; the stand-in reads no
 * phone state or location, so it has no permission to ask for and only logs the request.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdManager {
    final TTAdConfig config;

    TTAdManager(TTAdConfig config) {
        this.config = config;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public void requestPermissionIfNecessary(Context context) {
        Log.i("TTAdManager", "requestPermissionIfNecessary: none needed");
    }
}
