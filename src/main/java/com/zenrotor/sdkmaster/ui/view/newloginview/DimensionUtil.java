package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.content.Context;

/**
 * Pixel to scaled-pixel conversion for text sizes.
 */
public class DimensionUtil {

    public static int pxToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / scaledDensity + 0.5f);
    }
}
