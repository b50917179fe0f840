/*
 * Reply of pay/preorder, parsed by Gson: the order id and the pay token.
 */
package com.zenrotor.sdkmaster.model;

public class OrderInfo {
    private String order_id;
    private String pay_token;

    public String getOrder_id() {
        return order_id;
    }

    public String getPay_token() {
        return pay_token;
    }
}
