/*
 * Third-party login form posted by loginOauth; null fields are left out.
 */
package com.zenrotor.sdkmaster.model;

/**
 * 第三方登录参数
 */
public class Oauth {
    public String from;
    public String openid;
    public String access_token;
}
