/*
 * Static helpers over the token entry of SdkCache, reopened from the app context on each call;
 * clear writes an empty token, which getLoginInfo treats as absent, so isLoggedIn then returns
 * false.
 */
package com.game.sdk.account;

import com.game.sdk.SdkNativeManager;
import com.game.sdk.data.cache.SdkCache;

/**
 * 当前登录会话：token 保存在 SdkCache
 */
public class UserSession {

    private static SdkCache cache() {
        return SdkCache.getInstance(SdkNativeManager.getInstance().getContext());
    }

    public static void saveToken(String token) {
        cache().put(SdkCache.KEY_TOKEN, token);
    }

    public static void clear() {
        cache().put(SdkCache.KEY_TOKEN, "");
    }

    public static boolean isLoggedIn() {
        return cache().getLoginInfo() != null;
    }
}
