package com.tencent.qapmsdk.base.looper

/**
 * Who asked the stack monitor to run: the looper monitor, the start-up trace or a page trace.
 */
enum class AgentType {
    /**
     * ordinal() follows the declaration order, so reordering these changes ordinal values.
     */
    AGENT_LOOPER, AGENT_START_UP, AGENT_PAGE
}
