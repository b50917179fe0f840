/*
 * Loads one Pangle banner express ad and shows it inside this FrameLayout. Call initCSJBannerVideo
 * first: it resolves the container, creates the TTAdNative from TTAdManagerHolder and starts
 * loadExpressAd. When a load succeeds, the first ad gets a 30-second slide interval and its
 * listeners are bound. The start time is then stored in startTime and render() is called.
 * onRenderSuccess adds the rendered view to mExpressContainer. Load errors, render results, clicks
 * and, for ads whose interaction type is 4, download states are reported through TToast.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zenrotor.sdkmaster.utils.MResource;
import com.zenrotor.sdkmaster.utils.TTAdManagerHolder;
import com.zenrotor.sdkmaster.utils.TToast;

import java.util.List;

/**
 * A FrameLayout that hosts a Pangle (TTAdSdk) banner; the loaded ad view is added to
 * mExpressContainer only after it renders successfully.
 */
public class CSJBannerView extends FrameLayout{

    /**
     * Stays null until initCSJBannerVideo runs; loadExpressAd dereferences it, so loading before
     * init would throw.
     */
    private TTAdNative mTTAdNative;

    private FrameLayout mExpressContainer;
    /**
     * Holds the ad from the latest successful load; each new load replaces it.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Set just before render() so both render callbacks can log elapsed milliseconds; it is 0
     * until the first ad loads.
     */
    private long startTime = 0;

    public CSJBannerView(Context context) {
        super(context);
    }

    /**
     * 与广告Banner相关的关键实现代码
     *
     * @param activity
     */
    public void initCSJBannerVideo(Activity activity) {
        // findViewById searches only this view's own hierarchy: the banner view is its own container.
        setId(MResource.getIdByName(getContext(), "R.id.express_container"));
        mExpressContainer = findViewById(MResource.getIdByName(getContext(), "R.id.express_container"));

        //获取广告管理器
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        //创建AdNative
        mTTAdNative = ttAdManager.createAdNative(getContext());
        // 申请部分权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(getContext());
        // The slot id and the 600 by 90 accepted size are fixed here, and loadExpressAd copies
        // them unchanged into the AdSlot.
        loadExpressAd("YOUR_AD_CODE_ID", 600, 90);
    }

    /**
     * 加载Banner广告
     *
     * @param codeId 广告位id
     * @param expressViewWidth  宽度
     * @param expressViewHeight 高度
     */
    private void loadExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {
        // The slot asks for exactly one ad, which is why the load callback only reads index 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1) //请求1条广告
                .setExpressViewAcceptedSize(expressViewWidth,expressViewHeight)
                .build();
        //请求广告，调用Banner广告加载接口
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                TToast.show(getContext(), "load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result ends quietly, with no toast and nothing rendered.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // 30*1000 gives 30000 milliseconds between slides.
                mTTAd.setSlideIntervalTime(30*1000);
                // Listeners are bound before render() so that the render callbacks reach the
                // handlers set in bindAdListener.
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                // The ad view is not attached at this point; it is attached only in
                // onRenderSuccess, and the success toast below shows whatever the render outcome.
                mTTAd.render();
                TToast.show(getContext(), "load success!");
            }
        });
    }

    /**
     * 绑定View事件监听
     *
     * @param ad Banner广告
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                TToast.show(getContext(), "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                TToast.show(getContext(), "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Logs elapsed time since startTime; for example, a startTime of 1000 and a
                // current time of 1450 logs "render fail:450".
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                TToast.show(getContext(), msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                TToast.show(getContext(), "渲染成功");
                // The rendered view is attached here.
                mExpressContainer.addView(view);
            }
        });
        // Passing false makes bindDislike skip reading the dislike info.
        bindDislike(ad, false);
        // 只有下载类广告才监听下载状态
        if (ad.getInteractionType() != 4) {
            return;
        }
        // Reached only for ads whose interaction type is 4; all other ads return above without a
        // download listener.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                TToast.show(getContext(), "点击开始下载", Toast.LENGTH_LONG);
            }

            // Progress updates produce no toast; only state changes are shown.
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(getContext(), "下载暂停，点击继续", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(getContext(), "下载失败，点击重新下载", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                TToast.show(getContext(), "点击安装", Toast.LENGTH_LONG);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                TToast.show(getContext(), "安装完成，点击图片打开", Toast.LENGTH_LONG);
            }
        });
    }


    /**
     * 绑定dislike，仅在使用自定义样式时读取dislike信息
     *
     * @param ad              Banner广告
     * @param customDislike   是否使用自定义dislike
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customDislike) {
        // The DislikeInfo is read only when a custom dislike style is requested.
        if (customDislike) {
            DislikeInfo info = ad.getDislikeInfo();
            if (info != null && info.getFilterWords() != null && info.getFilterWords().isEmpty()) {
            }
        }
    }
}
