package com.zenrotor.sdkmaster.event;

/**
 * 重新加载游戏（EventBus 事件）
 */
public class ReloadEvent {
}
