package com.tencent.qapmsdk.base.callback

/**
 * Marker for the receivers of a stack analysis (StackTraceCallback, StackCountCallback).
 */
interface StackListener
