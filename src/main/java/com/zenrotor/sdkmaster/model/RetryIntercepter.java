/*
 * OkHttp interceptor that resends the same request until it gets a 2xx response or has used up
 * maxRetry retries, so it makes up to maxRetry + 1 attempts. With maxRetry 2, a request that fails
 * three times returns the third response or rethrows the third IOException; 0 or less means one
 * attempt.
 */
package com.zenrotor.sdkmaster.model;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求失败（网络异常或非 2xx）时重试，最多 maxRetry 次
 */
public class RetryIntercepter implements Interceptor {
    private final int maxRetry;

    public RetryIntercepter(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int retryNum = 0;
        while (true) {
            try {
                Response response = chain.proceed(request);
                if (response.isSuccessful() || retryNum >= maxRetry) {
                    return response;
                }
                // Releases the failed response and its connection before the next attempt.
                response.close();
            } catch (IOException e) {
                if (retryNum >= maxRetry) {
                    throw e;
                }
            }
            retryNum++;
        }
    }
}
