/*
 * DialogUtils calls onConfirm from the exit button and onCancel from the keep-playing button.
 */
package com.zenrotor.gamesdk.listener;

/**
 * 退出对话框：玩家的选择
 */
public interface OnDialogListener {
    void onConfirm();

    void onCancel();
}
