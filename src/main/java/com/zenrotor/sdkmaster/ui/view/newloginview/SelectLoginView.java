/*
 * Builds, in code, a login chooser panel: a header with a logo, a vertical stack of three login
 * buttons, a row with an agreement checkbox and clickable agreement and privacy titles, and a
 * block of warning text. init creates every child view and attaches it. Each container gets its id
 * before a later sibling's BELOW rule reads that id. onClick then sends a tap on a login button to
 * the listener the host stored with the matching setter, but only while the agreement checkbox is
 * ticked. Listeners are plain fields read only at tap time, and each is null-checked, so an unset
 * one makes its button or title do nothing.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.zenrotor.sdkmaster.ui.view.BasicView;
import com.zenrotor.sdkmaster.utils.Decorator;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.ResourceLoader;

/**
 * Root container of the panel; it is the click listener of all three login buttons, so a single
 * onClick tells them apart by identity.
 */
public class SelectLoginView extends BasicView implements View.OnClickListener {
    private String TAG = "LoginView";

    private ImageView imageView_logo;
    private TextView msgText;   //警告提示信息

    public View view;

    private CheckBox agreeCheckBox;  // 同意协议CheckBox
    private Button phoneLoginButton;  // 本机号码一键登录

    private Button accountLoginButton;  // 账号登录

    private Button tapLoginButton;  // Tap登录

    /**
     * Filled in init by casting the given context to FragmentActivity, so init throws
     * ClassCastException for any other kind of context.
     */
    private FragmentActivity mContext;
    public static boolean isLogin;
    private OnALLoginListener onALLoginListener;
    private OnALLoginListener_2 onALLoginListener_2;
    private OnALLoginListener_3 onALLoginListener_3;

    private OnAgreeAgreementListener onAgreeAgreementListener;

    private OnAgreePrivacyListener onAgreePrivacyListener;
    private SlideViewPager mViewPager;
    private LoginPagerAdapter adapter;
    LinearLayout mlinearLayout;
    LinearLayout hlinearLayout;
    LinearLayout mlinearLayout_2;
    TabViewPagerHead viewPagerTabHead;

    public SelectLoginView(FragmentActivity context) {
        super(context);

    }

    public SelectLoginView(FragmentActivity context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SelectLoginView(FragmentActivity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Asks the package manager for packageName's application info. A null or empty name returns
     * false without a lookup, a found package returns true, and NameNotFoundException becomes
     * false. GET_UNINSTALLED_PACKAGES widens the lookup to packages uninstalled with their data
     * kept.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Requires API 21 because CheckBox.setButtonTintList, used below, exists only from Lollipop.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void init(Context context) {


        this.mContext = (FragmentActivity) context;

        // Read once; both orientation branches below give the header the same 40dp height.
        int orient = getResources().getConfiguration().orientation;

        RelativeLayout.LayoutParams relal = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The panel spans the full width, and its height wraps its children.
        setLayoutParams(relal);
        Drawable drawable = mContext.getResources().getDrawable(RUtils.drawable(mContext, "huo_login_bg"));
        setBackground(drawable);
        setAlpha(1);
        // 3dp padding on the sides and bottom, while the top padding is a raw 10 pixels.
        int padding = MetricUtil.getDip(mContext, 3);
        setPadding(padding,10,padding,padding);

        // Header strip pinned to the top of the panel; its id lets the button stack be placed
        // below it.
        RelativeLayout mUpInfoLayout = new RelativeLayout(mContext);
        mUpInfoLayout.setId(ID.next());
        RelativeLayout.LayoutParams reLap = null;
        if (orient == Configuration.ORIENTATION_LANDSCAPE) {
            reLap = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(mContext, 40));
        } else if (orient == Configuration.ORIENTATION_PORTRAIT) {
            reLap = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(mContext, 40));
        }
        reLap.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mUpInfoLayout.setLayoutParams(reLap);
        addView(mUpInfoLayout);


        imageView_logo = new ImageView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        //各边工具距离
        params.setMargins(0, 0, 0, 0);
        //对齐父边框
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Replaces the MATCH_PARENT width with a fixed 650 pixels, not dp, so the logo's physical
        // width changes with screen density. The height stays MATCH_PARENT of the 40dp header.
        params.width=650;
        // The logo is loaded from assets by file name, not from Android resources.
        Drawable d = ResourceLoader.getBitmapDrawableFromAssets(mContext, "sdk_logo.png");

        imageView_logo.setImageDrawable(d);
        imageView_logo.setLayoutParams(params);
        mUpInfoLayout.addView(imageView_logo);


        mlinearLayout = new LinearLayout(mContext);
        mlinearLayout.setId(ID.next());

        int paddingLeftRight = MetricUtil.getDip(context, 20);
        // The logo has not been measured or laid out yet at this point, so getHeight() returns 0
        // and the stack gets no top padding from it.
        int paddingTop = imageView_logo.getHeight();
        mlinearLayout.setPadding(paddingLeftRight, paddingTop, paddingLeftRight, 0);
        RelativeLayout.LayoutParams  params2a = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts the button stack directly under the header; this relies on the header's id having
        // been set above.
        params2a.addRule(RelativeLayout.BELOW, mUpInfoLayout.getId());
        params2a.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mlinearLayout.setOrientation(LinearLayout.VERTICAL);
        mlinearLayout.setLayoutParams(params2a);
        addView(mlinearLayout);

        phoneLoginButton = new Button(context);
        phoneLoginButton.setId(ID.next());
        phoneLoginButton.setText("本机号码一键登录");
        phoneLoginButton.setTextColor(Color.WHITE);
        phoneLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        Drawable d1 = ResourceLoader.getBitmapDrawableFromAssets(context,
                "login_oneClick_de.png");
        Drawable d2 = ResourceLoader.getBitmapDrawableFromAssets(context,
                "login_oneClick_touch.png");
        Decorator.setStateImage(phoneLoginButton, d1, d2,
                d1);
        // Each button is 45dp tall with a 10dp gap below it.
        params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,  MetricUtil.getDip(context, 45));
        params.setMargins(0, 0, 0, MetricUtil.getDip(context, 10));
        //对齐父边框
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        phoneLoginButton.setLayoutParams(params);
        phoneLoginButton.setOnClickListener(this);
        mlinearLayout.addView(phoneLoginButton);




        accountLoginButton = new Button(context);         //账号登录按钮
        accountLoginButton.setId(ID.next());
        accountLoginButton.setText("账号登录");
        accountLoginButton.setTextColor(Color.WHITE);
        accountLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        Drawable login_bg = ResourceLoader.getBitmapDrawableFromAssets(context,
                "sdk_login_de.png");
        Drawable login_bg2 = ResourceLoader.getBitmapDrawableFromAssets(context,
                "sdk_login_touch.png");
        Decorator.setStateImage(accountLoginButton, login_bg, login_bg2,
                login_bg);
        params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 45));
        params.setMargins(0, 0, 0, MetricUtil.getDip(context, 10));
        //对齐父边框
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        accountLoginButton.setLayoutParams(params);
        accountLoginButton.setOnClickListener(this);
        mlinearLayout.addView(accountLoginButton);

        // Horizontal row for the checkbox and the agreement text. Its BELOW rule uses
        // mlinearLayout's id, so the row sits under the whole button stack.
        hlinearLayout = new LinearLayout(mContext);
        RelativeLayout.LayoutParams  params2b = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        params2b.setMargins(MetricUtil.getDip(context, 8),0,MetricUtil.getDip(context, 8),0);
        Log.i("mlingetid", String.valueOf(mlinearLayout.getId()));
        params2b.addRule(RelativeLayout.BELOW, mlinearLayout.getId());

        hlinearLayout.setPadding(0, MetricUtil.getDip(context, 5), 0, MetricUtil.getDip(context, 0));
        hlinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        hlinearLayout.setLayoutParams(params2b);
        addView(hlinearLayout);

        Log.i("aaaaa","taptap");

        // Added to the vertical button stack, not to hlinearLayout, so it shows third, under the
        // account button. It has no text and no bottom margin, and it uses the same image for its
        // normal and pressed states.
        tapLoginButton = new Button(context);         //TapTap按钮
        tapLoginButton.setId(ID.next());
        tapLoginButton.setTextColor(Color.WHITE);
        tapLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        Drawable bg = ResourceLoader.getBitmapDrawableFromAssets(context,
                "Tap_button_16.png");
        Drawable cc = ResourceLoader.getBitmapDrawableFromAssets(context,
                "Tap_button_16.png");
        Decorator.setStateImage(tapLoginButton, bg, cc,
                bg);
        params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT , MetricUtil.getDip(context, 45));
        //对齐父边框
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tapLoginButton.setLayoutParams(params);
        tapLoginButton.setOnClickListener(this);
        mlinearLayout.addView(tapLoginButton);


        // Fills the whole panel and uses Gravity.BOTTOM, so the warning text sits at the panel's
        // lower edge whatever lies above it.
        mlinearLayout_2 = new LinearLayout(mContext);
        RelativeLayout.LayoutParams  params2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        params2.setMargins(MetricUtil.getDip(context, 8),0,MetricUtil.getDip(context, 8),0);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mlinearLayout_2.setPadding(0, 0, 0, MetricUtil.getDip(context, 0));
        mlinearLayout_2.setGravity(Gravity.BOTTOM);
        mlinearLayout_2.setOrientation(LinearLayout.VERTICAL);
        mlinearLayout_2.setLayoutParams(params2);
        addView(mlinearLayout_2);


        agreeCheckBox = new CheckBox(context);
        agreeCheckBox.setId(ID.next());
        params = new RelativeLayout.LayoutParams(
                MetricUtil.getDip(context, 35), MetricUtil.getDip(context, 35));
        //指定checkbox在父控件中居中
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        agreeCheckBox.setLayoutParams(params);
        // ColorStateList uses the first row whose states all match. A pressed box is tinted black;
        // otherwise a state carrying state_checkable or state_enabled is tinted white.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_checkable},
                new int[]{android.R.attr.state_enabled},
        };
        int[] colors = new int[]{Color.BLACK, Color.WHITE, Color.WHITE};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        agreeCheckBox.setButtonTintList(colorStateList);

        hlinearLayout.addView(agreeCheckBox);


        {
            TextView agreeView = new TextView(context);
            params = new RelativeLayout.LayoutParams(-1,-2);
            params.setMargins(0,0,0,MetricUtil.getDip(context,6));
            agreeView.setLayoutParams(params);
            agreeView.setId(ID.next());
            SpannableStringBuilder builder = new SpannableStringBuilder();
            agreeView.setTextColor(Color.parseColor("#c3c3c3"));
            // The string has no markup, so fromHtml keeps its characters. Indices 0–4 are the
            // lead-in, 《用户协议》 is 5–10, 和 is 11 and 《隐私政策》 is 12–17. The span ends 11 and 18 are
            // exclusive, so each span covers exactly one bracketed title. Changing this text means
            // recomputing those offsets.
            String s = "阅读并同意《用户协议》和《隐私政策》";
            Spanned htmlString= Html.fromHtml(s);
            builder.append(htmlString);
            // Tapping the agreement title only calls onAgreeAgreementListener when one is set; it
            // does not tick the checkbox.
            ClickableSpan noTipSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onAgreeAgreementListener != null) {
                        onAgreeAgreementListener.onAgreeAgreement();
                    }
                }
            };
            ClickableSpan noTipSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onAgreePrivacyListener != null) {
                        onAgreePrivacyListener.onAgreePrivacy();
                    }
                }
            };
            // 《用户协议》与《隐私政策》两段文字可点击并高亮
            builder.setSpan(noTipSpan, 5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreeView.setText(builder);
            // The builder is handed to the view again after each span is added. The final setText,
            // made after the two green colour spans, shows all four spans together.
            builder.setSpan(noTipSpan2, 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreeView.setText(builder);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#83af28")), 5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#83af28")), 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what routes taps to the ClickableSpans; without it the titles
            // would be coloured but would not respond.
            agreeView.setMovementMethod(LinkMovementMethod.getInstance());
            agreeView.setText(builder);
            agreeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

            hlinearLayout.addView(agreeView);


            // Four fixed warning lines, centred, placed in the bottom-gravity container.
            msgText = new TextView(context);
            msgText.setId(ID.next());
            msgText.setText("抵制不良游戏，拒绝盗版游戏。\n注意自我保护，谨防上当受骗。\n"
                    + "适度游戏益脑，沉迷游戏伤身。\n合理安排时间，享受健康生活。");
            msgText.setTextColor(Color.parseColor("#c3c3c3"));
            msgText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            msgText.setGravity(Gravity.CENTER);
            mlinearLayout_2.addView(msgText);
        }

    }

    /**
     * The checkbox test comes first and returns early with a toast, so no login listener fires
     * while the box is unticked. Once it is ticked, each button identity leads to its own
     * null-checked listener.
     */
    @Override
    public void onClick(View view) {
        if (!agreeCheckBox.isChecked() && (view == phoneLoginButton || view == accountLoginButton||view == tapLoginButton)) {
            Toast.makeText(getContext(), "请先阅读并同意用户政策和隐私协议", Toast.LENGTH_SHORT).show();
            return;
        }
        if (view == phoneLoginButton) {
            if (onALLoginListener != null) {
                onALLoginListener.onALPLogin();
            }
        } else if (view == accountLoginButton) {
            Log.i("tryPlayButton_2", "tryPlayButton_2");
            if (onALLoginListener_2 != null) {
                onALLoginListener_2.onALPLogin_2();
            }
        }else if (view == tapLoginButton) {
            Log.i("tryPlayButton_3", "tryPlayButton_3");
            if (onALLoginListener_3 != null) {
                onALLoginListener_3.onALPLogin_3();
            }
        }

    }

    /**
     * Setters only store the reference; a replacement or a null takes effect on the next tap.
     */
    public void setOnALLoginListener(OnALLoginListener onLoginListener) {
        this.onALLoginListener = onLoginListener;
    }


    public void setOnALLoginListener_2(OnALLoginListener_2 onLoginListener_2) {
        this.onALLoginListener_2 = onLoginListener_2;
    }

    public void setOnALLoginListener_3(OnALLoginListener_3 onLoginListener_3) {
        this.onALLoginListener_3 = onLoginListener_3;
    }

    /**
     * One single-method callback per login button, matched by suffix: no suffix for the phone
     * button, _2 for the account button and _3 for the tap button.
     */
    public interface OnALLoginListener {
        void onALPLogin();
    }
    public interface OnALLoginListener_2 {
        void onALPLogin_2();
    }

    public interface OnALLoginListener_3 {
        void onALPLogin_3();
    }


    /**
     * Fired by the clickable 《用户协议》 title in the agreement text, not by the checkbox.
     */
    public interface OnAgreeAgreementListener {
        void onAgreeAgreement();
    }

    public void setOnAgreeAgreementListener(OnAgreeAgreementListener onAgreeAgreementListener) {
        this.onAgreeAgreementListener = onAgreeAgreementListener;
    }

    /**
     * Fired by the clickable 《隐私政策》 title in the agreement text.
     */
    public interface OnAgreePrivacyListener {
        void onAgreePrivacy();
    }

    public void setOnAgreePrivacyListener(OnAgreePrivacyListener onAgreePrivacyListener) {
        this.onAgreePrivacyListener = onAgreePrivacyListener;
    }

}
