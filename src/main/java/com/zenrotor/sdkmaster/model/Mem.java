/*
 * Login form sent through NetworkApi.login; the constructor sets only the id and token, the other
 * fields are assigned directly, and null fields are not posted.
 */
package com.zenrotor.sdkmaster.model;

/**
 * 账号：登录时填 username、password，没有密码的账号（手机号注册）填 username、fast_login_token
 */
public class Mem {
    public String mem_id;
    public String user_token;
    public String username;
    public String password;
    public String fast_login_token;

    public Mem(String mem_id, String user_token) {
        this.mem_id = mem_id;
        this.user_token = user_token;
    }
}
