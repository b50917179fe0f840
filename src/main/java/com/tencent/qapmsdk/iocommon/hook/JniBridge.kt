package com.tencent.qapmsdk.iocommon.hook

import com.tencent.qapmsdk.common.logger.Logger
import com.tencent.qapmsdk.common.util.NativeUtil

/**
 * <p>
 *     JNI接口模板类
 * </p>
 */
abstract class JniBridge {
    companion object {
        const val TAG = "QAPM_iocommon_JniBridge"
    }

    private var loadSuccess = false
    @JvmField
    protected var enabled = false
    @JvmField
    protected var hookSuccess = false

    /**
     * hooker 列表
     */
    private val hookers: ArrayList<Hooker> = arrayListOf()

    /**
     *加载so动态库
     *
     * @param soName so的名字
     *
     * @return 加载结果
     */
    private fun loadLibrary(soName: String): Boolean {
        if (loadSuccess) return true
        loadSuccess = NativeUtil.LibraryLoader.loadLibrary(soName)
        return loadSuccess
    }

    /**
     * 安装Jni hooker
     */
    protected abstract fun installHooks()

    /**
     * 检查Hooker集合
     *
     * @return 所有Hooker是否成功，即AND所有Hooker成功
     */
    private fun checkHooks(): Boolean {
        var success = true
        // Only runs hooks while enabled; when disabled the check reports true without calling any
        // hooker.
        if (enabled) {
            /**
             * 一旦某个Hooker失败，后续Hooker不再检查
             */
            hookers.forEach {
                // Short-circuit: once one hook() returns false, later hookers are not called at
                // all, and the result is false.
                success = success && it.hook()
            }
        }
        return success
    }

    /**
     * 回退安装
     */
    private fun uninstallHooks() {
        // Unhooks after any connect that reached the hookers, so a partial failure also removes
        // the hooks that did succeed.
        if (enabled) {
            hookers.forEach {
                it.unhook()
            }
        }
    }

    /**
     * 添加Hooker进来
     *
     * @param hooker 钩子
     */
    protected fun addHooker(hooker: Hooker) {
        hookers.add(hooker)
    }

    /**
     * 连接动态库
     */
    fun connect(soName: String): Boolean {
        Logger.d(TAG, "connect isHookSuccess:  $hookSuccess")
        if (hookSuccess) return true

        if (!loadLibrary(soName)) {
            Logger.e(TAG, "install loadJni failed")
            return false
        }

        // Called on every connect that reaches here, so repeated failed connects add the same
        // hookers again.
        installHooks()

        try {
            // Set before checking so checkHooks actually calls the hookers. If a native Error is
            // thrown, hookSuccess keeps its previous false value.
            enabled = true
            hookSuccess = checkHooks()
        } catch (e: Error){
            Logger.e(TAG, "call jni method error ")
        }
        return hookSuccess
    }

    /**
     * 取消动态库连接
     */
    fun disconnect() {
        uninstallHooks()
        enabled = false
        hookSuccess = false
    }


}
