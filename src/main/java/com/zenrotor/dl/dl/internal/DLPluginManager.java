/*
 * Lazily created singleton bound to the application context; each loadApk call builds a new
 * DexClassLoader for one plugin's dex file and wraps it in a DLPluginPackage, which a later call
 * can take as its parent.
 */
package com.zenrotor.dl.dl.internal;

import android.content.Context;

import com.zenrotor.dl.model.SdkPluginInfo;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * 插件加载
 */
public class DLPluginManager {
    private static DLPluginManager sInstance;

    private Context mContext;

    private DLPluginManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized DLPluginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DLPluginManager(context);
        }
        return sInstance;
    }

    /**
     * 加载插件dex，父classloader为上一个插件的，没有则为宿主的
     */
    public DLPluginPackage loadApk(SdkPluginInfo pluginInfo, DLPluginPackage parent) {
        ClassLoader parentLoader = parent == null ? mContext.getClassLoader() : parent.classLoader;
        // Optimized dex output goes to the app-private dex directory, which getDir creates if
        // absent; every plugin shares it.
        File dexOutputDir = mContext.getDir("dex", Context.MODE_PRIVATE);
        DexClassLoader loader = new DexClassLoader(pluginInfo.getDexPath(), dexOutputDir.getAbsolutePath(), null, parentLoader);
        return new DLPluginPackage(loader);
    }
}
