/*
 * Loads a native library by name, logging and returning false on any Throwable, including
 * UnsatisfiedLinkError, so a missing .so never propagates to the caller.
 */
package com.tencent.qapmsdk.common.util

import android.util.Log

object NativeUtil {
    object LibraryLoader {
        /**
         * Loads lib<name>.so; true when it loaded.
         */
        fun loadLibrary(name: String): Boolean {
            return try {
                System.loadLibrary(name)
                true
            } catch (e: Throwable) {
                Log.e("QAPM_common_NativeUtil", "load $name failed: $e")
                false
            }
        }
    }
}
