package com.zenrotor.sdkmaster.ui.activity;

import android.app.Activity;

public class FloatMenuWebActivity extends Activity {
}
