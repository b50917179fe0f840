/*
 * Server callback whose results only go to the Android log: errors with their code and message at
 * error level, successes with the message at debug level.
 */
package com.zenrotor.sdkmaster.https;

import android.util.Log;

/**
 * 只记日志、不提示用户的回调
 */
public class LogServerCallback extends BaseServerCallback<Object> {

    public LogServerCallback() {
        super(false);
    }

    @Override
    protected void onError(int error_code, String error_msg) {
        Log.e("LogServerCallback", "code=" + error_code + " msg=" + error_msg);
    }

    @Override
    public void onSuccess(Object obj, String msg) {
        Log.d("LogServerCallback", "msg=" + msg);
    }
}
