/*
 * Login reply for the user endpoints; MasterActivity's login callback prefers its username and
 * password, and falls back to what was typed when they are empty.
 */
package com.zenrotor.sdkmaster.model;

/**
 * 登录用户
 */
public class User {
    public String username;
    public String password;
    public String fast_login_token;
    public String uuid;
    public String user_token;
    public FloatInfo float_point;
    public Notice notice;
    public String mem_id;
    public InnerAuthInfo auth_info;
    /* 实名认证页面 */
    public String url;
    public String uid;
    public String cp_user_token;
    public String nickName;
    public String avatarUrl;
}
