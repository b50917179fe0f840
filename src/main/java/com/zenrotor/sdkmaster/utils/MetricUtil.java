package com.zenrotor.sdkmaster.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Dip to pixel conversion for views built in code.
 */
public class MetricUtil {

    public static int getDip(Context context, float dip) {
        // The cast truncates: 45 dip at density 1.5 is 67.5, giving 67 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }
}
