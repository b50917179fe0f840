package com.zenrotor.sdkmaster.utils;

import android.view.View;

/**
 * Ids for views built in code, so RelativeLayout rules and findViewById can refer to them.
 */
public class ID {

    public static int next() {
        // Ids from generateViewId do not clash with the ids generated into R.
        return View.generateViewId();
    }
}
