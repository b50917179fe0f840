/*
 * Screen with no layout of its own. It loads one rewarded video when created and shows it as soon
 * as it loads. A verified reward is reported with the Intent's extra through HttpClientUtils. The
 * report's result goes to the static game listener, and then a toast and finish run on the UI
 * thread. A load error is reported too, and the screen closes however that report ends.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zenrotor.gamesdk.listener.OnCSJErrorReportListener;
import com.zenrotor.gamesdk.listener.OnCSJRewardListener;
import com.zenrotor.sdkmaster.https.HttpClientUtils;
import com.zenrotor.sdkmaster.utils.TTAdManagerHolder;
import com.zenrotor.sdkmaster.utils.TToast;

/**
 * 穿山甲激励视频：加载并播放，获得奖励后把 extra 上报给奖励接口再关闭；加载失败时上报错误并关闭
 */
public class CsjRewardVideoActivity extends Activity implements TTAdNative.RewardVideoAdListener,
        TTRewardVideoAd.RewardAdInteractionListener {
    private static final String TAG = "CsjRewardVideoActivity";
    /** The game's listener, told the reward report's result. */
    public static OnCSJRewardListener rewardListener;
    /**
     * Intent extra sent with both reports; when it is null, there is no player to reward.
     */
    private String extra;
    /**
     * Set once a reward is verified; it tells onAdClose to leave closing the screen to the report
     * callback.
     */
    private boolean rewarded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extra = getIntent().getStringExtra("extra");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_REWARD_CODE_ID")
                .build();
        // The activity is the load listener and, once the ad has loaded, also its interaction
        // listener.
        TTAdManagerHolder.get().createAdNative(this).loadRewardVideoAd(adSlot, this);
    }

    @Override
    public void onError(int code, String message) {
        Log.e(TAG, "load error code=" + code + " msg=" + message);
        TToast.show(this, "视频加载失败：" + message);
        // Both outcomes close the screen; runOnUiThread makes finish run on the UI thread
        // whichever thread the report calls back on.
        HttpClientUtils.getInstance().errorReport(extra, new OnCSJErrorReportListener() {
            @Override
            public void reportFailure() {
                runOnUiThread(CsjRewardVideoActivity.this::finish);
            }

            @Override
            public void reportSuccess() {
                runOnUiThread(CsjRewardVideoActivity.this::finish);
            }
        });
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        ad.setRewardAdInteractionListener(this);
        // Shown immediately on load; onRewardVideoCached only logs.
        ad.showRewardVideoAd(this);
    }

    @Override
    public void onRewardVideoCached() {
        Log.i(TAG, "reward video cached");
    }

    @Override
    public void onAdShow() {
        Log.i(TAG, "reward video show");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        // An unverified reward does nothing here, and onAdClose then closes the screen.
        if (!rewardVerify) {
            return;
        }
        // Set before reporting, so an ad close that arrives during the report does not finish the
        // screen early.
        rewarded = true;
        OnCSJRewardListener report = new OnCSJRewardListener() {
            @Override
            public void rewardFailure() {
                // The game listener is called on the report's thread, before the UI work is
                // posted.
                if (rewardListener != null) rewardListener.rewardFailure();
                runOnUiThread(() -> {
                    TToast.show(CsjRewardVideoActivity.this, "奖励发放失败");
                    finish();
                });
            }

            @Override
            public void rewardSuccess() {
                if (rewardListener != null) rewardListener.rewardSuccess();
                runOnUiThread(() -> {
                    TToast.show(CsjRewardVideoActivity.this, "奖励已发放");
                    finish();
                });
            }
        };
        if (extra == null) {
            report.rewardFailure(); // 未登录，没有可发放奖励的玩家
        } else {
            // The report decides the outcome; this object relays it to the game and closes the
            // screen.
            HttpClientUtils.getInstance().pangolinSDKReward(extra, report);
        }
    }

    @Override
    public void onAdClose() {
        // 有奖励时等上报结果再关闭
        if (!rewarded) {
            finish();
        }
    }
}
