/*
 * Stand-in for Tencent's QQ open SDK result listener (IUiListener).
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
