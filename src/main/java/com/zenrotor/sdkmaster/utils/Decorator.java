package com.zenrotor.sdkmaster.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * State backgrounds for buttons built in code.
 */
public class Decorator {

    /**
     * Pressed shows pressed, focused shows focused, every other state shows normal.
     */
    public static void setStateImage(View view, Drawable normal, Drawable pressed, Drawable focused) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first matching entry, so the empty catch-all must stay last.
        // Pressed comes first, so a view that is both pressed and focused shows pressed.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{android.R.attr.state_focused}, focused);
        drawable.addState(new int[]{}, normal);
        view.setBackground(drawable);
    }
}
