/*
 * Channel agent helpers: one value comes from the package meta-data, and two more, a saved copy
 * and a backup, live under separate keys in the SharedPreferences file named by
 * SdkNativeConstant.spName, written synchronously with commit.
 */
package com.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.game.sdk.SdkNativeConstant;
import com.game.sdk.so.SdkNative;
import com.game.sdk.so.SdkNativeConfig;

/**
 * 渠道 agent：读取、保存、备份与备用来源
 */
public class AgentUtil {
    private static final String KEY_AGENT = "sp_agent";
    private static final String KEY_AGENT_BACKUP = "sp_agent_backup";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SdkNativeConstant.spName, Context.MODE_PRIVATE);
    }

    /**
     * 读取包内的渠道 agent（meta-data HS_AGENT）
     */
    public static String readAgent(Context context) {
        return SdkNative.getMetaData(context, SdkNativeConfig.metaHsAgent);
    }

    public static void saveAgent(Context context, String agent) {
        sp(context).edit().putString(KEY_AGENT, agent).commit();
    }

    public static void backupAgent(Context context, String agent) {
        sp(context).edit().putString(KEY_AGENT_BACKUP, agent).commit();
    }

    /**
     * 包内没有 agent 时：先取备份，再取保存过的
     */
    public static String readFallbackAgent(Context context) {
        // Both keys default to an empty string, so the result is never null; when neither key
        // holds a value the result is empty.
        String agent = sp(context).getString(KEY_AGENT_BACKUP, "");
        if (TextUtils.isEmpty(agent)) {
            agent = sp(context).getString(KEY_AGENT, "");
        }
        return agent;
    }
}
