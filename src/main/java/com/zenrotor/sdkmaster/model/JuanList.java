/*
 * Coupon list reply; getList returns null when the key is absent.
 */
package com.zenrotor.sdkmaster.model;

import java.util.List;

public class JuanList {
    private List<JuanDetails> list;

    public List<JuanDetails> getList() {
        return list;
    }
}
