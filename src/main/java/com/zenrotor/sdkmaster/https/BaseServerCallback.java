/*
 * Adapts Retrofit's Callback for bodies wrapped in Result. An HTTP success whose body code is 200
 * or 0 goes to onSuccess with the body's data and msg. Every other outcome passes through
 * dispatchError, which shows a long toast when showToast is set and then calls the overridable
 * onError. Transport failures and exceptions thrown while handling a body use code -1. HTTP error
 * statuses pass their own status code.
 */
package com.zenrotor.sdkmaster.https;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseServerCallback<T> implements Callback<Result<T>> {

    private static final int SUCCESS_CODE = 200;

    /**
     * Defaults to true, so the no-argument constructor shows a toast for every error.
     */
    private boolean showToast = true;

    public BaseServerCallback(boolean showToast) {
        this.showToast = showToast;
    }

    public BaseServerCallback() {
    }

    /**
     * 影响UI才需要定义方法
     */
    protected void onError(int error_code, String error_msg) {
    }


    private static final int INNER_ERROR = -1;

    /**
     * The toast is shown before onError runs, and onError is called whether or not a toast
     * appears.
     */
    private void dispatchError(int code, String msg) {
        if (showToast) {
            ToastUtils.showLong(msg);
        }
        onError(code, msg);
    }

    @Override
    public void onFailure(Call<Result<T>> call, Throwable t) {
        t.printStackTrace();
        // IOException covers connection and timeout failures, which get the network message. Any
        // other throwable gets the busy-server message, and both use INNER_ERROR.
        if (t instanceof IOException) {
            dispatchError(INNER_ERROR, "网络不给力哦，请检查网络设置");
        } else {
            dispatchError(INNER_ERROR, "服务器忙，请稍后重试");
        }

    }

    /**
     * token 过期的错误
     */
    private static final int TOKEN_ERROR = 1002;

    private int TYPE_NORMAL_LOGOUT = 1;

    private int TYPE_SWITCH_ACCOUNT = 2;

    private int TYPE_TOKEN_INVALID = 3;

    @Override
    public void onResponse(Call<Result<T>> call, Response<Result<T>> response) {
        // If the HTTP status is successful but the body is null, neither onSuccess nor onError
        // runs.
        if (response.isSuccessful()) {
            Result<T> data = response.body();
            if (data != null) {
                try {
                    int code = data.code;
                    // A body code of 0 also counts as success. Any other code is passed through
                    // unchanged, so code 1002 becomes dispatchError(1002, msg).
                    if (code == SUCCESS_CODE || code == 0) {
                        onSuccess(data.data, data.msg);
                    } else {
                        dispatchError(code, data.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("onResponse222", data.code + ":" + data.msg);
                    dispatchError(INNER_ERROR, "格式解析出错，请稍后重试");
                }
            }
        } else {
            // For a non-2xx status such as 500, onError gets 500 and a fixed message, and the
            // error body is not read.
            dispatchError(response.code(), "服务器返回出错！");
        }
    }


    /**
     * Receives the body's data field, which may be null, along with its msg.
     */
    public abstract void onSuccess(T obj, String msg);
}
