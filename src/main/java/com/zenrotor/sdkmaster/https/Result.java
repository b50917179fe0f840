package com.zenrotor.sdkmaster.https;

/**
 * 服务器返回：{code, msg, data}，code 为 200 或 0 时成功
 */
public class Result<T> {
    /**
     * Gson fills these by field name, so the names must match the JSON keys. data is null when the
     * response has none.
     */
    int code;
    String msg;
    T data;
}
