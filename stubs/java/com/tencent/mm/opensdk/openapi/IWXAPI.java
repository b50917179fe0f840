/*
 * Stand-in for WeChat's open SDK API (IWXAPI): there is no WeChat app here. sendReq keeps the
 * request it is handed, in sent (what WeChat would open with), and answers that it was handed
 * over.
 */
package com.tencent.mm.opensdk.openapi;

import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

public class IWXAPI {
    public static final List<SendMessageToWX.Req> sent = new ArrayList<>();
    private final String appId;

    IWXAPI(String appId) {
        this.appId = appId;
    }

    /**
     * Always true, unlike WeChat's, which can fail.
     */
    public boolean sendReq(SendMessageToWX.Req req) {
        Log.i("IWXAPI", "sendReq appId=" + appId + " scene=" + req.scene + " " + req.message.description);
        sent.add(req);
        return true;
    }
}
