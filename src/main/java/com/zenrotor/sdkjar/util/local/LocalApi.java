/*
 * Singleton over a private SharedPreferences file that records two things: the last day
 * initialization was marked, as a yyyyMMdd string, and a growing crash log whose entries are
 * joined by newlines.
 */
package com.zenrotor.sdkjar.util.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 本地记录：每日首次初始化、崩溃日志
 */
public class LocalApi {
    private static final String KEY_LAST_INIT_DAY = "last_init_day";
    private static final String KEY_EXCEPTION_LOG = "uncaught_exception_log";

    public static LocalApi getInstance() {
        return SingletonHolder.instance;
    }

    private SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences("zenrotor_local", Context.MODE_PRIVATE);
    }

    private static String today() {
        // SimpleDateFormat uses the default time zone, so the stored day rolls over at local
        // midnight.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    public boolean isFirstInitToday() {
        // True when nothing is stored yet, since the empty default never equals a formatted day,
        // or when the stored day differs from today.
        return !today().equals(sp().getString(KEY_LAST_INIT_DAY, ""));
    }

    public void updateLastInitTime() {
        sp().edit().putString(KEY_LAST_INIT_DAY, today()).commit();
    }

    /**
     * 追加一条崩溃日志
     */
    public void saveExceptionLog(String log) {
        String old = sp().getString(KEY_EXCEPTION_LOG, "");
        // The first entry is stored as it is; later ones are appended after a newline, and the log
        // only shrinks when clearExceptionLog removes it.
        sp().edit().putString(KEY_EXCEPTION_LOG, old.isEmpty() ? log : old + "\n" + log).commit();
    }

    public String getUncaughtExceptionLog() {
        return sp().getString(KEY_EXCEPTION_LOG, "");
    }

    public void clearExceptionLog() {
        sp().edit().remove(KEY_EXCEPTION_LOG).commit();
    }

    private static class SingletonHolder {
        private static LocalApi instance = new LocalApi();
    }
}
