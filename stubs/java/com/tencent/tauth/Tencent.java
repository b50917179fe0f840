/*
 * Stand-in for Tencent's QQ open SDK entry (Tencent): there is no QQ app here. shareToQQ keeps
 * what it is handed, in shared (the share sheet the player would see), and answers the listener
 * that the share was handed over.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
    public static final List<Bundle> shared = new ArrayList<>();
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Succeeds at once with a null response; QQ answers later.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Log.i("Tencent", "shareToQQ appId=" + appId + " " + params);
        shared.add(params);
        listener.onComplete(null);
    }
}
