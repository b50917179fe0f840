/*
 * Stand-in for the phone: Robolectric plays the device. README's start command runs this class:
 * it launches AppActivity against the stand-in server and plays the script's calls, and the
 * script side (the engine stand-in) prints what it receives.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyredex.hotfix.HotfixPanel;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class Device {

    /** Runs the main looper, as the device's UI thread would, until done holds or 20 s pass. */
    public static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idle();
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

    @Test
    public void start() throws Exception {
        StandinServer.start();
        StandinServer.hotfix.release("1.0.1", "100",
                Collections.singletonMap("src/main.js", "cc.log('hotfix 1.0.1');".getBytes("UTF-8")));
        Robolectric.buildActivity(AppActivity.class).setup();
        System.out.println("script -> HotfixPanel.CheckHotfix() = " + HotfixPanel.CheckHotfix());
        runUntil(() -> scriptGot("\"finish\":true"));
    }
}
