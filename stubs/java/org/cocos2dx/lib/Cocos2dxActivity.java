/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (Java side of libcocos2dx): no GL surface
 * and no script VM; runOnGLThread runs each task in order on a thread of its own, as the GL
 * thread would.
 */
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {
    private static final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> new Thread(r, "GLThread"));

    public void runOnGLThread(Runnable runnable) {
        glThread.execute(runnable);
    }
}
