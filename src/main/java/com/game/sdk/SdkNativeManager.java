/*
 * Process-wide singleton that hands out the application Context from Utils.getApp() and runs
 * background work on one worker thread, so tasks passed to execute run one at a time in submission
 * order.
 */
package com.game.sdk;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 的上下文与后台任务线程
 */
public class SdkNativeManager {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static SdkNativeManager getInstance() {
        return SingletonHolder.instance;
    }

    public Context getContext() {
        return Utils.getApp();
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    private static class SingletonHolder {
        private static SdkNativeManager instance = new SdkNativeManager();
    }
}
