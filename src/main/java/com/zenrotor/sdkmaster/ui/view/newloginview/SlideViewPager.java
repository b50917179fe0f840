package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

/**
 * The login panel's pager; its pages are switched by swiping or by the tab head.
 */
public class SlideViewPager extends ViewPager {

    public SlideViewPager(Context context) {
        super(context);
    }
}
