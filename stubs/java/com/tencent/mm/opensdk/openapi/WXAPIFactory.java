/*
 * Stand-in for WeChat's open SDK factory (WXAPIFactory): makes the API object for an app id.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI(appId);
    }
}
