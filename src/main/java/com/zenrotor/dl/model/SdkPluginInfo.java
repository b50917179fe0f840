/*
 * Plugin entry whose type has only a getter while dexPath can be read and set;
 * DLPluginManager.loadApk loads the dex found at dexPath.
 */
package com.zenrotor.dl.model;

/**
 * 一个插件的信息（插件列表json中的一项）
 */
public class SdkPluginInfo {
    /* 插件类型：100-199 宿主插件，200以上 sdk插件 */
    private int type;
    /* 插件dex的路径 */
    private String dexPath;

    public int getType() {
        return type;
    }

    public String getDexPath() {
        return dexPath;
    }

    public void setDexPath(String dexPath) {
        this.dexPath = dexPath;
    }
}
