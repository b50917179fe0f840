/*
 * Startup reply parsed by Gson: heartbeat time, a user token, the allowed third-party logins,
 * update info and the toggle flag. Absent numbers are 0 and absent objects are null.
 */
package com.zenrotor.sdkmaster.model;

import java.util.List;

/**
 * 启动接口返回
 */
public class ZenroTorStartUp {
    private int hb_time;
    private String user_token;
    private List<String> oauth_list;
    private UpInfo up_info;
    /* 2 时切换远程参数重新初始化 */
    private int toggle;

    public int getHb_time() {
        return hb_time;
    }

    public String getUser_token() {
        return user_token;
    }

    public List<String> getOauth_list() {
        return oauth_list;
    }

    public UpInfo getUp_info() {
        return up_info;
    }

    public int getToggle() {
        return toggle;
    }
}
