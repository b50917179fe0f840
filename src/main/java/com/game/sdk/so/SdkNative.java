/*
 * Sets up SDK-wide settings in the static fields of SdkNativeConstant and reads cached login data
 * through SdkCache. initSdk records device and package identity, then initLocalConfig builds the
 * base URL from SdkNativeConfig, copies the key and project settings, reads app credentials from
 * manifest meta-data, and resolves and RSA-decrypts the agent string. The cache helpers use the
 * context held by SdkNativeManager, so that manager must already have one.
 */
package com.game.sdk.so;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.game.sdk.SdkNativeConstant;
import com.game.sdk.SdkNativeManager;
import com.game.sdk.bean.LoginInfo;
import com.game.sdk.data.cache.SdkCache;
import com.game.sdk.util.AgentUtil;
import com.game.sdk.util.DeviceUtil;
import com.game.sdk.util.Keep;
import com.game.sdk.util.RsaUtil;

@Keep
public class SdkNative {
    /**
     * 本地直接读取参数初始化
     */
    public final static int TYPE_LOCAL = 1;
    /**
     * 远程读取参数初始化
     */
    public final static int TYPE_REMOTE = 2;

    /**
     * 释放SDK
     */
    public static void releaseSdk(Context context) {
        // Uses the context held by SdkNativeManager rather than an argument, so the manager must
        // already hold a context when this runs.
        SdkCache.getInstance(SdkNativeManager.getInstance().getContext()).release();
    }

    /**
     * 是否调试模式
     */
    public static native boolean isDebug();

    private static final boolean DEBUG_ENABLED = false;

    /**
     * 初始化SDK
     */
    public static void initSdk(final Context context, final int type, final boolean isDebug, final SdkNativeCallback callback) {
        //初始化参数
        SdkNativeConstant.deviceId = DeviceUtil.getDeviceId(context);
        SdkNativeConstant.appPackageName = context.getPackageName();

        // Every path of initLocalConfig returns false, so onSuccess runs at once on the calling
        // thread; the true branch would run prepareInit on SdkNativeManager's executor with the
        // same callback.
        if (initLocalConfig(context, type)) {
            SdkNativeManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    prepareInit(context, callback);
                }
            });
        } else {
            callback.onSuccess();
        }
    }

    /**
     * Declared synchronized on the SdkNative class, like initLocalConfig, so the two cannot run at
     * the same time.
     */
    public synchronized static void prepareInit(Context context, final SdkNativeCallback listener) {

    }

    /**
     * 本地初始化参数
     *
     * @param context
     * @param type
     */
    public synchronized static boolean initLocalConfig(Context context, int type) {
        // Logged before reassignment, so this shows the base URL left by any earlier call.
        LogUtils.e("initLocalConfig baseurl = " + SdkNativeConstant.baseUrl);

        // useUrlType "1" selects scheme + apiPrefix + domainSuffix; any other value, null
        // included, selects scheme + serverIp.
        if ("1".equals(SdkNativeConfig.useUrlType)) {
            SdkNativeConstant.baseUrl = SdkNativeConfig.scheme + SdkNativeConfig.apiPrefix + SdkNativeConfig.domainSuffix;
        } else {
            SdkNativeConstant.baseUrl = SdkNativeConfig.scheme + SdkNativeConfig.serverIp;
        }


        LogUtils.e("initLocalConfig baseurl = " + SdkNativeConfig.useUrlType);
        SdkNativeConstant.rsaPublicKey = SdkNativeConfig.publicKey;
        SdkNativeConstant.baseSuffixUrl = SdkNativeConfig.pathSeparator;

        SdkNativeConstant.baseIp = SdkNativeConfig.serverIp;
        SdkNativeConstant.projectCode = SdkNativeConfig.projectCode;
        SdkNativeConstant.useUrlType = SdkNativeConfig.useUrlType;
        SdkNativeConstant.packageName = context.getPackageName();
        // A missing meta-data entry gives an empty string here, never null, because getMetaData
        // falls back to "".
        SdkNativeConstant.appId = getMetaData(context,SdkNativeConfig.metaAppId);
        SdkNativeConstant.appKey = getMetaData(context,SdkNativeConfig.metaAppKey);
        SdkNativeConstant.clientId = getMetaData(context,SdkNativeConfig.metaClientId);
        SdkNativeConstant.clientKey = getMetaData(context,SdkNativeConfig.metaClientKey);
        SdkNativeConstant.aliyunKey = getMetaData(context,SdkNativeConfig.metaAliyunKey);
        //agent
        String agent = AgentUtil.readAgent(context);
        // With TYPE_LOCAL a non-empty agent is saved back through AgentUtil; with any other type
        // an empty agent is replaced by the fallback source, and a non-empty one is backed up.
        if (type == TYPE_LOCAL) {
            if (!TextUtils.isEmpty(agent)) {
                AgentUtil.saveAgent(context, agent);
            }
        } else {
            if (TextUtils.isEmpty(agent)) {
                // agent 为空时读取备用来源
                agent = AgentUtil.readFallbackAgent(context);
            } else {
                AgentUtil.backupAgent(context, agent);
            }
        }

        //解密处理
        try {
            if (!TextUtils.isEmpty(agent)) {
                // The agent is RSA-decrypted with the config public key and decoded as UTF-8; on
                // an empty agent or any exception SdkNativeConstant.agent keeps its previous value
                // and the error is only printed.
                SdkNativeConstant.agent = new String(RsaUtil.decryptByPublicKey(agent.getBytes(), SdkNativeConfig.publicKey), "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        LogUtils.e();
        return false;
    }

    public static String getCachedToken() {
        LoginInfo cache = SdkCache.getInstance(SdkNativeManager.getInstance().getContext()).getLoginInfo();
        // Returns null when SdkCache holds no LoginInfo.
        if (cache != null) {
            return cache.getToken();
        }
        return null;
    }

    public static String getCachedUserId() {
        LoginInfo cache = SdkCache.getInstance(SdkNativeManager.getInstance().getContext()).getLoginInfo();
        if (cache != null) {
            return cache.getUserId();
        }
        return null;
    }

    /**
     * 保存配置数据
     *
     * @param key
     * @param value
     */

    public static void saveValue(String key, String value) {
        // Null or empty values are dropped, so this method can never clear an entry that is
        // already stored.
        if (!TextUtils.isEmpty(value)) {
            SdkCache.getInstance(SdkNativeManager.getInstance().getContext()).put(key, value);
        }
    }

    public static String getMetaData(Context context, String name) {
        try {
            // Reads the app's own manifest meta-data; values go through toString, so a numeric
            // entry such as 401 comes back as the text "401".
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object result = appInfo.metaData == null ? null : appInfo.metaData.get(name);
            LogUtils.e("getMetaDataByName","参数:"+name);
            // A null metaData bundle, a missing key and an unknown package all end in an empty
            // string after logging.
            if (result == null) {
                LogUtils.e("zenrotor", "参数:"+name+" 没有正确填写！");
                return "";
            }
            return result.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtils.e("zenrotor", "参数:"+name+" 没有正确填写！");

        }
        return "";

    }


    /**
     * 增加并返回打开次数
     *
     * @param context
     * @return
     */
    public static int increaseOpenCount(Context context) {
        // When the incremented value equals maxCount it restarts at 1: a stored 2147483546 becomes
        // 2147483547, which matches, so 1 is saved and returned.
        int maxCount = 2147483547;//到达上限后从1重新计数
        SharedPreferences sp = context.getSharedPreferences(SdkNativeConstant.spName, Context.MODE_PRIVATE);
        // Nothing stored yet reads as 0, so the first call returns 1.
        int value = sp.getInt("sp_openCnt", 0) + 1;
        if (value == maxCount) {
            value = 1;
        }
        SharedPreferences.Editor editor = sp.edit();

        // commit writes synchronously, so the new count is on disk before it is returned.
        editor.putInt("sp_openCnt", value).commit();
        return value;
    }
}
