/*
 * Absolute path of a subdirectory of the app files directory named by SdkDLManager.HUOSDKV_8;
 * nothing is created on disk.
 */
package com.zenrotor.dl.dl.utils;

import com.blankj.utilcode.util.Utils;
import com.zenrotor.dl.SdkDLManager;

import java.io.File;

public class PathUtil {

    /**
     * sdk的数据目录（应用files下）
     */
    public static String getSdkDataPath() {
        return new File(Utils.getApp().getFilesDir(), SdkDLManager.HUOSDKV_8).getAbsolutePath();
    }
}
