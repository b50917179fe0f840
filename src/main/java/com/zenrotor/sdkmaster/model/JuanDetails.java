/*
 * A single coupon parsed by Gson; absent numbers stay 0 and an absent title stays null.
 */
package com.zenrotor.sdkmaster.model;

/**
 * 代金券
 */
public class JuanDetails {
    private int id;
    private String title;
    private float price;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public float getPrice() {
        return price;
    }
}
