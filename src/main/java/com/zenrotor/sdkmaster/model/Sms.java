package com.zenrotor.sdkmaster.model;

/**
 * 短信验证码：发送时填 mobile，登录时再填 code
 */
public class Sms {
    /**
     * Null fields are not sent, so the send step carries only mobile.
     */
    public String mobile;
    public String code;
}
