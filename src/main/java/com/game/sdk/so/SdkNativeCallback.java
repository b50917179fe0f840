/*
 * Receives the outcome of SDK initialization: onSuccess, or onFail with a code and message.
 */
package com.game.sdk.so;

import com.game.sdk.util.Keep;

@Keep
public interface SdkNativeCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
