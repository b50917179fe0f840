/*
 * Process-wide singleton that takes effect only after init installs it as the default handler; on
 * each uncaught exception it renders the stack trace to text once, writes it to Logcat and to
 * LocalApi, then hands the exception on to the handler installed before it, if any.
 */
package com.zenrotor.gamesdk;

import android.util.Log;

import com.zenrotor.sdkjar.util.local.LocalApi;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常：记入本地崩溃日志，再交给原来的处理器
 */
public class HuoUnionApplicationExceptionHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static HuoUnionApplicationExceptionHandler getInstance() {
        return SingletonHolder.instance;
    }

    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // The identity check makes a second init a no-op; without it the handler would record
        // itself as its own predecessor and call itself forever.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        Log.e("zenrotor", "uncaughtException: " + writer);
        LocalApi.getInstance().saveExceptionLog(writer.toString());
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    private static class SingletonHolder {
        private static HuoUnionApplicationExceptionHandler instance = new HuoUnionApplicationExceptionHandler();
    }
}
