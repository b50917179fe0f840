/*
 * Real-name record filled by Gson, for example from the JSON that FloatMenuWebActivity.authResult
 * receives; keys must match the field names, and a missing status stays 0.
 */
package com.zenrotor.sdkmaster.model;

/**
 * 实名信息
 */
public class InnerAuthInfo {
    /* 2 已实名 */
    private int status;
    private String realName;
    private String id_card;
    private String birthday;

    public int getStatus() {
        return status;
    }

    public String getRealName() {
        return realName;
    }

    public String getId_card() {
        return id_card;
    }

    public String getBirthday() {
        return birthday;
    }
}
