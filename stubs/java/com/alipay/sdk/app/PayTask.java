/*
 * Stand-in for Alipay's PayTask (the billing client the pay page calls): there is no wallet
 * here, so payV2 pays nothing and answers as a payment the user did not finish (resultStatus
 * 6001). An order becomes paid only on the stand-in server's side (SdkBackend.markPaid), which
 * the pay page learns through its order query.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Returns at once; Alipay's payV2 blocks while paying.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Log.i("PayTask", "payV2 " + orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "支付未完成");
        result.put("result", "");
        return result;
    }
}
