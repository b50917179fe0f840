/*
 * Payment success data: message and float amount, in public fields.
 */
package com.zenrotor.gamesdk.model;

public class PaymentCallbackInfo {
    public String msg;
    public float money;

    public PaymentCallbackInfo(String msg, float money) {
        this.msg = msg;
        this.money = money;
    }
}
