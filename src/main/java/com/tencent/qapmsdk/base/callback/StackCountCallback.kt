/*
 * Receives per-method time spans from cost analysis, then one signal when the analysis ends.
 */
package com.tencent.qapmsdk.base.callback

interface StackCountCallback : StackListener {
    fun onMethodCost(method: String, startTime: Long, endTime: Long)
    fun onAnalysisEnd()
}
