/*
 * Wraps the class loader of one loaded plugin, which later loads can use as their parent.
 */
package com.zenrotor.dl.dl.internal;

import dalvik.system.DexClassLoader;

/**
 * 一个已加载的插件
 */
public class DLPluginPackage {
    public DexClassLoader classLoader;

    public DLPluginPackage(DexClassLoader classLoader) {
        this.classLoader = classLoader;
    }
}
