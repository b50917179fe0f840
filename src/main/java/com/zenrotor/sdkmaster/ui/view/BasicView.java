/*
 * Abstract RelativeLayout base that keeps its own shown/hidden flag alongside the view's
 * visibility. show and close act only when the flag differs, running the onShow or onClose hook
 * before setting VISIBLE or GONE. Subclasses build their content in init, which the constructors
 * call.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BasicView extends RelativeLayout {

    /**
     * Starts false whatever the initial visibility, so the first call to show() always runs
     * onShow.
     */
    protected boolean show = false;

    @SuppressLint("NewApi")
    private void preInit() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;
        setFitsSystemWindows(true);
    }

    public BasicView(Context context) {
        super(context);
        preInit();

        init(context);
    }

    /**
     * Runs inside the BasicView constructor, before a subclass's own field initializers have run.
     */
    protected abstract void init(Context context);

    public void close() {
        if (show) {
            onClose();
            setVisibility(View.GONE);
            show = false;
        }
    }

    public boolean isShow() {
        return show;
    }

    public void show() {
        if (!show) {
            onShow();
            setVisibility(View.VISIBLE);
            show = true;
        }
    }

    protected void onShow() {

    }

    protected void onClose() {

    }

    public BasicView(Context context, boolean autoInit) {
        super(context);
        preInit();

        if (autoInit)
            init(context);
    }

    public BasicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preInit();
        init(context);
    }

    public BasicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        preInit();
        init(context);
    }
}
