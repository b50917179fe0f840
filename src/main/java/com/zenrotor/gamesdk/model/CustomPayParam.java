/*
 * Mutable order parameters a game fills through setters; the price is a float and the role is held
 * by reference, not copied, so later changes to that RoleInfo show here.
 */
package com.zenrotor.gamesdk.model;

/**
 * 游戏下单参数
 */
public class CustomPayParam {
    /**
     * No setter checks the order id, so null or repeated values pass through unchanged.
     */
    private String cp_order_id;
    /**
     * Stored as float, which keeps about seven significant digits: 12345.67 is held as
     * 12345.669921875.
     */
    private float product_price;
    private String currency;
    private String product_id;
    private String product_name;
    private String product_desc;
    private String ext;
    private RoleInfo role;

    public String getCp_order_id() {
        return cp_order_id;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public float getProduct_price() {
        return product_price;
    }

    public void setProduct_price(float product_price) {
        this.product_price = product_price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public RoleInfo getRole() {
        return role;
    }

    public void setRole(RoleInfo role) {
        this.role = role;
    }
}
