package com.zenrotor.sdkmaster.model;

/**
 * 悬浮窗配置
 */
public class FloatInfo {
}
