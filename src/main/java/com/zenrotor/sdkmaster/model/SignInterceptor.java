/*
 * Rewrites every form-encoded request body. It collects the body's fields, adds the SDK's common
 * parameters and a timestamp, then rebuilds the body in key order with an MD5 sign field appended.
 * sign is public, so the same digest can be computed from any sorted map.
 */
package com.zenrotor.sdkmaster.model;

import android.text.TextUtils;

import com.game.sdk.SdkNativeConstant;
import com.zenrotor.sdkmaster.SdkConstant;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 表单请求加上 SDK 公共参数，并用 client key 签名：
 * sign = md5(按键名排序的 k=v 以 & 连接 + "&key=" + clientKey)
 */
public class SignInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Requests without a form body, including those with no body at all, pass through
        // unsigned.
        if (!(request.body() instanceof FormBody)) {
            return chain.proceed(request);
        }
        FormBody body = (FormBody) request.body();
        // TreeMap sorts keys in String order, which both the rebuilt body and the signed text rely
        // on; a repeated field name keeps only its last value.
        Map<String, String> params = new TreeMap<>();
        for (int i = 0; i < body.size(); i++) {
            params.put(body.name(i), body.value(i));
        }
        // Fields the caller already sent win over these common values, and empty or null common
        // values are skipped.
        putCommon(params, "app_id", SdkNativeConstant.appId);
        putCommon(params, "client_id", SdkNativeConstant.clientId);
        putCommon(params, "device_id", SdkNativeConstant.deviceId);
        putCommon(params, "agent", SdkNativeConstant.agent);
        putCommon(params, "package_name", SdkNativeConstant.packageName);
        putCommon(params, "user_token", SdkConstant.userToken);
        // Seconds since the epoch; always set here, replacing any timestamp the caller sent.
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));

        FormBody.Builder signed = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            signed.add(entry.getKey(), entry.getValue());
        }
        // The signature covers every field except sign itself, which is appended last.
        signed.add("sign", sign(params, SdkNativeConstant.clientKey));
        // The new body replaces the old one, and the method becomes POST.
        return chain.proceed(request.newBuilder().post(signed.build()).build());
    }

    private static void putCommon(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value) && !params.containsKey(key)) {
            params.put(key, value);
        }
    }

    /**
     * Joins the entries as key=value& in iteration order, so the map must already be sorted, then
     * appends key=clientKey, treating a null key as empty. Example: {a=1, b=2} with key k hashes
     * "a=1&b=2&key=k".
     */
    public static String sign(Map<String, String> sortedParams, String clientKey) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append("key=").append(clientKey == null ? "" : clientKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the digest positive, and %032x pads with leading zeros, so the result
            // is always 32 lowercase hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this rethrow only wraps a checked exception
            // that is not reached in practice.
            throw new IllegalStateException(e);
        }
    }
}
