/*
 * Checks Build.MANUFACTURER against one fixed maker name, ignoring letter case.
 */
package com.tencent.qapmsdk.common.util

import android.os.Build

object DeviceUtil {
    fun isHuawei(): Boolean = "HUAWEI".equals(Build.MANUFACTURER, ignoreCase = true)
}
