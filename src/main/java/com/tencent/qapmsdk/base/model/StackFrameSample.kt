/*
 * Holds one captured main-thread stack and the stage label active when it was taken.
 */
package com.tencent.qapmsdk.base.model

class StackFrameSample(val stackTraceElement: Array<StackTraceElement>, val dropFrameStage: String)
