/*
 * Receives one representative stack, its stage label and an estimated cost in milliseconds.
 */
package com.tencent.qapmsdk.base.callback

interface StackTraceCallback : StackListener {
    fun onStackTrace(stackTrace: Array<StackTraceElement>, stage: String, cost: Long)
}
