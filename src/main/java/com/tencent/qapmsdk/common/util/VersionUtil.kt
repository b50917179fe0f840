/*
 * True only on API level 29 exactly, not on later releases.
 */
package com.tencent.qapmsdk.common.util

import android.os.Build

object VersionUtil {
    fun isAndroidQ(): Boolean = Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
}
