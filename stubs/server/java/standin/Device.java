/*
 * Stand-in for the phone: Robolectric plays the device. README's start command runs this class:
 * it launches AppActivity against the stand-in server and plays the script's calls in order, the
 * player's taps on the screens that open in between; the script side (the engine stand-in) prints
 * what it receives.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyredex.hotfix.HotfixPanel;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.login.GameInterface;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class Device {

    /** Runs the main looper, as the device's UI thread would, until done holds or 20 s pass. */
    public static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            // The main looper only advances when it is idled, unlike a phone's UI thread, which
            // runs on its own. So posted UI work, such as a click's effects or a started screen's
            // callbacks, runs only inside waits like this one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** True once the script side has received a payload holding text. */
    public static boolean scriptGot(String text) {
        for (String call : Cocos2dxJavascriptJavaBridge.received) {
            if (call.contains(text)) return true;
        }
        return false;
    }

    /** Makes a script call as the engine does, on the GL thread, and waits until it returns. */
    public static void onGL(Runnable call) throws Exception {
        FutureTask<Void> task = new FutureTask<>(call, null);
        AppActivity.app.runOnGLThread(task);
        task.get(20, TimeUnit.SECONDS);
    }

    private static Activity opened(Activity app) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Robolectric records a startActivity call instead of opening the screen as a phone's
        // system would. This polls for the recorded Intent, then builds and sets up the named
        // activity itself with that Intent.
        runUntil(() -> (next[0] = shadowOf(app.getApplication()).getNextStartedActivity()) != null);
        System.out.println("screen -> " + next[0].getComponent().getShortClassName() + " " + next[0].getAction());
        try {
            return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first view under root showing text (or a hint starting with it), or a checkbox for null. */
    private static View find(View root, String text) {
        if (text == null ? root instanceof CheckBox : root instanceof TextView
                && (((TextView) root).getText().toString().startsWith(text) || String.valueOf(((TextView) root).getHint()).startsWith(text))) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void tap(Activity screen, String text) throws InterruptedException {
        System.out.println("player taps " + text);
        find(screen.findViewById(android.R.id.content), text).performClick();
        // Because done already holds, runUntil skips its loop and idles the main looper once,
        // which runs what the click posted.
        runUntil(() -> true);
    }

    private static void type(Activity screen, String hint, String text) {
        ((TextView) find(screen.findViewById(android.R.id.content), hint)).setText(text);
    }

    private static void script(String call, Runnable run, String answer) throws Exception {
        System.out.println("script -> " + call);
        onGL(run);
        if (answer != null) runUntil(() -> scriptGot(answer));
    }

    @Test
    public void start() throws Exception {
        StandinServer.start();
        StandinServer.hotfix.release("1.0.1", "100",
                Collections.singletonMap("src/main.js", "cc.log('hotfix 1.0.1');".getBytes("UTF-8")));
        StandinServer.sdk.register("player1", "pw1");
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        script("HotfixPanel.CheckForceUpdate()", HotfixPanel::CheckForceUpdate, null);
        script("HotfixPanel.CheckHotfix()", HotfixPanel::CheckHotfix, "\"finish\":true");

        script("GameInterface.init()", GameInterface::init, "SystemBridge.initSuccess");
        Activity login = opened(app);
        ((CheckBox) find(login.findViewById(android.R.id.content), null)).setChecked(true);
        tap(login, "账号登录");
        type(login, "请输入账号", "player1");
        type(login, "请输入密码", "pw1");
        script("GameInterface.login()", GameInterface::login, null);
        tap(login, "登录");
        runUntil(() -> scriptGot("SystemBridge.loginSuccess"));

        script("GameInterface.submitGameData(role)", () -> GameInterface.submitGameData(
                "{\"roleID\":\"r7\",\"roleName\":\"剑客\",\"serverName\":\"一区\",\"roleLevel\":12}"), "SystemBridge.submit");
        script("GameInterface.pay(order)", () -> GameInterface.pay("{\"productId\":\"gem60\",\"productName\":\"60钻石\","
                + "\"productDesc\":\"60颗钻石\",\"price\":6,\"orderID\":\"cp-1\",\"extension\":\"x\",\"serverId\":\"s1\","
                + "\"serverName\":\"一区\",\"roleId\":\"r7\",\"roleName\":\"剑客\",\"roleLevel\":12,\"vip\":1}"), null);
        tap(opened(app), "确认支付");
        runUntil(() -> scriptGot("SystemBridge.payment"));
        script("GameInterface.pangolinSDK_video()", GameInterface::pangolinSDK_video, null);
        opened(app);
        runUntil(() -> scriptGot("SystemBridge.reward"));
        script("GameInterface.logout()", GameInterface::logout, "SystemBridge.logout");
        script("GameInterface.quitGame()", GameInterface::quitGame, null);
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog quit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("screen -> " + shadowOf(quit).getTitle() + " ; player taps 继续游戏");
        quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    }
}
