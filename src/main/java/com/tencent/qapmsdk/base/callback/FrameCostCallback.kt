package com.tencent.qapmsdk.base.callback

/**
 * Receives the current frame cost in ms while the looper monitor runs.
 */
interface FrameCostCallback {
    /**
     * A non-null Kotlin Long, so Java implementers receive a primitive long.
     */
    fun onFrameCost(cost: Long)
}
