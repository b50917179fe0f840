/*
 * Pay page data. It is Serializable so MasterActivity can read it back from the Intent's "data"
 * extra, where its price drives both the shown amount and the payable amount.
 */
package com.zenrotor.sdkmaster.model;

import java.io.Serializable;

/**
 * 支付页面信息
 */
public class PayPageResultBean implements Serializable {
    private String order_id;
    private String product_name;
    private float product_price;
    /* 可用代金券 id，0 为没有 */
    private int cp_id;

    public String getOrder_id() {
        return order_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public float getProduct_price() {
        return product_price;
    }

    public int getCp_id() {
        return cp_id;
    }
}
