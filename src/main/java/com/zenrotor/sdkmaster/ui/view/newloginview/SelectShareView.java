/*
 * Builds, in code, a share panel with two image buttons side by side in a row and a text line
 * under them. init creates every view and attaches it. onClick sends a tap on the first button to
 * onShareQQListener and a tap on the second to onShareWeChatListener, skipping either one when its
 * listener is null. Unlike the login panel, taps here are not held back by any checkbox. Most
 * sizes are raw pixels while some margins are dp, so the two scale differently across screen
 * densities.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenrotor.sdkmaster.ui.view.BasicView;
import com.zenrotor.sdkmaster.utils.Decorator;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.ResourceLoader;

public class SelectShareView extends BasicView implements View.OnClickListener {


    private ImageView imageView_logo;
    public TextView msgText;   //提示信息
    private Button share_qq_btn;   //QQ分享按钮
    private Button share_wechat_btn;

    /**
     * Typed as Activity but filled in init by a cast to FragmentActivity, so init throws
     * ClassCastException for any other kind of context.
     */
    private Activity mContext;

    private  OnShareQQListener onShareQQListener;

    private    OnShareWeChatListener onShareWeChatListener;


    LinearLayout mlinearLayout;
    LinearLayout mlinearLayout_2;


    public SelectShareView(FragmentActivity context) {
        super(context);

    }






    @Override
    protected void init(Context context) {

        this.mContext = (FragmentActivity) context;

        int orient = getResources().getConfiguration().orientation;

        RelativeLayout.LayoutParams relal = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        setLayoutParams(relal);
        // The same background drawable and padding as the login panel: 3dp on the sides and
        // bottom, 10 pixels on top.
        Drawable drawable = mContext.getResources().getDrawable(RUtils.drawable(mContext, "huo_login_bg"));
        setBackground(drawable);
        setAlpha(1);
        int padding = MetricUtil.getDip(mContext, 3);
        setPadding(padding,10,padding,padding);

        mlinearLayout = new LinearLayout(mContext);
        mlinearLayout.setId(ID.next());
        RelativeLayout.LayoutParams  params2a = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        params2a.setMargins(MetricUtil.getDip(context, 8),0,MetricUtil.getDip(context, 8),0);
        // Forces the button row to 230 pixels tall in place of MATCH_PARENT; the 8dp side margins
        // still apply.
        params2a.height=230;

        Log.i("mlingetid", String.valueOf(mlinearLayout.getId()));
        mlinearLayout.setPadding(0, MetricUtil.getDip(context, 5), 0, MetricUtil.getDip(context, 0));
        mlinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mlinearLayout.setLayoutParams(params2a);
        addView(mlinearLayout);

        // Empty view, 10 pixels wide and 40dp tall, centred in the panel itself rather than placed
        // in the button row.
        View view =new View(mContext);
        view.setId(ID.next());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                10, MetricUtil.getDip(context, 40));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
        addView(view);


        share_qq_btn = new Button(context);
        share_qq_btn.setId(ID.next());
        share_qq_btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        // Both drawables come from the same asset, so the pressed look matches the normal one.
        Drawable qq_bt2 = ResourceLoader.getBitmapDrawableFromAssets(context,
                "share_qq.png");
        Drawable qq_bt = ResourceLoader.getBitmapDrawableFromAssets(context,
                "share_qq.png");
        Decorator.setStateImage(share_qq_btn, qq_bt, qq_bt2,
                qq_bt);
        // The 450-pixel width and 40dp height given here are replaced just below by 150 by 150
        // pixels. With a 150-pixel left margin, the button starts 150 pixels in from the row's
        // start.
        params = new RelativeLayout.LayoutParams(
                450, MetricUtil.getDip(context, 40));
        params.setMargins(150,0,0,0);
        params.height=150;
        params.width=150;
        share_qq_btn.setLayoutParams(params);
        share_qq_btn.setOnClickListener(this);
        mlinearLayout.addView(share_qq_btn);



        share_wechat_btn = new Button(context);
        share_wechat_btn.setId(ID.next());
        share_wechat_btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        Drawable small = ResourceLoader.getBitmapDrawableFromAssets(context,
                "share_wechat.png");
        Drawable large = ResourceLoader.getBitmapDrawableFromAssets(context,
                "share_wechat.png");
        Decorator.setStateImage(share_wechat_btn, small, large,
                small);
        params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,  MetricUtil.getDip(context, 40));
        // The first button ends at 150 + 150 = 300 pixels, so this 225-pixel margin starts the
        // second button at 525 pixels. It is also 150 by 150.
        params.setMargins(225, 0, 0, 0);
        params.height=150;
        params.width=150;
        share_wechat_btn.setLayoutParams(params);
        share_wechat_btn.setOnClickListener(this);
        mlinearLayout.addView(share_wechat_btn);


        // 200 pixels tall, placed below the button row by that row's id.
        mlinearLayout_2 = new LinearLayout(mContext);
        RelativeLayout.LayoutParams  params2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 200);
        mlinearLayout_2.setOrientation(LinearLayout.VERTICAL);
        params2.addRule(RelativeLayout.BELOW, mlinearLayout.getId());
        mlinearLayout_2.setLayoutParams(params2);
        addView(mlinearLayout_2);

        // Starts with no text; the field is public, and nothing in this class sets its content.
        msgText = new TextView(context);
        msgText.setId(ID.next());
        msgText.setTextColor(Color.parseColor("#000000"));
        msgText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mlinearLayout_2.addView(msgText);


    }

    /**
     * Matches the tapped view by identity. Each button logs its own tag before calling its
     * listener, and a tap on any other view does nothing.
     */
    @Override
    public void onClick(View view) {

        if (view == share_qq_btn) {
            Log.i("share_qq_btn", "share_qq_btn");
            if (onShareQQListener != null) {
                onShareQQListener.onShareQQ();
            }
        } else if (view == share_wechat_btn) {
            Log.i("share_wechat_btn", "share_wechat_btn");
            if (onShareWeChatListener != null) {
                onShareWeChatListener.onShareWechat();
            }
        }

    }



    /**
     * Setters only store the reference; with a null listener, a tap on that button only logs.
     */
    public void setOnShareQQListener(OnShareQQListener onShareQQListener) {
        this.onShareQQListener = onShareQQListener;
    }
    public interface OnShareQQListener {
        void onShareQQ();
    }


    public void setOnShareWeChatListener(OnShareWeChatListener onShareWeChatListener) {
        this.onShareWeChatListener = onShareWeChatListener;
    }
    public interface OnShareWeChatListener {
        void onShareWechat();
    }





}
