/*
 * Signals that no network connection exists; as an IOException, it is caught by any IOException
 * handler, such as RetryIntercepter's.
 */
package com.zenrotor.sdkmaster.https;

import java.io.IOException;

/**
 * 当前没有网络连接
 */
public class NoNetworkException extends IOException {
    public NoNetworkException() {
        super("no network");
    }
}
