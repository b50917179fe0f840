package com.zenrotor.sdkmaster.ui.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * 登录、支付、防沉迷页面（按 Intent 的 action）
 */
public class MasterActivity extends FragmentActivity {
}
