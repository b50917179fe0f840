/*
 * Stand-in for Pangle's TTNativeExpressAd (CSJ express banner): keeps the listeners and slide
 * interval it is given. render (from the SDK's API) answers onRenderSuccess on the main thread
 * with the ad's view: a plain orange banner of the slot's accepted size. The stand-in ad opens a
 * landing page (interaction type 3): nothing to download, no dislike words.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;

public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot adSlot;
    private int slideIntervalTime;
    private ExpressAdInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /**
     * Kept, never read: this banner never slides.
     */
    public void setSlideIntervalTime(int intervalTime) {
        slideIntervalTime = intervalTime;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public int getInteractionType() {
        return 3;
    }

    public DislikeInfo getDislikeInfo() {
        return new DislikeInfo(Collections.<String>emptyList());
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null) {
                    View ad = new View(context);
                    ad.setBackgroundColor(Color.rgb(255, 160, 0));
                    float density = context.getResources().getDisplayMetrics().density;
                    ad.setLayoutParams(new ViewGroup.LayoutParams((int) (adSlot.expressViewWidth * density),
                            (int) (adSlot.expressViewHeight * density)));
                    interactionListener.onRenderSuccess(ad, adSlot.expressViewWidth, adSlot.expressViewHeight);
                }
            }
        });
    }
}
