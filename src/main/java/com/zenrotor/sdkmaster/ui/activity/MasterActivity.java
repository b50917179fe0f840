/*
 * Single activity that draws its own panels inside one dimmed container and picks a flow from the
 * Intent action: a pay panel, an anti-addiction panel, or login by default. Login starts with a
 * quick-login banner when a TapTap token or a saved account exists and the logout extra is not
 * set; otherwise it shows the method chooser. Every login path goes through InnerSdkManager with a
 * callback from loginCallback, which closes the activity once the SDK has handled the result.
 * Quick logins wait two seconds on the handler, so the banner's switch action can still cancel
 * them.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.game.sdk.account.db.AccountDao;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.TapLoginHelper;
import com.zenrotor.gamesdk.listener.OnAntiListener;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.HttpClientUtils;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.Mem;
import com.zenrotor.sdkmaster.model.Oauth;
import com.zenrotor.sdkmaster.model.PayPageResultBean;
import com.zenrotor.sdkmaster.model.Sms;
import com.zenrotor.sdkmaster.model.User;
import com.zenrotor.sdkmaster.ui.view.HuoFastLoginView;
import com.zenrotor.sdkmaster.ui.view.newloginview.LoginView;
import com.zenrotor.sdkmaster.ui.view.newloginview.SelectLoginView;
import com.zenrotor.sdkmaster.utils.Decorator;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.ResourceLoader;

import org.json.JSONObject;

import java.util.Map;

/**
 * 登录、支付、防沉迷页面（按 Intent 的 action）
 */
public class MasterActivity extends FragmentActivity implements LoginView.OnLoginBackListener,
        LoginView.MobileRegisterListener, LoginView.AccountRegisterListener, LoginView.QuickRegisterListener,
        HuoFastLoginView.OnHFLoginListener, HuoFastLoginView.OnHFLoutListener {
    private static final String TAG = "MasterActivity";
    /**
     * Page indexes of the ViewPager inside LoginView; showLoginView and the redirect handlers
     * select pages by these values.
     */
    private static final int PAGE_PHONE = 0;
    private static final int PAGE_ACCOUNT = 1;

    /**
     * The only container; each screen replaces all of its children through show or showFastLogin.
     */
    private RelativeLayout rootView;
    /**
     * Set by showLoginView; only handlers triggered from that view read it.
     */
    private LoginView loginView;
    /**
     * Main-thread handler that runs, and can cancel, the delayed quick login.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    // 快速登录在横幅显示 2 秒后进行，其间可点“切换账号”取消
    private Runnable fastLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = new RelativeLayout(this);
        // ARGB colour: alpha 0x66 over black dims whatever is behind the activity.
        rootView.setBackgroundColor(Color.parseColor("#66000000"));
        setContentView(rootView);

        String action = getIntent().getAction();
        // Unknown or missing actions fall through to the login flow.
        if ("com.xdw.hs.pay".equals(action)) {
            showPay();
        } else if ("com.xdw.hs.anti".equals(action)) {
            showAnti();
        } else {
            // A logout launch skips the banner, so the previous account is not signed in again
            // automatically.
            boolean logout = getIntent().getBooleanExtra("com.xdw.hs.logout", false);
            if (!logout && (TapLoginHelper.getCurrentAccessToken() != null || AccountDao.getInstance(this).last() != null)) {
                showFastLogin();
            } else {
                showSelectLogin();
            }
        }
    }

    /**
     * Centers one view at 340dip wide; a height of 0 or less means wrap content, so
     * show(loginView, 320) gives a 340 by 320 dip box.
     */
    private void show(View view, int heightDip) {
        rootView.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MetricUtil.getDip(this, 340),
                heightDip > 0 ? MetricUtil.getDip(this, heightDip) : ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootView.addView(view, params);
    }

    //=====================登录=============================
    private void showSelectLogin() {
        SelectLoginView selectLoginView = new SelectLoginView(this);
        // Both entries open the same LoginView on different pages: the phone page first, the
        // account page second.
        selectLoginView.setOnALLoginListener(() -> showLoginView(PAGE_PHONE));
        selectLoginView.setOnALLoginListener_2(() -> showLoginView(PAGE_ACCOUNT));
        selectLoginView.setOnALLoginListener_3(this::tapLogin);
        selectLoginView.setOnAgreeAgreementListener(() -> showAgreement("用户协议"));
        selectLoginView.setOnAgreePrivacyListener(() -> showAgreement("隐私政策"));
        show(selectLoginView, 0);
    }

    private void showLoginView(int page) {
        LoginView.isLogin = true;
        loginView = new LoginView(this);
        loginView.setOnLoginBackListener(this);
        loginView.setMobileRegisterListener(this);
        loginView.setAccountRegisterListener(this);
        loginView.setQuickRegisterListener(this);
        show(loginView, 320);
        // Relies on LoginView holding a ViewPager somewhere in its tree, since pagerOf returns
        // null otherwise.
        pagerOf(loginView).setCurrentItem(page);
    }

    /**
     * Depth-first search that returns the first ViewPager found among the children and their
     * descendants, or null if there is none.
     */
    private static ViewPager pagerOf(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewPager) {
                return (ViewPager) child;
            }
            if (child instanceof ViewGroup && pagerOf((ViewGroup) child) != null) {
                return pagerOf((ViewGroup) child);
            }
        }
        return null;
    }

    private void showFastLogin() {
        HuoFastLoginView fastLoginView = new HuoFastLoginView(this);
        fastLoginView.setUid(InnerSdkManager.getInstance().getUid());
        fastLoginView.setOnHFLoginListener(this);
        fastLoginView.setOnHFLoutListener(this);
        rootView.removeAllViews();
        // Unlike show, the banner spans the full width and sits 20dip from the top instead of
        // being centered.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = MetricUtil.getDip(this, 20);
        rootView.addView(fastLoginView, params);
        fastLoginView.setVisibility(View.VISIBLE);
    }

    private void tapLogin() {
        // Registered before the login starts, so the result reaches this callback. Success hands
        // the TapTap profile to the SDK and closes the activity; cancel only shows a toast and
        // keeps the chooser.
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken accessToken) {
                InnerSdkManager.getInstance().taploginSuccess(TapLoginHelper.getCurrentProfile());
                finish();
            }

            @Override
            public void onLoginCancel() {
                Toast.makeText(MasterActivity.this, "已取消TapTap登录", Toast.LENGTH_SHORT).show();
            }
        });
        // Requests only the public_profile scope.
        TapLoginHelper.startTapLogin(this, "public_profile");
    }

    private void showAgreement(String title) {
        // Both links show the same fixed text; only the title differs.
        new AlertDialog.Builder(this).setTitle(title)
                .setMessage("请仔细阅读《用户协议》和《隐私政策》，登录即表示您同意上述条款。")
                .setPositiveButton("我知道了", null).show();
    }

    /**
     * 登录成功交给 SDK（保存账号、实名、防沉迷），SDK 上报完登录后关闭本页；失败时 SDK 通知游戏并重新拉起登录页
     */
    private BaseServerCallback<User> loginCallback(final String username, final String password) {
        // Server values win, and the typed username or password is used only when the reply's
        // value is empty: an empty user.username with a typed "abc" stores "abc". Paths without
        // typed credentials pass null, which leaves only the server's values.
        return new BaseServerCallback<User>() {
            @Override
            public void onSuccess(User user, String msg) {
                InnerSdkManager.getInstance().sdkloginSuccess(
                        TextUtils.isEmpty(user.username) ? username : user.username,
                        TextUtils.isEmpty(user.password) ? password : user.password,
                        user.fast_login_token, user, new BaseServerCallback(false) {
                            @Override
                            public void onSuccess(Object obj, String msg) {
                                // The activity closes whether the SDK's own follow-up succeeds or
                                // fails.
                                finish();
                            }

                            @Override
                            protected void onError(int code, String msg) {
                                finish();
                            }
                        });
            }

            @Override
            protected void onError(int code, String msg) {
                InnerSdkManager.getInstance().loginError(true, code, msg);
                finish();
            }
        };
    }

    private void accountLogin(String account, String pwd, String token) {
        // No member id or token exists yet; their null values are dropped from the form.
        Mem mem = new Mem(null, null);
        mem.username = account;
        mem.password = pwd;
        // Null for password logins; only the quick-login path passes a token here.
        mem.fast_login_token = token;
        InnerSdkManager.getInstance().MTLogin(mem, loginCallback(account, pwd));
    }

    @Override
    public void onLoginBack() {
        // The SDK is told about the cancel before the screen goes away.
        InnerSdkManager.getInstance().loginCancel();
        finish();
    }

    @Override
    public void onMLoginRegisterListener(String phone, String code) {
        Sms sms = new Sms();
        sms.mobile = phone;
        sms.code = code;
        // Null credentials: the phone login reply alone supplies the stored username and password.
        InnerSdkManager.getInstance().loginwithPhonecode(sms, loginCallback(null, null));
    }

    @Override
    public void onMLoginGetVocieCodeListener() {
        // Voice codes are not offered; only a toast is shown.
        Toast.makeText(this, "暂不支持语音验证码", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRegAccountListener(String account, String pwd) {
        // 账号注册走手机号：手机验证码登录时没有的号码即注册
        Toast.makeText(this, "请使用手机号注册", Toast.LENGTH_SHORT).show();
        // Moves the pager to the phone page, where registration happens.
        pagerOf(loginView).setCurrentItem(PAGE_PHONE);
    }

    @Override
    public void OnLoginAccountListener(String account, String pwd) {
        accountLogin(account, pwd, null);
    }

    @Override
    public void OnLoginAccountListener(String account, String pwd, String thirdid) {
        // Third-party login reuses the account form: the account is the openid, the password is
        // the access token, and thirdid is the source.
        Oauth oauth = new Oauth();
        oauth.from = thirdid;
        oauth.openid = account;
        oauth.access_token = pwd;
        InnerSdkManager.getInstance().THLogin(oauth, loginCallback(null, null));
    }

    @Override
    public void OnAccountForgetListener() {
        Toast.makeText(this, "请使用手机验证码登录", Toast.LENGTH_SHORT).show();
        // Password reset is not offered; the user is sent to the phone page instead.
        pagerOf(loginView).setCurrentItem(PAGE_PHONE);
    }

    @Override
    public void onLoginRandomRegisterListener(String account, String pwd) {
        // Randomly registered credentials come from the view and are logged in like a typed
        // account.
        accountLogin(account, pwd, null);
    }

    @Override
    public void OnAgreeListener() {
        showAgreement("用户协议");
    }

    @Override
    public void OnQuickLoginListener() {
        // Quick play has no typed credentials, so only the server's values are stored.
        InnerSdkManager.getInstance().fasterTryPlay(loginCallback(null, null));
    }

    //=====================快速登录横幅=============================
    @Override
    public void onHFLogin(final String account, final String psw, String token) {
        // 手机号注册的账号没有密码，用快速登录令牌登录
        fastLogin = () -> accountLogin(account, psw, TextUtils.isEmpty(psw) ? token : null);
        // Only the latest runnable is kept in fastLogin, so onHFLogout can cancel just that one
        // during the 2000 ms wait.
        handler.postDelayed(fastLogin, 2000);
    }

    @Override
    public void onAutoLogin(String uid) {
        // 分享安装只记下来源 uid，不带来他人的账号：登录本机最后保存的账号
        String[] account = AccountDao.getInstance(this).last();
        // Indexes 0, 1 and 2 of the saved record are passed as account, password and token, the
        // order onHFLogin expects.
        onHFLogin(account[0], account[1], account[2]);
    }

    @Override
    public void onCloseFastLogin(AccessToken accessToken) {
        // TapTap quick login waits the same two seconds and can be cancelled the same way.
        fastLogin = () -> {
            InnerSdkManager.getInstance().taploginSuccess(TapLoginHelper.getCurrentProfile());
            finish();
        };
        handler.postDelayed(fastLogin, 2000);
    }

    @Override
    public void onHFLogout() {
        // Cancels the pending login if it has not run yet; after it has run, this only switches
        // the screen.
        handler.removeCallbacks(fastLogin);
        showSelectLogin();
    }

    //=====================支付=============================
    private void showPay() {
        // Price and order id come from the serialized bean; the product name, coupon title, coupon
        // id and coupon amount come from separate extras.
        final PayPageResultBean bean = (PayPageResultBean) getIntent().getSerializableExtra("data");
        // A missing price extra means no coupon discount.
        final float couponPrice = getIntent().getFloatExtra("price", 0);
        LinearLayout layout = panel("支付");
        line(layout, "商品：" + getIntent().getStringExtra("product_name"));
        line(layout, String.format("价格：¥%.2f", bean.getProduct_price()));
        // The coupon line appears only for a non-zero cp_id extra, while couponPrice is subtracted
        // below in every case.
        if (getIntent().getIntExtra("cp_id", 0) != 0) {
            line(layout, String.format("代金券：%s（-¥%.2f）", getIntent().getStringExtra("title"), couponPrice));
        }
        String zfbData = InnerSdkManager.getInstance().zfbData;
        // The Alipay offer is only displayed; it is not taken off the total.
        if (!TextUtils.isEmpty(zfbData)) {
            line(layout, "支付宝优惠：" + discountText(zfbData));
        }
        // Price minus coupon, never below zero: 30.00 - 5.00 shows 25.00, and 6.00 - 10.00 shows
        // 0.00.
        line(layout, String.format("实付：¥%.2f", Math.max(0, bean.getProduct_price() - couponPrice)));

        Button payButton = button(layout, "确认支付");
        payButton.setOnClickListener(v -> {
            // Disabled at once, so a second tap cannot start another payment while this one runs.
            v.setEnabled(false);
            new Thread(() -> {
                // 支付宝要求在子线程调起；支付结果以后台订单状态为准
                Map<String, String> result = new PayTask(this).payV2("order_id=" + bean.getOrder_id(), true);
                Log.i(TAG, "pay result " + result);
                // Back on the UI thread, the order is queried; an empty memo in Alipay's result
                // map is replaced by a not-completed message.
                runOnUiThread(() -> InnerSdkManager.getInstance().queryOrder(this, bean.getOrder_id(),
                        bean.getProduct_price(), TextUtils.isEmpty(result.get("memo")) ? "支付未完成" : result.get("memo")));
            }).start();
        });
        closeButton(layout, v -> {
            // Closing reports code -1 as a user cancel, with the full product price.
            InnerSdkManager.getInstance().paymentError(-1, "用户取消支付", bean.getProduct_price());
            finish();
        });
        show(layout, 0);
    }

    /**
     * 优惠接口的 data 是 {"alipay": 文字} 时取其文字，否则原样显示
     */
    private static String discountText(String zfbData) {
        try {
            // optString falls back to the raw text when the key is missing: {"alipay":"5 off"}
            // gives "5 off", and {"x":1} gives the whole string.
            return new JSONObject(zfbData).optString("alipay", zfbData);
        } catch (Exception e) {
            // Text that is not a JSON object is shown unchanged.
            return zfbData;
        }
    }

    //=====================防沉迷=============================
    private void showAnti() {
        String uid = getIntent().getStringExtra("uid");
        LinearLayout layout = panel("防沉迷提示");
        line(layout, "根据国家防沉迷规定，未成年人仅可在规定时间内进入游戏。");
        // Kept so the query callback can replace this placeholder text.
        final TextView statusText = line(layout, "正在查询认证状态…");
        // The callbacks may arrive off the UI thread, so both switch to it before touching the
        // view.
        HttpClientUtils.getInstance().getAntiStatus(uid, this, new OnAntiListener() {
            @Override
            public void antiError(String code, String msg) {
                runOnUiThread(() -> statusText.setText("认证状态查询失败：" + msg));
            }

            @Override
            public void antiSuccess(String code, String msg, String is_ok) {
                // An is_ok of "0" shows the blocked-time message; any other value shows the
                // server's message.
                runOnUiThread(() -> statusText.setText("0".equals(is_ok)
                        ? "您的账号当前不在可游戏时间内，无法进入游戏。" : "认证状态：" + msg));
            }
        });
        Button okButton = button(layout, "我知道了");
        // Whatever the status, the OK button reports a login cancel and closes.
        okButton.setOnClickListener(v -> {
            InnerSdkManager.getInstance().loginCancel();
            finish();
        });
        show(layout, 0);
    }

    //=====================页面元素=============================
    private LinearLayout panel(String title) {
        // Vertical panel with the login background, 15dip padding, and a centered 18dip title as
        // its first child.
        LinearLayout layout = new LinearLayout(this);
        layout.setId(ID.next());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackground(getResources().getDrawable(RUtils.drawable(this, "huo_login_bg")));
        int padding = MetricUtil.getDip(this, 15);
        layout.setPadding(padding, padding, padding, padding);
        TextView titleText = line(layout, title);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        return layout;
    }

    private TextView line(LinearLayout layout, String text) {
        // Appends a white 15dip text row with 4dip vertical padding and returns it, so callers can
        // restyle it or update it later.
        TextView textView = new TextView(this);
        textView.setId(ID.next());
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setPadding(0, MetricUtil.getDip(this, 4), 0, MetricUtil.getDip(this, 4));
        layout.addView(textView);
        return textView;
    }

    private Button button(LinearLayout layout, String text) {
        // Full-width 45dip button placed 10dip below the previous row; the touch image is the
        // second of three state images and the default image fills the other two.
        Button button = new Button(this);
        button.setId(ID.next());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        Decorator.setStateImage(button, ResourceLoader.getBitmapDrawableFromAssets(this, "sdk_login_de.png"),
                ResourceLoader.getBitmapDrawableFromAssets(this, "sdk_login_touch.png"),
                ResourceLoader.getBitmapDrawableFromAssets(this, "sdk_login_de.png"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(this, 45));
        params.topMargin = MetricUtil.getDip(this, 10);
        layout.addView(button, params);
        return button;
    }

    private void closeButton(LinearLayout layout, View.OnClickListener listener) {
        // Added at index 0, so the 24dip close icon sits above the title, aligned right.
        ImageView close = new ImageView(this);
        close.setId(ID.next());
        close.setImageDrawable(ResourceLoader.getBitmapDrawableFromAssets(this, "icon_close.png"));
        close.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MetricUtil.getDip(this, 24), MetricUtil.getDip(this, 24));
        params.gravity = Gravity.RIGHT;
        layout.addView(close, 0, params);
    }
}
