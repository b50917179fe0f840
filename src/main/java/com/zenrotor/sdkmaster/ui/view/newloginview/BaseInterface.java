package com.zenrotor.sdkmaster.ui.view.newloginview;

/**
 * Actions every login page offers: open the agreement and play at once with a quick account.
 */
public interface BaseInterface {
    void OnAgreeListener(); //查看用户协议

    void OnQuickLoginListener(); //快速游戏
}
