/*
 * Immutable pair of token and user id built by SdkCache.getLoginInfo; userId may be null when none
 * was stored.
 */
package com.game.sdk.bean;

/**
 * 本地缓存的登录信息
 */
public class LoginInfo {
    private String token;
    private String userId;

    public LoginInfo(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
