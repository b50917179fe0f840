/*
 * Result callbacks with string code and message; success also carries an is_ok string.
 */
package com.zenrotor.gamesdk.listener;

public interface OnAntiListener {
    void antiError(String code, String msg);

    void antiSuccess(String code, String msg, String is_ok);
}
