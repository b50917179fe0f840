/*
 * Order query reply parsed by Gson. status and cpStatus are strings, so they must be compared as
 * text such as "2"; realAmount defaults to 0 when absent.
 */
package com.zenrotor.sdkmaster.model;

/**
 * 订单查询结果
 */
public class QueryOrder {
    /* 1 未支付，2 已支付 */
    private String status;
    /* 1 未处理，2 已发货 */
    private String cpStatus;
    private String productName;
    private String productId;
    private String payway;
    private float realAmount;

    public String getStatus() {
        return status;
    }

    public String getCpStatus() {
        return cpStatus;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductId() {
        return productId;
    }

    public String getPayway() {
        return payway;
    }

    public float getRealAmount() {
        return realAmount;
    }
}
