package com.tencent.qapmsdk.iocommon.hook

/**
 * One native hook that a JniBridge installs: hook() reports whether it took, unhook() removes it.
 */
interface Hooker {
    fun hook(): Boolean
    /**
     * Returns nothing, so callers cannot tell whether the removal succeeded.
     */
    fun unhook()
}
