/*
 * Shows one exit confirmation dialog at a time, kept in a static field: each showExitDialog first
 * dismisses any earlier dialog, and onDestroy dismisses and forgets the current one.
 */
package com.zenrotor.sdkjar.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenrotor.gamesdk.listener.OnDialogListener;

/**
 * 退出游戏对话框
 */
public class DialogUtils {
    private static AlertDialog exitDialog;

    public static void showExitDialog(Activity activity, String gameName, final OnDialogListener listener) {
        onDestroy();
        // Not cancelable, so back presses and outside taps leave it open; only the two buttons
        // close it, each calling the listener before the dialog dismisses itself.
        exitDialog = new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出《" + gameName + "》吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .create();
        exitDialog.show();
    }

    public static void onDestroy() {
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }
}
