/*
 * Tests that each HttpClientUtils service call reaches its listener and sends the expected fields
 * to StandinServer, and that EventManager reports events with their joined context. Each test
 * first runs initSdk on a Robolectric activity and waits for its answer. Replies arrive off the
 * test thread, so results go into heard and until polls for them.
 */
package com.zenrotor.sdkmaster.https;

import static com.zenrotor.sdkmaster.ui.activity.MasterActivityTest.until;
import static org.junit.Assert.*;

import android.app.Activity;

import com.zenrotor.gamesdk.HuoApplication;
import com.zenrotor.gamesdk.listener.*;
import com.zenrotor.gamesdk.model.*;
import com.zenrotor.sdkmaster.event.EventManager;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandinServer;

/** HttpClientUtils' service calls and EventManager's reports, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientUtilsTest {
    /**
     * Callbacks write this list from other threads while until reads it on the test thread, hence
     * the copy-on-write list.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();
    final HttpClientUtils http = HttpClientUtils.getInstance();

    @Before
    public void initSdk() throws Exception {
        StandinServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InnerSdkManager.getInstance().initSdk(activity, new OnInitSdkListener() {
            public void initSuccess(String code, String msg) { heard.add("init"); }
            public void initError(String code, String msg) { heard.add("init"); }
        });
        // remove is true only once an init entry exists, and taking it out leaves heard without it
        // for later checks.
        until(() -> heard.remove("init"));
    }

    @Test
    public void sixServiceCallsReachTheirListeners() throws Exception {
        // The payment listener gets an error here, while zfbData is expected to be filled from the
        // same reply.
        http.getZhiFuBaoJianMian(new CustomPayParam(), new OnPaymentListener() {
            public void paymentSuccess(PaymentCallbackInfo info) { heard.add("paid"); }
            public void paymentError(PaymentErrorMsg error) { heard.add("payError " + error.msg); }
        });
        until(() -> heard.stream().anyMatch(h -> h.startsWith("payError 参数错误")));
        assertTrue(InnerSdkManager.getInstance().zfbData.contains("立减1元"));

        http.pangolinSDKReward("video-7", new OnCSJRewardListener() {
            public void rewardFailure() { heard.add("rewardFailure"); }
            public void rewardSuccess() { heard.add("rewardSuccess"); }
        });
        http.checkUpdate("com.dradetix.jxfytap", new OnCheckUpDateListener() {
            public void checkError() { heard.add("checkError"); }
            public void checkSuccess(String version) { heard.add("version " + version); }
        });
        http.errorReport("ad 40006", new OnCSJErrorReportListener() {
            public void reportFailure() { heard.add("reportFailure"); }
            public void reportSuccess() { heard.add("reportSuccess"); }
        });
        // The second argument is null; the listener is expected to hear code 200 with flag 0.
        http.getAntiStatus("u-unknown", null, new OnAntiListener() {
            public void antiError(String code, String msg) { heard.add("antiError"); }
            public void antiSuccess(String code, String msg, String isOk) { heard.add("anti " + code + " " + isOk); }
        });
        http.getHuosuActions("register", "13800000000");
        // The four replies and the register report come back in any order, so they are awaited
        // together. getHuosuActions has no listener, so the server's record is the only sign it
        // ran.
        until(() -> heard.containsAll(List.of("rewardSuccess", "version 1.0.0", "reportSuccess", "anti 200 0"))
                && StandinServer.services.received.toString().contains("report_type=register"));
        String received = StandinServer.services.received.toString();
        assertTrue(received.contains("extras_params=video-7"));
        // The device id sent must be the value HuoApplication.getOaid() returns.
        assertTrue(received.contains("deviceId=" + HuoApplication.getOaid()));
    }

    @Test
    public void eventsReportStatusAndJoinedContext() throws Exception {
        EventManager events = EventManager.getInstance();
        events.startEvent("evtA", "start");
        // The failed end joins evtA's start and end texts with a bar into one context.
        events.endEvent("evtA", false, "oops");
        // evtB was never started, so its context is its end text alone; status=2 is also expected
        // among the received reports.
        events.endEvent("evtB", true, "done", new LogServerCallback() {
            @Override
            public void onSuccess(Object obj, String msg) {
                heard.add("reported");
            }
        });
        until(() -> heard.contains("reported") && StandinServer.sdk.received.toString().contains("context=start|oops"));
        String received = StandinServer.sdk.received.toString();
        // Matching the comma and space after each context makes sure the whole value is compared,
        // not a prefix.
        assertTrue(received.contains("context=start|oops, ") && received.contains("event=evtA"));
        assertTrue(received.contains("context=done, ") && received.contains("status=2"));
    }
}
