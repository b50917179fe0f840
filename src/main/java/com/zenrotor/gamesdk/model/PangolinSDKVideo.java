/*
 * Holds one extra string, null until setExtra is called.
 */
package com.zenrotor.gamesdk.model;

/**
 * 激励视频参数
 */
public class PangolinSDKVideo {
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
