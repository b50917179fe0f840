/*
 * Builds the login and registration panel in code inside init. The layout is a top bar with a
 * close icon, then a vertical LinearLayout that holds a TabViewPagerHead tab strip above a
 * SlideViewPager of fragment pages. The static isLogin flag sets the first tab title and the mode
 * passed to the phone and quick fragments. LoginView registers itself as the callback target of
 * those fragments and forwards each callback to whichever Mobile, Account or Quick listener the
 * host has set, dropping it when that listener is null. A tap on the close icon goes through
 * onClick to OnLoginBackListener.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenrotor.sdkmaster.ui.view.BasicView;
import com.zenrotor.sdkmaster.ui.view.newloginview.fragment.AccountRegisterFragment;
import com.zenrotor.sdkmaster.ui.view.newloginview.fragment.PhoneRegisterFragment;
import com.zenrotor.sdkmaster.ui.view.newloginview.fragment.QuickRegisterFragment;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.ResourceLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single callback target for all three fragment types, so a host only needs the three
 * listener setters and setOnLoginBackListener to receive every event.
 */
public class LoginView extends BasicView implements View.OnClickListener,
        TabViewPagerHead.IOnItemClickListener,
        PhoneRegisterFragment.OnMasterGlobalListener,
        AccountRegisterFragment.AccountRegisterGlobalListener,
        QuickRegisterFragment.QuickRegisterGlobalListener{
    private String TAG = "LoginView";
    /**
     * Taken from the context in init with a cast to FragmentActivity; the cast is needed for
     * getSupportFragmentManager when the pager adapter is built.
     */
    private FragmentActivity mContext;
    private SlideViewPager mViewPager;
    private LoginPagerAdapter adapter;
    private OnLoginBackListener onLoginBackListener;
    /**
     * These three listeners are public and can be assigned directly as well as through the
     * setters; each forwarding method checks its listener for null first.
     */
    public AccountRegisterListener accountRegisterListener;
    public MobileRegisterListener mobileRegisterListener;
    public QuickRegisterListener quickRegisterListener;

    private ImageView iv_close;
    private ImageView imageView_logo;

    LinearLayout mlinearLayout;
    /**
     * Static, so it is shared by every LoginView; it is read only in init, so changing it
     * afterwards does not affect a panel that is already built.
     */
    public static boolean isLogin  = false;
    public LoginView(FragmentActivity context) {
        super(context);
    }

    public LoginView(FragmentActivity context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginView(FragmentActivity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    TabViewPagerHead viewPagerTabHead;
    @SuppressLint("WrongConstant")
    @Override
    protected void init(Context context) {

        mContext = (FragmentActivity) context;
        this.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The background drawable is looked up by name through RUtils instead of through a
        // generated resource constant.
        this.setBackground(mContext.getResources().getDrawable(RUtils.drawable(mContext, "huo_login_bg")));

        int padding = MetricUtil.getDip(mContext, 3);
        this.setPadding(padding, 3, padding, padding);

        /** 初始化顶部*/
        RelativeLayout rl_container = new RelativeLayout(context);
        // The bar needs a generated id so that lpLinear can place mlinearLayout BELOW it.
        rl_container.setId(ID.next());
        RelativeLayout.LayoutParams rl_container_L = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 30));
        rl_container_L.addRule(RelativeLayout.ALIGN_TOP);
        rl_container.setLayoutParams(rl_container_L);
        addView(rl_container);

        iv_close = new ImageView(context);
        RelativeLayout.LayoutParams iv_close_L = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Pins the close icon to the right edge of the 30dp bar, with 10dp margins at the top and
        // right.
        iv_close_L.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iv_close_L.setMargins(0, MetricUtil.getDip(context, 10), MetricUtil.getDip(context, 10), 0);
        // These raw pixel values override the MATCH_PARENT passed to the constructor, so the icon
        // measures 40 by 40 pixels.
        iv_close_L.width = 40;
        iv_close_L.height = 40;
        iv_close.setLayoutParams(iv_close_L);

        Drawable bitmapDrawable = ResourceLoader.getBitmapDrawableFromAssets(context, "icon_close.png");

        iv_close.setImageDrawable(bitmapDrawable);
        iv_close.setOnClickListener(this);
        rl_container.addView(iv_close);

        // 4dp of top padding separates the tab area from the close bar.
        int topPadding = MetricUtil.getDip(mContext, 4); //顶部内边距

        mlinearLayout = new LinearLayout(mContext);
        mlinearLayout.setPadding(0,topPadding,0,0);
        RelativeLayout.LayoutParams lpLinear = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lpLinear.addRule(RelativeLayout.BELOW, rl_container.getId());
        lpLinear.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mlinearLayout.setOrientation(LinearLayout.VERTICAL);
        mlinearLayout.setLayoutParams(lpLinear);
        addView(mlinearLayout);

        LinearLayout mLinearhead = new LinearLayout(mContext);
        RelativeLayout.LayoutParams lpHead = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        mLinearhead.setOrientation(LinearLayout.VERTICAL);
        mLinearhead.setLayoutParams(lpHead);
        mlinearLayout.addView(mLinearhead);


        viewPagerTabHead = new TabViewPagerHead(mContext);
        viewPagerTabHead.setId(ID.next());
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Converts 40 pixels to sp for the tab text size.
        viewPagerTabHead.setTextSize(DimensionUtil.pxToSp(mContext, 40.0F));
        viewPagerTabHead.setSoundEffectsEnabled(false);
        viewPagerTabHead.setLayoutParams(titleParams);
        mLinearhead.addView(viewPagerTabHead);


        mViewPager = new SlideViewPager(mContext);
        mViewPager.setId(ID.next());
        // 0.5f * 2 is 1dp of top padding above the pager pages.
        int mpadding = MetricUtil.getDip(mContext, 0.5f * 2 );
        mViewPager.setPadding(0,mpadding,0,0);
        RelativeLayout.LayoutParams lpContent = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        mViewPager.setLayoutParams(lpContent);
        mlinearLayout.addView(mViewPager);

        // A limit of 3 is at least the number of pages, so every fragment stays alive when swiped
        // offscreen.
        mViewPager.setOffscreenPageLimit(3);
        List<String> titleList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();
        // Only the first title depends on isLogin: it reads as phone login in login mode and phone
        // registration otherwise, while the second tab is always account login.
        if(isLogin){
            titleList.add("手机登录");
            titleList.add("账号登录");
        }else{
            titleList.add("手机注册");
            titleList.add("账号登录");
        }


        PhoneRegisterFragment phoneLoginFragment = PhoneRegisterFragment.getInstance(isLogin);
        // The account fragment always receives true, whatever isLogin holds.
        AccountRegisterFragment accountLoginFragment = AccountRegisterFragment.getInstance(true);
        QuickRegisterFragment quickLoginFragment = QuickRegisterFragment.getInstance(isLogin);
        // Pages go in title order: index 0 is the phone fragment and index 1 is the account
        // fragment, matching the two entries in titleList.
        fragmentList.add(phoneLoginFragment);
        fragmentList.add(accountLoginFragment);

        // fragment回调
        phoneLoginFragment.setOnMasterGlobalListener(this);
        accountLoginFragment.setAccountRegisterListener(this);
        quickLoginFragment.setQuickRegisterGlobalListener(this);

        // The adapter pairs fragmentList and titleList by index, so the two lists must keep the
        // same length and order.
        adapter = new LoginPagerAdapter(mContext.getSupportFragmentManager(), fragmentList, titleList);
        mViewPager.setAdapter(adapter);
        // Called after setAdapter, so the tab head is bound to a pager that already has its pages.
        viewPagerTabHead.setViewPager(mViewPager);

    }

    /**
     * Forwards the quick-login action from QuickRegisterFragment to the quick listener.
     */
    @Override
    public void onQuickLoginListener() {
        if (quickRegisterListener != null) {
            quickRegisterListener.OnQuickLoginListener();
        }
    }

//====================手机登录返回的回调================================
    @Override
    public void onMasterRegisterNmberlListener(String phoneNumber, String pwd) {
        // Passes the phone number and password through unchanged; the host decides whether this is
        // a login or a registration.
        if (mobileRegisterListener != null) {
            mobileRegisterListener.onMLoginRegisterListener(phoneNumber, pwd);
        }
    }
    @Override
    public void onGetVoiceCodeListener() {
        if (mobileRegisterListener != null) {
            mobileRegisterListener.onMLoginGetVocieCodeListener();
        }
    }
    @Override
    public void onGetCodeListener() { }
    /**
     * Agreement clicks from the phone page reach the host through OnAgreeListener, which comes
     * from BaseInterface.
     */
    @Override
    public void onCheckProtocolListener() {
        if (mobileRegisterListener != null) {
            mobileRegisterListener.OnAgreeListener();
        }
    }

    /**
     * A quick-login action on the phone page goes to the mobile listener, not to
     * quickRegisterListener.
     */
    @Override
    public void onMasterQuickLoginListener() {
        if (mobileRegisterListener != null) {
            mobileRegisterListener.OnQuickLoginListener();
        }
    }


//=====================账号登录返回的回调=============================
    @Override
    public void onRegAccountListener(String account, String pwd) {
        if (accountRegisterListener != null) {
            accountRegisterListener.onRegAccountListener(account, pwd);
        }
    }
    @Override
    public void onLoginAccountListener(String account, String pwd) {
        if (accountRegisterListener != null) {
            accountRegisterListener.OnLoginAccountListener(account, pwd);
        }
    }

    /**
     * The three-argument overload passes thridType through as the listener's third argument.
     */
    @Override
    public void onLoginAccountListener(String account, String pwd, String thridType) {
        if (accountRegisterListener != null) {
            accountRegisterListener.OnLoginAccountListener(account, pwd,thridType);
        }
    }

    /**
     * Forwards the forgot-password action from the account page.
     */
    @Override
    public void onAccountForgetPAWListener() {
        if (accountRegisterListener != null) {
            accountRegisterListener.OnAccountForgetListener();
        }
    }
    @Override
    public void onAccountAgreementListener() {
        if (accountRegisterListener != null) {
            accountRegisterListener.OnAgreeListener();
        }
    }
    @Override
    public void onAccountQuickListener() {
        if (accountRegisterListener != null) {
            accountRegisterListener.OnQuickLoginListener();
        }
    }

    //=====================自动登录返回的回调=============================
    @Override
    public void onLoginQuickRegisterListener(String account, String pwd) {
        // Forwards the generated account and password from the quick page to
        // onLoginRandomRegisterListener.
        if (quickRegisterListener != null) {
            quickRegisterListener.onLoginRandomRegisterListener(account, pwd);
        }
    }
    @Override
    public void onLoginAgreementResgiterListener() {
        if (quickRegisterListener  != null) {
            quickRegisterListener .OnAgreeListener();
        }
    }


    @Override
    public void onItemClick(int position) {

    }

    public void setMobileRegisterListener(MobileRegisterListener mobileRegisterListener) {
        this.mobileRegisterListener = mobileRegisterListener;
    }
    public void setAccountRegisterListener(AccountRegisterListener accountRegisterListener) {
        this.accountRegisterListener = accountRegisterListener;
    }
    public void setQuickRegisterListener(QuickRegisterListener quickRegisterListener) {
        this.quickRegisterListener = quickRegisterListener;
    }



    @Override
    public void onClick(View v) {
        // Only the close icon triggers the back callback; clicks from any other view are ignored.
        if(v == iv_close){
            if (onLoginBackListener != null) {
                onLoginBackListener.onLoginBack();
            }
        }

    }

    public void setOnLoginBackListener(OnLoginBackListener onLoginBackListener) {
        this.onLoginBackListener = onLoginBackListener;
    }
    public interface OnLoginBackListener {
        void onLoginBack();
    }
    /**
     * OnAgreeListener and OnQuickLoginListener, which the forwarding methods call, come from
     * BaseInterface; this interface adds only the phone-specific callbacks.
     */
    public interface MobileRegisterListener extends BaseInterface {
        void onMLoginRegisterListener(String phone,String pwd); //手机注册或登录
        void onMLoginGetVocieCodeListener();//获取语音
    }
    public interface AccountRegisterListener extends BaseInterface {
        void onRegAccountListener(String account, String pwd);//注册账号
        void OnLoginAccountListener(String account, String pwd);//立即登录
        void OnLoginAccountListener(String account, String pwd,String thirdid);
        void OnAccountForgetListener(); //忘记密码
    }
    public interface QuickRegisterListener extends BaseInterface {
        void onLoginRandomRegisterListener(String account, String pwd);//快速登录
    }
}
