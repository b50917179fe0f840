package com.tencent.qapmsdk.common.logger

import android.util.Log

/**
 * QAPM's log, written to android.util.Log.
 */
object Logger {
    /**
     * Only debug and error levels exist, and both go straight to android.util.Log.
     */
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
