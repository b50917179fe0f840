/*
 * Drives the SDK's login, payment, anti-addiction, share, reward-video, web and menu screens under
 * Robolectric, with the test itself registered as init, login and payment listener so each
 * callback lands as a short tag in heard. Before each test StandinServer starts, a bare Activity
 * is set up as the host, the SDK is initialised on it and AccountDao is emptied. Screens are then
 * opened either directly by intent or by taking the intent the SDK fired from the application's
 * started-activity queue and building that activity. Helpers find views by type or text prefix,
 * click and drain the main looper, and read the latest toast. The until helper pumps the looper
 * with its clock moving so HTTP replies and delayed posts land before the asserts run.
 */
package com.zenrotor.sdkmaster.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.account.db.AccountDao;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.model.*;
import com.zenrotor.sdkmaster.https.HttpClientUtils;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.PayPageResultBean;
import com.zenrotor.sdkmaster.ui.view.HuoMenuMineFragment;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.login.GameInterface;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;
import java.util.function.Predicate;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.Device;
import standin.SdkBackend;
import standin.StandinServer;

/** The SDK's screens driven as a player would, through InnerSdkManager against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MasterActivityTest implements OnInitSdkListener, OnLoginListener, OnPaymentListener {
    /**
     * The shared SDK singleton; every test initialises it again on a new host activity.
     */
    final InnerSdkManager sdk = InnerSdkManager.getInstance();
    final SdkBackend server = StandinServer.sdk;
    /**
     * Listener callbacks in arrival order as tags like "init", "login <mem_id>", "loginError
     * <msg>", "paid <msg>" and "payError <msg>". Tests match them by exact string or by prefix.
     */
    final List<String> heard = new ArrayList<>();
    /**
     * Plain Activity the SDK is initialised on. Its application's shadow records every activity
     * the SDK starts.
     */
    Activity game;
    /**
     * Emptied before each test, so only accounts a test saves or logs in with can trigger the
     * fast-login banner.
     */
    AccountDao accounts;

    /**
     * Each callback only appends a tag to heard, so tests assert outcomes through that list and
     * never keep the callback objects.
     */
    public void initSuccess(String code, String msg) { heard.add("init"); }
    public void initError(String code, String msg) { heard.add("initError " + msg); }
    public void loginSuccess(LogincallBack cb) { heard.add("login " + cb.mem_id); }
    public void loginError(LoginErrorMsg e) { heard.add("loginError " + e.msg); }
    public void paymentSuccess(PaymentCallbackInfo info) { heard.add("paid " + info.msg); }
    public void paymentError(PaymentErrorMsg e) { heard.add("payError " + e.msg); }

    /** Runs the main looper with the clock moving on, until done holds (20 s at most). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time, because idleFor advances Robolectric's scheduler
        // instantly; 20000 ms gives the 20 s limit.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            // Checked only while the condition is false, so a condition already true returns at
            // once without idling.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs tasks posted up to 100 ms ahead on the paused main looper, so postDelayed work
            // and timers fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives background threads, such as HTTP calls to StandinServer, time
            // to post their results to the looper.
            Thread.sleep(10);
        }
    }

    @Before
    public void initSdk() throws Exception {
        // Started before every test, so each test talks to a running backend.
        StandinServer.start();
        // setup() drives the activity through create, start and resume, as a launched activity
        // would be.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The login listener is added before init, so logins the SDK completes during a test reach
        // heard.
        sdk.addLoginListener(this);
        sdk.initSdk(game, this);
        // remove returns true only once the "init" tag has arrived, and it also takes that tag
        // out, so later asserts on heard don't see it.
        until(() -> heard.remove("init"));
        accounts = AccountDao.getInstance(game);
        // last() gives the newest stored account (name at index 0, password at 1) or null when
        // none is left. Deleting by name until null empties the store.
        for (String[] a; (a = accounts.last()) != null; ) accounts.delete(a[0]);
    }

    <T extends Activity> T started(Class<T> type) throws Exception {
        // A one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes each intent it returns, so successive calls see the started activities in order.
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(game.getApplication()).getNextStartedActivity()) != null);
        // Fails at once if the SDK started an activity other than the one expected.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // The activity is built from the very intent the SDK sent, so its action and extras reach
        // onCreate as they would on a device.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /**
     * Opens the login screen directly with the login action. Tests pass logout true for a plain
     * login screen; with false, a stored account shows the fast-login banner instead.
     */
    MasterActivity login(boolean logout) {
        Intent intent = new Intent(game, MasterActivity.class).setAction("com.xdw.hs.login").putExtra("com.xdw.hs.logout", logout);
        return Robolectric.buildActivity(MasterActivity.class, intent).setup().get();
    }

    /**
     * Depth-first pre-order search: a view is tested before its children, and children are visited
     * left to right, so "first" means the earliest match in layout order. Returns null when
     * nothing matches.
     */
    public static View find(View root, Predicate<View> match) {
        if (match.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first text view whose text or hint starts with text. */
    public static TextView text(View root, String text) {
        // String.valueOf turns a missing hint into the text "null", so a view without a hint can
        // only match through its text. Returns null when no text view matches.
        return (TextView) find(root, v -> v instanceof TextView && (((TextView) v).getText().toString().startsWith(text)
                || String.valueOf(((TextView) v).getHint()).startsWith(text)));
    }

    public static View root(Activity a) {
        // Drains pending main-looper work first, so views added by posted tasks exist before the
        // lookup. android.R.id.content is the frame that holds the activity's layout.
        shadowOf(Looper.getMainLooper()).idle();
        return a.findViewById(android.R.id.content);
    }

    public static void click(View root, String text) {
        // If no text view starts with text, the lookup returns null and the click throws, failing
        // the test at this step. Idling afterwards runs work the click handler posted, such as
        // toasts.
        text(root, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Latest toast, whether Toast.makeText's or utilcode ToastUtils' own layout. */
    static String toast() {
        TextView message = ShadowToast.getLatestToast().getView() == null ? null
                : ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The account page of the login screen, reached through the agreement gate. */
    View accountPage(MasterActivity page) {
        ((CheckBox) find(root(page), v -> v instanceof CheckBox)).setChecked(true);
        // The checkbox is ticked first because the login gate refuses to open the account page
        // otherwise.
        click(root(page), "账号登录");
        // The account field's parent is used as the page, so later lookups stay inside it and
        // don't hit same-named labels elsewhere on the screen.
        return (View) text(root(page), "请输入账号").getParent();
    }

    @Test
    public void accountLoginStoresTheAccountAndReachesTheGame() throws Exception {
        server.register("zhangsan", "pw123");
        MasterActivity page = login(true);
        // With the agreement box unticked, the click is refused with a reminder toast and the
        // account fields never appear.
        click(root(page), "账号登录");
        assertEquals("请先阅读并同意用户政策和隐私协议", toast());
        assertNull(text(root(page), "请输入账号"));

        View accountPage = accountPage(page);
        text(accountPage, "请输入账号").setText("zhangsan");
        text(accountPage, "请输入密码").setText("pw123");
        click(accountPage, "登录");
        // Waits first for the login callback, then for the login screen to finish itself.
        until(() -> heard.stream().anyMatch(h -> h.startsWith("login ")));
        until(page::isFinishing);
        // Both the typed name and the typed password are stored, which the fast-login banner later
        // reuses.
        assertEquals("zhangsan", accounts.last()[0]);
        assertEquals("pw123", accounts.last()[1]);
    }

    @Test
    public void accountPageRules() throws Exception {
        server.register("lisi", "right");
        MasterActivity page = login(true);
        View accountPage = accountPage(page);
        // Empty fields are checked in order, account before password, each with its own toast.
        click(accountPage, "登录");
        assertEquals("请输入账号", toast());
        text(accountPage, "请输入账号").setText("lisi");
        click(accountPage, "登录");
        assertEquals("请输入密码", toast());

        // No account sign-up on the backend: registering sends the player to the phone page.
        text(accountPage, "请输入密码").setText("wrong");
        // The sign-up entry on the account page only toasts; it makes no server call.
        click(accountPage, "注册账号");
        assertEquals("请使用手机号注册", toast());

        // The wrong password fails on the server. The error reaches both the listener and a toast,
        // the screen closes and a fresh login screen is started with logout true, and nothing is
        // stored.
        click(accountPage, "登录");
        until(() -> heard.contains("loginError 密码错误"));
        assertEquals("密码错误", toast());
        assertTrue(page.isFinishing());
        // The restarted screen is read from the started-activity queue without building it, since
        // only its intent is checked.
        Intent again = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals("com.xdw.hs.login", again.getAction());
        assertTrue(again.getBooleanExtra("com.xdw.hs.logout", false));
        assertNull(accounts.last());
    }

    @Test
    public void phoneCodeLoginRegistersTheNumber() throws Exception {
        MasterActivity page = login(true);
        ((CheckBox) find(root(page), v -> v instanceof CheckBox)).setChecked(true);
        // The one-tap entry leads to a phone page where a number and an SMS code are entered.
        click(root(page), "本机号码一键登录");
        View phonePage = (View) text(root(page), "请输入手机号").getParent();
        // Asking for a code with no number is refused on the device with a toast.
        click(phonePage, "获取验证码");
        assertEquals("请输入手机号", toast());
        text(phonePage, "请输入手机号").setText("13900000001");
        click(phonePage, "获取验证码");
        // The button text turning to start with "已发送" (sent) shows the code request reached the
        // server.
        until(() -> text(phonePage, "已发送") != null);
        click(phonePage, "登录");
        assertEquals("请输入验证码", toast());
        // server.smsCode reads back the code the backend issued for that number, as the player
        // would read it from the SMS.
        text(phonePage, "请输入验证码").setText(server.smsCode("13900000001"));
        click(phonePage, "登录");
        until(() -> heard.stream().anyMatch(h -> h.startsWith("login ")));
        // The phone number becomes the stored account name.
        assertEquals("13900000001", accounts.last()[0]);
    }

    @Test
    public void quickPlayRegistersAGeneratedAccount() throws Exception {
        MasterActivity page = login(true);
        // Quick play needs no typed fields. The backend creates an account whose name starts with
        // "zr", and that account is stored.
        click(accountPage(page), "快速游戏");
        until(() -> heard.stream().anyMatch(h -> h.startsWith("login ")));
        assertTrue(accounts.last()[0].startsWith("zr"));
        assertFalse(accounts.last()[1].isEmpty());
    }

    @Test
    public void tapLogin() throws Exception {
        MasterActivity page = login(true);
        ((CheckBox) find(root(page), v -> v instanceof CheckBox)).setChecked(true);
        find(root(page), v -> v instanceof Button && ((Button) v).getText().length() == 0).performClick();
        // loginResult delivers a finished third-party login. The SDK then reports the profile's
        // first argument as mem_id, as the awaited tag shows.
        TapLoginHelper.loginResult(new Profile("tap-open-1", "tap-union-1", "TapUser", ""), new AccessToken("kid", "mac"));
        until(() -> heard.contains("login tap-open-1"));
        assertTrue(page.isFinishing());
        TapLoginHelper.logout();
    }

    @Test
    public void fastLoginBannerLogsInWithTheStoredAccountUnlessSwitched() throws Exception {
        server.register("wangwu", "pw5");
        // Storing the account with its password and a token is what makes login(false) greet it by
        // name and log in without input.
        accounts.save("wangwu", "pw5", "token");
        MasterActivity page = login(false);
        assertNotNull(text(root(page), "欢迎您，wangwu"));
        until(() -> heard.stream().anyMatch(h -> h.startsWith("login ")));
        until(page::isFinishing);

        // Cleared so the second round can prove that no callback arrives at all.
        heard.clear();
        MasterActivity again = login(false);
        // Pressing 切换账号 (switch account) on the banner cancels the automatic login.
        click(root(again), "切换账号");
        // Three seconds of looper time let any delayed login fire; none does, and the normal login
        // choices appear instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(text(root(again), "账号登录"));
        assertTrue(heard.isEmpty());
    }

    /** The game starts and its script calls init on the GL thread: the login screen opens. */
    MasterActivity gameLogin() throws Exception {
        // Builds the game activity as the app starts it, before the script calls in.
        Robolectric.buildActivity(AppActivity.class).setup();
        // Clears recorded script calls, so scriptGot only sees callbacks from this login onward.
        Cocos2dxJavascriptJavaBridge.received.clear();
        Thread.sleep(310); // the login screen opens at most once in 300 ms
        // Device.onGL runs init on the GL thread as the script does. The SDK reacts by starting
        // the login screen, which started() then builds.
        Device.onGL(GameInterface::init);
        return started(MasterActivity.class);
    }

    @Test
    public void agreementBoxShowsOnThePanelTickedOrNot() throws Exception {
        MasterActivity page = gameLogin();
        CheckBox box = (CheckBox) find(root(page), v -> v instanceof CheckBox);
        // The checkbox's parent's parent holds the panel's GradientDrawable; its solid colour's
        // luminance is the baseline.
        float panel = Color.luminance(((GradientDrawable) ((View) box.getParent().getParent()).getBackground()).getColor().getDefaultColor());
        IntSupplier tint = () -> box.getButtonTintList().getColorForState(box.getDrawableState(), 0);
        // The box tint must be much lighter than the panel (a luminance gap over 0.5 on the 0 to 1
        // scale), checked here unticked and below after ticking, so the box stays visible in both
        // states.
        assertTrue(Color.luminance(tint.getAsInt()) - panel > 0.5);
        box.performClick();
        assertTrue(box.isChecked() && Color.luminance(tint.getAsInt()) - panel > 0.5);
        // Ticked by that click, the box lets the gate open the account page.
        click(root(page), "账号登录");
        assertNotNull(text(root(page), "请输入账号"));
    }

    @Test
    public void realNamePageHandsTheLoginBack() throws Exception {
        server.register("zhaoliu", "pw6");
        // An unverified account makes login open the real-name web page instead of reporting
        // success.
        server.markUnverified("zhaoliu");
        View accountPage = accountPage(gameLogin());
        text(accountPage, "请输入账号").setText("zhaoliu");
        text(accountPage, "请输入密码").setText("pw6");
        click(accountPage, "登录");
        WebView view = (WebView) find(root(started(FloatMenuWebActivity.class)), v -> v instanceof WebView);
        // No loginSuccess reaches the script while verification is pending.
        assertFalse(Device.scriptGot("SystemBridge.loginSuccess"));
        // What the page does on 提交: posts the form to its url and hands the answer to sdk.authResult.
        Request form = new Request.Builder().url(shadowOf(view).getLastLoadedUrl())
                .post(new FormBody.Builder().add("real_name", "赵六").add("id_card", "11010119900307451X").build()).build();
        // The web activity registers itself as the JavaScript interface named sdk, so the cast
        // gives the same object whose authResult the page calls.
        FloatMenuWebActivity web = (FloatMenuWebActivity) shadowOf(view).getJavascriptInterface("sdk");
        web.authResult(new OkHttpClient().newCall(form).execute().body().string());
        // Only after authResult does the held login reach the script, now carrying the verified
        // name and ID details returned by the server.
        until(() -> Device.scriptGot("\"isAuthentication\":true,\"realname\":\"赵六\",\"idNumber\":\"11010119900307451X\",\"birthday\":\"1990-03-07\""));
        assertTrue(web.isFinishing());
    }

    @Test
    public void fastLoginOfAPhoneAccountUsesItsToken() throws Exception {
        MasterActivity page = gameLogin();
        ((CheckBox) find(root(page), v -> v instanceof CheckBox)).setChecked(true);
        click(root(page), "本机号码一键登录");
        View phonePage = (View) text(root(page), "请输入手机号").getParent();
        text(phonePage, "请输入手机号").setText("13900000002");
        click(phonePage, "获取验证码");
        // Here the wait is on the server's issued code rather than on the button text.
        until(() -> server.smsCode("13900000002") != null);
        text(phonePage, "请输入验证码").setText(server.smsCode("13900000002"));
        click(phonePage, "登录");
        until(() -> Device.scriptGot("SystemBridge.loginSuccess"));
        // A phone account is stored with no password (index 1 is null), so a later fast login can
        // only use its token.
        assertNull(accounts.last()[1]);

        // A second game launch; the stored phone account brings up the welcome banner.
        MasterActivity banner = gameLogin();
        assertNotNull(text(root(banner), "欢迎您，13900000002"));
        // gameLogin cleared the recorded calls, so this match comes from the token-based fast
        // login, and no loginError follows it.
        until(() -> Device.scriptGot("SystemBridge.loginSuccess"));
        assertFalse(Device.scriptGot("SystemBridge.loginError"));
    }

    CustomPayParam order() {
        // nanoTime gives each order a distinct cp_order_id, so repeated orders in one test don't
        // clash; a price of 6 shows as ¥6.00.
        CustomPayParam param = new CustomPayParam();
        param.setCp_order_id("cp-" + System.nanoTime());
        param.setProduct_id("gem60");
        param.setProduct_name("60钻石");
        param.setProduct_price(6);
        RoleInfo role = new RoleInfo();
        role.setRole_id("r1");
        role.setServer_id("s1");
        param.setRole(role);
        return param;
    }

    @Test
    public void payScreenUnpaidThenTestPaid() throws Exception {
        MasterActivity login = login(true);
        // A quick-play login comes first so the order has a logged-in member to pay as.
        click(accountPage(login), "快速游戏");
        until(() -> heard.stream().anyMatch(h -> h.startsWith("login ")));

        // Requests the order from the backend; the SDK then starts MasterActivity with the pay
        // page data.
        HttpClientUtils.getInstance().getZhiFuBaoJianMian(order(), this);
        MasterActivity pay = started(MasterActivity.class);
        assertNotNull(text(root(pay), "商品：60钻石"));
        assertNotNull(text(root(pay), "价格：¥6.00"));
        assertNotNull(text(root(pay), "支付宝优惠：立减1元"));
        // The server still has the order unpaid, so confirming ends in payError "支付未完成" (not
        // completed) and closes the screen.
        click(root(pay), "确认支付");
        until(() -> heard.contains("payError 支付未完成"));
        assertTrue(pay.isFinishing());

        Thread.sleep(310); // showPay refuses a call within 300 ms (wall clock) of the last
        HttpClientUtils.getInstance().getZhiFuBaoJianMian(order(), this);
        MasterActivity paid = started(MasterActivity.class);
        // Marks the order paid by the order id the pay screen got in its "data" extra, so the
        // confirm check then finds it paid.
        server.markPaid(((PayPageResultBean) paid.getIntent().getSerializableExtra("data")).getOrder_id());
        click(root(paid), "确认支付");
        until(() -> heard.contains("paid 支付成功"));

        Thread.sleep(310);
        HttpClientUtils.getInstance().getZhiFuBaoJianMian(order(), this);
        MasterActivity closed = started(MasterActivity.class);
        // The first ImageView on the pay screen is its close control; closing reports a user
        // cancel.
        find(root(closed), v -> v instanceof ImageView).performClick();
        until(() -> heard.contains("payError 用户取消支付"));
        assertTrue(closed.isFinishing());
    }

    @Test
    public void minorGetsTheAntiNoticeAndNoLogin() throws Exception {
        server.register("xiaoming", "pw");
        // A minor account is sent to the anti-addiction screen instead of being logged in.
        server.markMinor("xiaoming");
        View accountPage = accountPage(login(true));
        text(accountPage, "请输入账号").setText("xiaoming");
        text(accountPage, "请输入密码").setText("pw");
        click(accountPage, "登录");
        MasterActivity anti = started(MasterActivity.class);
        // The anti-addiction screen is MasterActivity opened with its own action and the user id
        // in the uid extra.
        assertEquals("com.xdw.hs.anti", anti.getIntent().getAction());
        assertTrue(anti.getIntent().getStringExtra("uid").startsWith("u1"));
        assertNotNull(text(root(anti), "根据国家防沉迷规定"));
        // Waits for the play-time query ("正在查询") to finish; its answer says the account is outside
        // playable hours.
        until(() -> text(root(anti), "正在查询") == null);
        assertNotNull(text(root(anti), "您的账号当前不在可游戏时间内"));
        click(root(anti), "我知道了");
        assertTrue(anti.isFinishing());
        // heard is passed as the message, so a failure shows which callbacks did arrive.
        assertTrue(heard.toString(), heard.stream().noneMatch(h -> h.startsWith("login ")));
    }

    @Test
    public void shareButtonsReachQQAndWeChat() throws Exception {
        // share opens a chooser with the text. Its first Button sends through the Tencent SDK,
        // recorded in Tencent.shared.
        sdk.share("一起来玩");
        SelectShareTypeActivity qq = started(SelectShareTypeActivity.class);
        assertNotNull(text(root(qq), "一起来玩"));
        find(root(qq), v -> v instanceof Button).performClick();
        assertEquals("一起来玩", Tencent.shared.get(Tencent.shared.size() - 1).getString("summary"));
        assertTrue(qq.isFinishing());

        sdk.share("再来一局");
        SelectShareTypeActivity wechat = started(SelectShareTypeActivity.class);
        // Picks a Button other than the first one, which sends through IWXAPI, recorded in
        // IWXAPI.sent.
        find(root(wechat), v -> v instanceof Button && v != find(root(wechat), b -> b instanceof Button)).performClick();
        assertEquals("再来一局", IWXAPI.sent.get(IWXAPI.sent.size() - 1).message.description);
        assertTrue(wechat.isFinishing());
    }

    @Test
    public void rewardVideoReportsTheReward() throws Exception {
        PangolinSDKVideo video = new PangolinSDKVideo();
        // The extra travels with the reward report, where it is checked in the requests
        // StandinServer.services received.
        video.setExtra("reward-42");
        sdk.initPangolinSD_video(video);
        CsjRewardVideoActivity ad = started(CsjRewardVideoActivity.class);
        // The ad activity finishes itself once the reward is granted.
        until(ad::isFinishing);
        assertEquals("奖励已发放", toast());
        assertTrue(StandinServer.services.received.toString().matches(".*guanggao_jiangli .*extras_params=reward-42.*"));
    }

    @Test
    public void realNamePageStaysOnBackWhenForbidden() {
        // With forbid_back_close true, back leaves the page open. The same intent with it false
        // lets back finish the activity.
        Intent intent = new Intent(game, FloatMenuWebActivity.class).putExtra("url", "https://api.sdkhost.example/auth").putExtra("forbid_back_close", true);
        FloatMenuWebActivity web = Robolectric.buildActivity(FloatMenuWebActivity.class, intent).setup().get();
        WebView view = (WebView) find(root(web), v -> v instanceof WebView);
        // The page loads the url passed in the "url" extra.
        assertEquals("https://api.sdkhost.example/auth", shadowOf(view).getLastLoadedUrl());
        web.onBackPressed();
        assertFalse(web.isFinishing());
        intent.putExtra("forbid_back_close", false);
        FloatMenuWebActivity closable = Robolectric.buildActivity(FloatMenuWebActivity.class, intent).setup().get();
        closable.onBackPressed();
        assertTrue(closable.isFinishing());
    }

    @Test
    public void menuMineShowsItsPage() {
        // commitNow attaches the fragment synchronously to the game activity's content frame, so
        // its views exist for the lookups below.
        game.getFragmentManager().beginTransaction().add(android.R.id.content, HuoMenuMineFragment.newInstance()).commitNow();
        assertNotNull(text(root(game), "我的"));
        assertNotNull(find(root(game), v -> v instanceof androidx.recyclerview.widget.RecyclerView));
    }
}
