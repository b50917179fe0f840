/*
 * Wraps the private sdk_cache preferences file; the token and user id live under the KEY_
 * constants, and callers may store other strings through put. Writes use commit, so they finish
 * before returning, and release removes every key, token included.
 */
package com.game.sdk.data.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.game.sdk.bean.LoginInfo;

/**
 * SDK 本地缓存（SharedPreferences）：登录信息与配置数据
 */
public class SdkCache {
    public static final String KEY_TOKEN = "token";
    public static final String KEY_USER_ID = "user_id";

    private final SharedPreferences sp;

    private SdkCache(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("sdk_cache", Context.MODE_PRIVATE);
    }

    /**
     * 数据都在 SharedPreferences 里（系统按名称缓存），这里只是它的读写入口
     */
    public static SdkCache getInstance(Context context) {
        return new SdkCache(context);
    }

    /**
     * 清空缓存数据
     */
    public void release() {
        sp.edit().clear().commit();
    }

    /**
     * 没有登录 token 时返回 null
     */
    public LoginInfo getLoginInfo() {
        String token = sp.getString(KEY_TOKEN, null);
        // A missing token and an empty one both count as logged out, which is how
        // UserSession.clear takes effect.
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        return new LoginInfo(token, sp.getString(KEY_USER_ID, null));
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).commit();
    }
}
