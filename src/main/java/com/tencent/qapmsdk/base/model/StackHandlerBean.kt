/*
 * Carries samples, listener, agent type and time range from postStackAnalysis to the handler
 * thread.
 */
package com.tencent.qapmsdk.base.model

import com.tencent.qapmsdk.base.looper.AgentType
import com.tencent.qapmsdk.base.callback.StackListener
import java.util.Vector

class StackHandlerBean(val stackTraceElement: Vector<StackFrameSample>, val listener: StackListener?, val agentType: AgentType, val startTime: Long, val endTime: Long)
