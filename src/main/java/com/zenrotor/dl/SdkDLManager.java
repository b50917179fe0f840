/*
 * Loads SDK plugin packages described by a JSON map and hands a resulting class loader to a host
 * API class through reflection. loadAllPlugin parses the map, orders entries by numeric type, sets
 * each dex path under a per-app directory, and loads types 100 to 199 and types 200 and up as two
 * separate sequences through DLPluginManager. The host API class passed in is kept in
 * sdkHostApiCls and later used to look up host activity and service classes by name, so
 * loadAllPlugin must run before those lookups.
 */
package com.zenrotor.dl;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zenrotor.dl.dl.internal.DLPluginManager;
import com.zenrotor.dl.dl.internal.DLPluginPackage;
import com.zenrotor.dl.model.SdkPluginInfo;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

public class SdkDLManager {
    public static final String HUOSDKV_8 = "huosdkv8";

    /**
     * The JVM initializes this holder on the first getInstance call, so the single instance is
     * created lazily and thread-safely.
     */
    private static class SingletonHolder {
        public static final SdkDLManager instance = new SdkDLManager();
    }

    public static SdkDLManager getInstance() {
        return SingletonHolder.instance;
    }

    private Class sdkHostApiCls;
    private void checkLogOpen(){
        // LogUtils output is switched on only when a particular activity of another package exists
        // on the device; otherwise logging is switched off.
        boolean exists = ActivityUtils.isActivityExists("com.zenrotor.openlogapp", "com.zenrotor.openlogapp.MainActivity");
        if (exists){
            Log.e("zenrotorV8", "log is open11!");
            LogUtils.getConfig().setLogSwitch(true);
        }else {
            LogUtils.getConfig().setLogSwitch(false);
        }
    }

    public boolean loadAllPlugin(Context context, String pluginInfosStr, Class sdkHostApi) {
        this.sdkHostApiCls = sdkHostApi;
        // The application context is cast to Application, so this fails unless
        // context.getApplicationContext() returns an Application.
        Utils.init((android.app.Application) context.getApplicationContext());
        LogUtils.getConfig()
                .setGlobalTag(HUOSDKV_8)// 设置log全局标签
                .setBorderSwitch(false)// 不显示log边框
                .setLogHeadSwitch(false);// 不显示log头信息
        checkLogOpen();
        LogUtils.e("dl-classLoader="+getClass().getClassLoader());

        Map<String, SdkPluginInfo> pluginInfoMap = null;
        try {
            // Malformed JSON returns false; a null or empty string makes Gson return null, which
            // the next check also turns into false.
            pluginInfoMap = new Gson().fromJson(pluginInfosStr, new TypeToken<Map<String, SdkPluginInfo>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return false;
        }
        if (pluginInfoMap == null) {
            return false;
        }
        // Entries are visited in ascending type order.
        TreeMap<Integer, String> treeMap = sortPlugin(pluginInfoMap);
        // Dex files live in a HUOSDKV_8 folder beside the files directory, so a key "a" maps to
        // <app data dir>/huosdkv8/a.
        File pluginDirNew = new File(context.getFilesDir().getParentFile(), HUOSDKV_8);
        DLPluginPackage hostSdkPackage = null;
        DLPluginPackage hostLinkPluginPackage = null;
        for (String pluginKey : treeMap.values()) {
            SdkPluginInfo pluginInfo = pluginInfoMap.get(pluginKey);
            // The path is set before the type filter, so entries with types below 100 get a dex
            // path but are never loaded.
            pluginInfo.setDexPath(new File(pluginDirNew, pluginKey).getAbsolutePath());
            if (pluginInfo.getType() < 100) {
                continue;
            }

            if (pluginInfo.getType() >= 100 && pluginInfo.getType() < 200) {
                // 宿主包
                hostLinkPluginPackage = DLPluginManager.getInstance(context).loadApk(pluginInfo, hostLinkPluginPackage);
                LogUtils.d("添加一个插件宿主插件："+hostLinkPluginPackage.classLoader);
                LogUtils.d("宿主插件的父classloader："+hostLinkPluginPackage.classLoader.getParent());
                continue;
            }
            // Types 200 and above use their own variable, so their loads receive only the previous
            // package from this range.
            hostSdkPackage = DLPluginManager.getInstance(context).loadApk(pluginInfo, hostSdkPackage);
            LogUtils.d("添加一个插件："+hostSdkPackage.classLoader);

        }
        LogUtils.d("加载完所有插件");
        // Only the 200-and-up range is required; with none loaded the host API is not called and
        // false is returned.
        if (hostSdkPackage == null) {
            return false;
        }
        // Invokes initHostLinkPlugin on the host API class by reflection with the class loader of
        // the last package of type 200 or above.
        ReflectUtils.reflect(this.sdkHostApiCls).method("initHostLinkPlugin",hostSdkPackage.classLoader);
        return true;
    }

    /**
     * Maps each type to its key; the TreeMap keeps types ascending, so types 201, 100 and 5 come
     * out as 5, 100, 201, and a repeated type keeps only the key put last.
     */
    private TreeMap<Integer, String> sortPlugin(Map<String, SdkPluginInfo> pluginInfoMap) {
        TreeMap<Integer, String> tempRs = new TreeMap<>();
        for (String key : pluginInfoMap.keySet()) {
            int type = pluginInfoMap.get(key).getType();
            tempRs.put(type, key);
        }
        return tempRs;
    }

    private SdkDLManager() {

    }

    public Class getHostActivityClassByName(String name) {
        // Delegates by reflection to getHostActivityClassByName on the host API class, which only
        // loadAllPlugin sets.
        return ReflectUtils.reflect(sdkHostApiCls).method("getHostActivityClassByName",name).get();
    }

    public Class getHostServiceClassByName(String name) {
        // Same reflective lookup as the activity case, for service classes.
        return ReflectUtils.reflect(sdkHostApiCls).method("getHostServiceClassByName",name).get();
    }

    public Class getSdkHostApiCls() {
        return sdkHostApiCls;
    }
}
