package com.tencent.qapmsdk.common.looper

import android.os.HandlerThread
import android.os.Looper

/**
 * The looper of QAPM's own background thread, started on first use.
 */
object LooperProvider {
    /**
     * lazy is synchronized by default, so the thread starts only once. It is never quit.
     */
    private val thread: HandlerThread by lazy { HandlerThread("QAPM_looper").apply { start() } }

    fun getLooper(): Looper = thread.looper
}
