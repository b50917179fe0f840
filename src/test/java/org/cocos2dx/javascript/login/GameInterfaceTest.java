/*
 * Exercises GameInterface's static entry points as the game script calls them, each run on the GL
 * thread through Device.onGL, and checks the SystemBridge calls that come back through
 * Cocos2dxJavascriptJavaBridge.received. Before each test, StandinServer starts with player1
 * registered, AppActivity is built, stored accounts are emptied, and init plus an account login go
 * through the real login screen. The recorded script calls are then cleared, so each test sees
 * only its own callbacks. Screens the SDK starts are taken from the app's started-activity queue
 * and built from their intents.
 */
package org.cocos2dx.javascript.login;

import static com.zenrotor.sdkmaster.ui.activity.MasterActivityTest.click;
import static com.zenrotor.sdkmaster.ui.activity.MasterActivityTest.find;
import static com.zenrotor.sdkmaster.ui.activity.MasterActivityTest.root;
import static com.zenrotor.sdkmaster.ui.activity.MasterActivityTest.text;
import static com.zenrotor.sdkmaster.ui.activity.MasterActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.Device.onGL;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.game.sdk.account.db.AccountDao;
import com.zenrotor.sdkmaster.ui.activity.CsjRewardVideoActivity;
import com.zenrotor.sdkmaster.ui.activity.MasterActivity;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Device;
import standin.StandinServer;

/** The script's calls into GameInterface, read back from what reaches the script side. */
@RunWith(RobolectricTestRunner.class)
public class GameInterfaceTest {
    /**
     * Role data in the script's shape; its roleID must come back as role_id in the submit report.
     */
    static final String ROLE = "{\"roleID\":\"r7\",\"roleName\":\"剑客\",\"serverName\":\"一区\",\"roleLevel\":12}";
    /**
     * %d takes nanoTime, so each pay call has a fresh orderID. The price of 6 less the coupon of 2
     * gives the ¥4.00 the pay screen shows.
     */
    static final String ORDER = "{\"productId\":\"gem60\",\"productName\":\"60钻石\",\"productDesc\":\"60颗钻石\",\"price\":6,"
            + "\"orderID\":\"cp-%d\",\"extension\":\"x\",\"serverId\":\"s1\",\"serverName\":\"一区\",\"roleId\":\"r7\","
            + "\"roleName\":\"剑客\",\"roleLevel\":12,\"vip\":1}";
    AppActivity app;

    /** The next activity the app started, opened as the device would open it. */
    <T extends Activity> T started(Class<T> type) throws Exception {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(app.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** Init, then the login screen that opens, as a player logs in with an account. */
    @Before
    public void initAndLogin() throws Exception {
        StandinServer.start();
        StandinServer.sdk.register("player1", "pw1");
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
        AccountDao accounts = AccountDao.getInstance(app); // a stored account would get the fast-login banner
        for (String[] a; (a = accounts.last()) != null; ) accounts.delete(a[0]);
        Thread.sleep(310); // the login screen opens at most once in 300 ms
        // Cleared before init, so the initSuccess checked below comes from this init.
        Cocos2dxJavascriptJavaBridge.received.clear();
        onGL(GameInterface::init);
        MasterActivity login = started(MasterActivity.class);
        // Init alone makes the SDK open the login screen with the login action.
        assertEquals("com.xdw.hs.login", login.getIntent().getAction());
        ((CheckBox) find(root(login), v -> v instanceof CheckBox)).setChecked(true);
        click(root(login), "账号登录");
        View page = (View) text(root(login), "请输入账号").getParent();
        text(page, "请输入账号").setText("player1");
        text(page, "请输入密码").setText("pw1");
        // The script's login call comes before the click; the account login then answers the
        // script through SystemBridge.loginSuccess.
        onGL(GameInterface::login);
        click(page, "登录");
        until(() -> Device.scriptGot("SystemBridge.loginSuccess({\"mem_id\""));
        // initSuccess also reached the script, with code "200".
        assertTrue(Device.scriptGot("SystemBridge.initSuccess({\"code\":\"200\""));
        Cocos2dxJavascriptJavaBridge.received.clear();
    }

    @Test
    public void submitGameDataReportsTheRole() throws Exception {
        onGL(() -> GameInterface.submitGameData(ROLE));
        until(() -> Device.scriptGot("SystemBridge.submitSuccess({"));
        assertTrue(Device.scriptGot("\"role_id\":\"r7\""));

        Cocos2dxJavascriptJavaBridge.received.clear();
        // Without roleID the call sends nothing back to the script, neither success nor failure.
        onGL(() -> GameInterface.submitGameData("{\"roleName\":\"剑客\",\"serverName\":\"一区\",\"roleLevel\":12}"));
        // Idling the looper first lets any posted callback land before the emptiness check.
        shadowOf(app.getMainLooper()).idle();
        assertTrue(Cocos2dxJavascriptJavaBridge.received.isEmpty());
    }

    @Test
    public void payWithACouponOnTheUnpaidStandInReportsThePaymentError() throws Exception {
        // The coupon is granted to player1, so the pay screen for that member lists it and lowers
        // the amount paid.
        StandinServer.sdk.giveCoupon("player1", 7, "新人券", 2);
        onGL(() -> GameInterface.pay(String.format(ORDER, System.nanoTime())));
        MasterActivity pay = started(MasterActivity.class);
        assertEquals("com.xdw.hs.pay", pay.getIntent().getAction());
        assertTrue(text(root(pay), "代金券：新人券（-¥2.00）").isShown());
        assertTrue(text(root(pay), "实付：¥4.00").isShown());
        // The order is never marked paid, so confirming reports paymentError to the script.
        click(root(pay), "确认支付");
        until(() -> Device.scriptGot("SystemBridge.paymentError({"));
    }

    @Test
    public void rewardVideoReportsTheReward() throws Exception {
        // player1 is logged in, so the reward succeeds and carries a mem_id.
        onGL(GameInterface::pangolinSDK_video);
        CsjRewardVideoActivity video = started(CsjRewardVideoActivity.class);
        until(video::isFinishing);
        until(() -> Device.scriptGot("SystemBridge.rewardSuccess({\"mem_id\""));
    }

    @Test
    public void logoutReportsToTheScriptAndAVideoThenHasNobodyToReward() throws Exception {
        onGL(GameInterface::logout);
        // After logout there is no member, so the same video then ends in rewardFailure.
        until(() -> Device.scriptGot("SystemBridge.logoutSuccess({\"type\":"));
        onGL(GameInterface::pangolinSDK_video);
        CsjRewardVideoActivity video = started(CsjRewardVideoActivity.class);
        until(video::isFinishing);
        until(() -> Device.scriptGot("SystemBridge.rewardFailure("));
    }

    @Test
    public void quitGameAsksFirst() throws Exception {
        onGL(GameInterface::quitGame);
        // quitGame asks before quitting, through an AlertDialog titled 退出游戏 with 退出 and 继续游戏
        // buttons.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出游戏", shadowOf(dialog).getTitle());
        assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals("继续游戏", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // recycle would end the JVM
        // Idling runs the dismissal, so the dialog is closed before the check.
        shadowOf(app.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void versionAndUpdate() throws Exception {
        Object[] version = new Object[2];
        // Both getters run on the GL thread as script calls do, and the asserts read the results
        // right after.
        onGL(() -> {
            version[0] = GameInterface.appVersionCode();
            version[1] = GameInterface.appVersionName();
        });
        assertEquals(100, version[0]);
        assertEquals("1.0.0", version[1]);
        // applyUpdate starts a market intent for the app's store page, read back from the
        // started-activity queue.
        onGL(GameInterface::applyUpdate);
        Intent store = shadowOf(app.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.dradetix.jxfytap", store.getDataString());
    }
}
