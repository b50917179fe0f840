/*
 * Two mutable static flags shared across the SDK, both false at start.
 */
package com.zenrotor.gamesdk;

public class SdkConfig {
    /* 当前是否可用（登录后为 true） */
    public static boolean HAS_CAN_FLAG = false;
    /* 是否已登录过账号 */
    public static boolean HAS_CHANGE_AC = false;
}
