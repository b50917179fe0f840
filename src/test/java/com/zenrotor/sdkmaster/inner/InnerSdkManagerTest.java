/*
 * Tests the SDK's flows through InnerSdkManager against StandinServer's sdk backend: init, several
 * ways to log in, logout, role submission, payment, the update notice, toolbar red dots, reload,
 * banner and exit dialog. The test class itself is every game listener: callbacks become strings
 * in heard, and loginSuccess sets loggedIn. Replies come from other threads, so until polls for
 * them. Each test saves a crash line and runs initSdk on a new Robolectric activity first, and any
 * server flag a test changes is set back in finally.
 */
package com.zenrotor.sdkmaster.inner;

import static org.junit.Assert.*;
import static com.zenrotor.sdkmaster.ui.activity.MasterActivityTest.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.shoot.sharetracesdk.ShareTrace;
import com.game.sdk.account.UserSession;
import com.game.sdk.account.db.AccountDao;
import com.game.sdk.so.SdkNative;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.tapsdk.moment.TapMoment;
import com.zenrotor.gamesdk.listener.*;
import com.zenrotor.gamesdk.model.*;
import com.zenrotor.sdkjar.util.local.LocalApi;
import com.zenrotor.sdkmaster.event.ReloadEvent;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.HttpClientUtils;
import com.zenrotor.sdkmaster.https.LogServerCallback;
import com.zenrotor.sdkmaster.model.*;
import com.zenrotor.sdkmaster.ui.view.newloginview.CSJBannerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.SdkBackend;
import standin.StandinServer;

/** The SDK's jobs through InnerSdkManager, as the game and the SDK's pages join them. */
@RunWith(RobolectricTestRunner.class)
public class InnerSdkManagerTest implements OnInitSdkListener, OnLoginListener, OnLogoutListener,
        OnPaymentListener, SubmitRoleInfoCallBack {
    final InnerSdkManager sdk = InnerSdkManager.getInstance();
    final SdkBackend server = StandinServer.sdk;
    final List<String> heard = new ArrayList<>();
    /**
     * Set only by loginSuccess; a test clears it before a login and waits until it is set again.
     */
    LogincallBack loggedIn;
    Activity activity;

    @Before
    public void initSdk() throws Exception {
        StandinServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.addLoginListener(this);
        sdk.addLogoutListener(this);
        // The crash line saved before init is the one initReachesTheGameAndUploadsTheDaysCrashLog
        // expects to reach the server.
        LocalApi.getInstance().saveExceptionLog("java.lang.IllegalStateException: boom");
        sdk.initSdk(activity, this);
        // Either initSuccess or initError ends the wait, and that result is the first entry of
        // heard.
        until(() -> !heard.isEmpty());
    }

    /**
     * Acts as a login page: on success it finishes the login through sdkloginSuccess with
     * password, falling back to the server's password only when password is null (an empty string
     * is passed as is); on failure it reports through loginError.
     */
    BaseServerCallback<User> page(String password) {
        return new BaseServerCallback<User>() {
            @Override
            public void onSuccess(User u, String msg) {
                sdk.sdkloginSuccess(u.username, password != null ? password : u.password, u.fast_login_token, u, new LogServerCallback());
            }

            @Override
            protected void onError(int code, String msg) {
                sdk.loginError(true, code, msg);
            }
        };
    }

    /**
     * loggedIn is cleared first, so the wait ends on this login's result; the user returned is the
     * one the server made.
     */
    User quickPlay() throws Exception {
        User[] user = new User[1];
        loggedIn = null;
        sdk.fasterTryPlay(new BaseServerCallback<User>() {
            @Override
            public void onSuccess(User u, String msg) {
                user[0] = u;
                page(null).onSuccess(u, msg);
            }
        });
        until(() -> loggedIn != null);
        return user[0];
    }

    Intent nextStarted() throws Exception {
        Intent[] next = new Intent[1];
        // Each getNextStartedActivity call takes one intent off the application's queue, so a test
        // sees each start once.
        until(() -> (next[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The view (shown or not) whose text or content description is label. */
    static View find(View view, String label) {
        // A view matches on its content description or, for a TextView, its text; String.valueOf
        // turns a missing description into the text null. The search is depth first and returns
        // the first match.
        if (label.equals(String.valueOf(view.getContentDescription()))
                || view instanceof TextView && label.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    View content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void initReachesTheGameAndUploadsTheDaysCrashLog() throws Exception {
        assertEquals("initSuccess 200", heard.get(0));
        // An empty log after init means it was uploaded and cleared, and the server record must
        // hold the crash line.
        until(() -> LocalApi.getInstance().getUncaughtExceptionLog().isEmpty());
        assertTrue(server.received.toString().contains("boom"));
    }

    @Test
    public void initErrorWhenTheServerFails() throws Exception {
        // With healthy off the init request fails; finally restores it so later inits succeed.
        server.healthy = false;
        try {
            heard.clear();
            sdk.initSdk(activity, this);
            until(() -> !heard.isEmpty());
            assertEquals("initError 500", heard.get(0));
        } finally {
            server.healthy = true;
        }
    }

    @Test
    public void switchToggleStartsAgainAndReportsInitOnce() throws Exception {
        // toggle 2 makes init run again; the test waits for no running HTTP call and an idle main
        // looper, then expects exactly one initSuccess.
        server.toggle = 2;
        try {
            heard.clear();
            sdk.initSdk(activity, this);
            until(() -> !heard.isEmpty() && HttpClientUtils.getInstance().getHttpClient().dispatcher().runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("initSuccess 200"), heard);
        } finally {
            server.toggle = 1;
        }
    }

    @Test
    public void shareLinkUidIsKeptButBringsNoAccount() throws Exception {
        User u = quickPlay();
        AccountDao.getInstance(activity).delete(u.username); // another phone
        // The uid arrives through installParams; init is expected to take it as the SDK uid, while
        // the deleted account is not brought back.
        ShareTrace.installParams = "uid=" + u.uid;
        try {
            sdk.initSdk(activity, this);
            until(() -> u.uid.equals(sdk.getUid()));
            assertFalse(AccountDao.getInstance(activity).exists(u.username));
        } finally {
            ShareTrace.installParams = "";
            // Both values are cleared so the uid does not carry into later tests.
            sdk.setUid("");
        }
    }

    @Test
    public void updateNoticeDownloadsTheApk() throws Exception {
        // A published update makes init fetch apk/update.apk from the server instead of answering
        // the game.
        server.publishUpdate("修复若干问题");
        try {
            heard.clear();
            sdk.initSdk(activity, this);
            until(() -> server.received.contains("apk/update.apk"));
            // The APK goes to /sdcard/updateAPK/, which only a device has: here the write fails and
            // the player is told; on a device the installer would be started instead.
            until(() -> "更新下载失败".equals(ShadowToast.getTextOfLatestToast())
                    || shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
            // While the update is pending, no init callback reaches the game.
            assertTrue(heard.isEmpty());
        } finally {
            server.withdrawUpdate();
            // The init left open by the update is ended with an error, and queued main-thread work
            // is run before the next test.
            sdk.onInitError("-1", "update pending");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void everyLoginWaySavesTheSessionAndReachesTheGame() throws Exception {
        // Quick play must cache the session token in SdkNative and save the account in AccountDao.
        User u = quickPlay();
        assertEquals(u.mem_id, loggedIn.mem_id);
        assertEquals(u.user_token, SdkNative.getCachedToken());
        assertTrue(AccountDao.getInstance(activity).exists(u.username));
        // A report with status=2 and this mem_id must reach the server.
        until(() -> server.received.toString().contains("status=2") );
        assertTrue(server.received.toString().contains("\"mem_id\":\"" + u.mem_id + "\""));

        // Account login with a registered name and its password, then saved as a local account.
        server.register("zhangsan", "pw123456");
        loggedIn = null;
        Mem mem = new Mem(null, null);
        mem.username = "zhangsan";
        mem.password = "pw123456";
        sdk.MTLogin(mem, page("pw123456"));
        until(() -> loggedIn != null);
        assertTrue(AccountDao.getInstance(activity).exists("zhangsan"));

        // After send, the code is read from the server's record and used for the phone-code login.
        Sms sms = new Sms();
        sms.mobile = "13800000000";
        sdk.send(sms, new LogServerCallback());
        until(() -> server.smsCode("13800000000") != null);
        sms.code = server.smsCode("13800000000");
        loggedIn = null;
        // An empty password is passed, so the login keeps it instead of using the server's.
        sdk.loginwithPhonecode(sms, page(""));
        until(() -> loggedIn != null);

        // Third-party login by from and openid; the session must count as logged in afterwards.
        Oauth oauth = new Oauth();
        oauth.from = "qq";
        oauth.openid = "openid-1";
        loggedIn = null;
        sdk.THLogin(oauth, page(""));
        until(() -> loggedIn != null);
        assertTrue(UserSession.isLoggedIn());
    }

    @Test
    public void minorGoesToTheAntiPage() throws Exception {
        // A minor's login opens the page with action com.xdw.hs.anti and never calls loginSuccess.
        server.register("xiaoming", "pw");
        server.markMinor("xiaoming");
        Mem mem = new Mem(null, null);
        mem.username = "xiaoming";
        mem.password = "pw";
        sdk.MTLogin(mem, page("pw"));
        assertEquals("com.xdw.hs.anti", nextStarted().getAction());
        assertNull(loggedIn);
    }

    @Test
    public void refusedLoginReopensTheLoginPage() throws Exception {
        // A wrong password reopens the login page with the logout extra set, and loginError
        // carries code 1004.
        server.register("lisi", "right");
        Mem mem = new Mem(null, null);
        mem.username = "lisi";
        mem.password = "wrong";
        sdk.MTLogin(mem, page("wrong"));
        Intent intent = nextStarted();
        assertEquals("com.xdw.hs.login", intent.getAction());
        assertTrue(intent.getBooleanExtra("com.xdw.hs.logout", false));
        assertTrue(heard.contains("loginError 1004 密码错误"));
    }

    @Test
    public void tapLoginShowsTheToolbarWithMomentTipsAndUserCentre() throws Exception {
        // The profile and token are set before a moment notification is raised, so after the login
        // the toolbar shows the message dot.
        TapLoginHelper.startTapLogin(activity);
        Profile profile = new Profile("tap-open-1", "tap-union-1", "TapUser", "");
        TapLoginHelper.loginResult(profile, new AccessToken("kid-1", "mac-1"));
        TapMoment.newNotification();
        sdk.taploginSuccess(profile);
        until(() -> loggedIn != null && find(content(), "用户中心") != null);
        assertEquals("tap-open-1", loggedIn.mem_id);
        assertEquals("TapUser", loggedIn.nickName);
        until(() -> find(content(), "消息红点").getVisibility() == View.VISIBLE);
        ((View) find(content(), "用户中心").getParent()).performClick();
        // Clicking the parent of the labelled user-centre view is expected to hide the message
        // dot.
        until(() -> find(content(), "消息红点").getVisibility() == View.GONE);
    }

    @Test
    public void redDotsFollowUnreadAndUnusedCoupons() throws Exception {
        quickPlay();
        until(() -> find(content(), "用户中心") != null);
        // showRed is expected to show the message dot while the coupon dot stays GONE.
        sdk.showRed();
        until(() -> find(content(), "消息红点").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, find(content(), "卡券红点").getVisibility());
    }

    @Test
    public void logoutSwitchAndInvalidToken() throws Exception {
        // logout reports type 1 and ends the session; switching accounts while logged in reports
        // type 2 and opens the login page.
        quickPlay();
        sdk.logout();
        until(() -> heard.contains("logoutSuccess 1"));
        assertFalse(UserSession.isLoggedIn());

        quickPlay();
        sdk.logoutExecute(InnerSdkManager.TYPE_SWITCH_ACCOUNT);
        assertEquals("com.xdw.hs.login", nextStarted().getAction());
        assertTrue(heard.contains("logoutSuccess 2"));

        // A second switch with no one logged in gives logoutError 2, while a token-invalid logout
        // still succeeds as type 3.
        sdk.logoutExecute(InnerSdkManager.TYPE_SWITCH_ACCOUNT);
        until(() -> heard.contains("logoutError 2"));
        sdk.logoutExecute(InnerSdkManager.TYPE_TOKEN_INVALID);
        until(() -> heard.contains("logoutSuccess 3"));
    }

    RoleInfo role(String roleId) {
        RoleInfo role = new RoleInfo();
        role.setServer_id("s1");
        role.setServer_name("一区");
        role.setRole_id(roleId);
        role.setRole_name("剑客");
        role.setRole_level(10);
        return role;
    }

    @Test
    public void setRoleReachesItsCallback() throws Exception {
        quickPlay();
        // A full role is accepted; with no role id, submitFail carries the server's
        // incomplete-role message.
        sdk.setRole(role("r1"), this);
        until(() -> heard.contains("submitSuccess"));
        sdk.setRole(role(null), this);
        until(() -> heard.contains("submitFail 角色信息不完整"));
    }

    CustomPayParam payParam(String cpOrderId) {
        CustomPayParam param = new CustomPayParam();
        param.setCp_order_id(cpOrderId);
        param.setProduct_id("p6");
        param.setProduct_name("60元宝");
        param.setProduct_price(6f);
        param.setRole(role("r1"));
        return param;
    }

    void pay(CustomPayParam param) throws InterruptedException {
        Thread.sleep(310); // showPay refuses calls less than 300 ms apart

        sdk.showPay(param, this);
    }

    @Test
    public void payChecksOpensThePayPageAndQueriesTheOrder() throws Exception {
        // Logged out, a valid order is refused with a parameter error; after login, an order with
        // no cp order id is refused the same way.
        sdk.logoutExecute(InnerSdkManager.TYPE_TOKEN_INVALID);
        pay(payParam("cp-1"));
        until(() -> heard.stream().anyMatch(h -> h.startsWith("paymentError -1 参数错误")));
        quickPlay();
        heard.clear();
        pay(payParam(null));
        until(() -> heard.stream().anyMatch(h -> h.startsWith("paymentError -1 参数错误")));

        // A valid order opens the page with action com.xdw.hs.pay, carrying the order bean and
        // product name.
        pay(payParam("cp-2"));
        Intent intent = nextStarted();
        assertEquals("com.xdw.hs.pay", intent.getAction());
        PayPageResultBean bean = (PayPageResultBean) intent.getSerializableExtra("data");
        assertEquals("60元宝", intent.getStringExtra("product_name"));
        assertEquals(6f, bean.getProduct_price(), 0);

        Activity payPage = Robolectric.buildActivity(Activity.class).setup().get();
        // For an unpaid order, queryOrder reports the passed message and amount as an error and
        // finishes the pay page.
        sdk.queryOrder(payPage, bean.getOrder_id(), 6f, "支付未完成");
        until(() -> heard.contains("paymentError -1 支付未完成 6.0"));
        assertTrue(payPage.isFinishing());

        // Once the server marks the order paid, the same query reports success with amount 6.0.
        server.markPaid(bean.getOrder_id());
        sdk.queryOrder(payPage, bean.getOrder_id(), 6f, "支付未完成");
        until(() -> heard.contains("paymentSuccess 支付成功 6.0"));
    }

    /**
     * EventBus calls this only while the test is registered, which happens only in
     * reloadLogsOutAndTellsTheGame.
     */
    @Subscribe
    public void onReload(ReloadEvent event) {
        heard.add("reload");
    }

    @Test
    public void reloadLogsOutAndTellsTheGame() throws Exception {
        quickPlay();
        until(() -> find(content(), "用户中心") != null);
        EventBus.getDefault().register(this);
        try {
            // reload must post ReloadEvent, log out with type 1 and take the user-centre toolbar
            // off the screen.
            sdk.reload();
            until(() -> heard.contains("reload") && heard.contains("logoutSuccess 1"));
            assertNull(find(content(), "用户中心"));
        } finally {
            // Unregistering in finally keeps later posts from reaching this instance.
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void bannerLoadsAndShowsThroughPangle() throws Exception {
        // The banner is expected to show a toast when rendered, then sit as the first child of
        // content as a CSJBannerView holding one view.
        sdk.showBanner(activity);
        until(() -> "渲染成功".equals(ShadowToast.getTextOfLatestToast()));
        View banner = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(banner instanceof CSJBannerView);
        assertEquals(1, ((ViewGroup) banner).getChildCount());
    }

    @Test
    public void exitDialogTellsTheGameAndIsDismissedOnDestroy() {
        List<String> answers = new ArrayList<>();
        sdk.showExitDialog(activity, "剑侠风云", new OnDialogListener() {
            public void onConfirm() {
                answers.add("confirm");
            }

            public void onCancel() {
                answers.add("cancel");
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("剑侠风云"));
        // The positive button must reach onConfirm once the main looper has run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[confirm]", answers.toString());
        // recycle() ends with System.exit(0), so its DialogUtils.onDestroy is called on its own here.
        sdk.showExitDialog(activity, "剑侠风云", null);
        com.zenrotor.sdkjar.util.DialogUtils.onDestroy();
        // A dialog shown with a null listener is still dismissed by onDestroy.
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    /**
     * Each callback keeps only the fields the tests compare, so heard can be checked with plain
     * strings.
     */
    public void initSuccess(String code, String msg) { heard.add("initSuccess " + code); }
    public void initError(String code, String msg) { heard.add("initError " + code); }
    public void loginSuccess(LogincallBack user) { loggedIn = user; }
    public void loginError(LoginErrorMsg error) { heard.add("loginError " + error.code + " " + error.msg); }
    public void logoutSuccess(int type, String code, String msg) { heard.add("logoutSuccess " + type); }
    public void logoutError(int type, String code, String msg) { heard.add("logoutError " + type); }
    public void paymentSuccess(PaymentCallbackInfo info) { heard.add("paymentSuccess " + info.msg + " " + info.money); }
    public void paymentError(PaymentErrorMsg error) { heard.add("paymentError " + error.code + " " + error.msg + " " + error.money); }
    public void submitSuccess() { heard.add("submitSuccess"); }
    public void submitFail(String msg) { heard.add("submitFail " + msg); }
}
