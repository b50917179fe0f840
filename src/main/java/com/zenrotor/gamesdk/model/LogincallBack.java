/*
 * Public mutable fields describing the logged-in user; the constructor sets three ids, the other
 * strings stay null until assigned, and authInfo starts as a fresh AuthInfo with every field at
 * its default.
 */
package com.zenrotor.gamesdk.model;

/**
 * 登录成功时交给游戏的用户信息
 */
public class LogincallBack {
    public String mem_id;
    public String uid;
    public String cp_user_token;
    public String ddm;
    public String uuid;
    public String nickName;
    public String avatarUrl;
    public AuthInfo authInfo = new AuthInfo();

    public LogincallBack(String mem_id, String uid, String cp_user_token) {
        this.mem_id = mem_id;
        this.uid = uid;
        this.cp_user_token = cp_user_token;
    }

    /**
     * 实名信息
     */
    public static class AuthInfo {
        public boolean isAuthentication;
        public String realname;
        public String idNumber;
        public String birthday;
    }
}
