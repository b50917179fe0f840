/*
 * Stand-in for Pangle's TTNativeExpressAd (CSJ express banner): keeps the listeners and slide
 * interval it is given. The stand-in ad opens a landing page (interaction type 3): nothing to
 * download, no dislike words.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

import java.util.Collections;

public class TTNativeExpressAd {
    private int slideIntervalTime;
    private ExpressAdInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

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
}
