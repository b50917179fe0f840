package com.zenrotor.sdkmaster.model;

/**
 * 服务器公告
 */
public class Notice {
}
