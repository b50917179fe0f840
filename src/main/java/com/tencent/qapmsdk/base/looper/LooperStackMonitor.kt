/*
 * Samples the main thread's stack on a handler thread and turns the samples into reports for
 * looper, startup and page agents. onAgentStart registers an agent and starts a self-rescheduling
 * SAMPLE_STACK chain that appends up to 150 StackFrameSample entries to the shared snapshots
 * vector. A second delayed message either reports frame cost (looper mode) or ends sampling (other
 * modes). takeSnapshots stops sampling, unregisters the agent and returns a copy of the samples,
 * which callers pass to postStackAnalysis. The analysis runs on the same handler thread: it builds
 * one StackFrameStat per frame position and line, then reports either per-method cost spans to a
 * StackCountCallback or one representative stack to a StackTraceCallback.
 */
package com.tencent.qapmsdk.base.looper

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.tencent.qapmsdk.base.callback.FrameCostCallback
import com.tencent.qapmsdk.base.callback.StackCountCallback
import com.tencent.qapmsdk.base.callback.StackListener
import com.tencent.qapmsdk.base.callback.StackTraceCallback
import com.tencent.qapmsdk.base.model.StackFrameSample
import com.tencent.qapmsdk.base.model.StackFrameStat
import com.tencent.qapmsdk.base.model.StackHandlerBean
import com.tencent.qapmsdk.common.looper.LooperProvider
import com.tencent.qapmsdk.common.logger.Logger
import com.tencent.qapmsdk.common.util.DeviceUtil
import com.tencent.qapmsdk.common.util.VersionUtil
import java.util.Vector
import java.util.concurrent.ConcurrentHashMap

object LooperStackMonitor : Handler.Callback {

    /**
     * Stays null when init skips or fails to create the handler; monitorEnabled is then false, and
     * postStackAnalysis does nothing because it calls through this null handler.
     */
    private var handler: Handler? = null
    private var monitorEnabled = false
    /**
     * startMonitor raises this only from zero, so it holds one while sampling runs, and
     * stopMonitor lowers it again.
     */
    @Volatile
    private var monitorDepth = 0
    private var running = false
    private val mainThread = Looper.getMainLooper().thread
    private var currentCost = 0L
    private var costCallback: FrameCostCallback? = null
    /**
     * Sampling period for startup and page agents; reportStackCounts also uses it to turn sample
     * indices into times. setFastInterval lowers it from 100 to 52 ms.
     */
    private var stackIntervalMs = 100L
    /**
     * Delay between SAMPLE_STACK messages; onAgentStart sets it to 52 for looper agents and to
     * stackIntervalMs otherwise, and reportDominantStack multiplies the hit count by it.
     */
    private var sampleDelayMs = 52L
    /**
     * Registered agents; values are only ever set to 0, so only the presence of a key is read.
     */
    private val agentCounts = ConcurrentHashMap<AgentType, Int>()
    @Volatile
    private var stage = ""
    /**
     * Filled on the handler thread, then copied and cleared by takeSnapshots.
     */
    private var snapshots = Vector<StackFrameSample>()

    /**
     * Frames from these class prefixes are skipped in looper analysis; in cost analysis they are
     * walked, and the one nearest the app code is kept as context.
     */
    private val ignorePrefixes = listOf(
        "java.", "javax.", "android.", "androidx.",
        "com.android.", "kotlin.", "dalvik.", "com.google",
        "libcore.", "sun.", "com.qihoo360.", "com.lbe."
    )

    /**
     * monitorEnabled becomes true only when the handler is created on LooperProvider's looper;
     * Huawei devices on Android 10 never get a handler.
     */
    init {
        if (DeviceUtil.isHuawei() && VersionUtil.isAndroidQ()) {
            Logger.e("QAPM_helper_LooperProvider","Huawei android10 mobile phone does not turn on new monitor")
        } else {
            try {
                handler = Handler(LooperProvider.getLooper(), this)
                monitorEnabled = true
            } catch (e: Exception) {
                Logger.e("QAPM_helper_LooperProvider","init looper handler failed, don't start monitor!!")
            }
        }
    }

    /**
     * Starts the chain once: the first SAMPLE_STACK waits sampleDelayMs, and
     * collectMainThreadStack then reschedules itself.
     */
    private fun startMonitor(isLooper: Boolean) {
        if (!monitorEnabled) return
        if (monitorDepth > 0) return
        monitorDepth += 1
        if (running) return
        running = true
        handler?.sendEmptyMessageDelayed(SAMPLE_STACK, sampleDelayMs)
        // Looper mode reports frame cost after 3 s; other modes stop themselves after 10 s through
        // STOP_MONITOR, even if takeSnapshots is never called.
        if (isLooper) {
            handler?.sendEmptyMessageDelayed(CALC_FRAME_COST, 3000)
        } else {
            handler?.sendEmptyMessageDelayed(STOP_MONITOR, 10000)
        }
    }

    /**
     * Removing the pending SAMPLE_STACK ends the sampling chain, and the mode's timer message is
     * cancelled too; samples already collected stay in snapshots.
     */
    fun stopMonitor(isLooper: Boolean) {
        if (!monitorEnabled) return
        // Returns when no agent of that mode is registered, so a stop for a mode that never
        // started leaves the count alone.
        if (isLooper && !agentCounts.containsKey(AgentType.AGENT_LOOPER)
            || !isLooper && (!agentCounts.containsKey(AgentType.AGENT_START_UP) && !agentCounts.containsKey(AgentType.AGENT_PAGE))
        ) {
            return
        }
        monitorDepth -= 1
        if (monitorDepth > 0) return
        if (!running) return
        running = false
        handler?.removeMessages(SAMPLE_STACK)
        if (isLooper) {
            handler?.removeMessages(CALC_FRAME_COST)
        } else {
            handler?.removeMessages(STOP_MONITOR)
        }
    }

    /**
     * Affects only agents started afterwards, because onAgentStart copies stackIntervalMs into
     * sampleDelayMs at start.
     */
    fun setFastInterval() {
        stackIntervalMs = 52L
    }

    /**
     * Hands the samples to the handler thread; agentType selects the analysis, so listener must be
     * the matching callback type.
     */
    fun postStackAnalysis(
        stackTraceElements: Vector<StackFrameSample>,
        agentType: AgentType,
        listener: StackListener?,
        startTime: Long,
        endTime: Long
    ) {
        handler?.obtainMessage(
            PERFORM_ANALYSIS,
            StackHandlerBean(stackTraceElements, listener, agentType, startTime, endTime)
        )?.sendToTarget()
    }

    /**
     * Runs on the handler thread for each SAMPLE_STACK. The chain ends by itself after 150 samples
     * or when the main thread has died; otherwise only removeMessages stops it.
     */
    private fun collectMainThreadStack() {
        if (snapshots.size < 150 && mainThread.isAlive) {
            snapshots.add(StackFrameSample(mainThread.stackTrace, stage))
            handler?.sendEmptyMessageDelayed(SAMPLE_STACK, sampleDelayMs)
        }
    }

    /**
     * A looper agent is refused while a startup or page agent is registered, and a startup or page
     * agent first stops and drops any looper agent, so looper sampling does not run alongside the
     * other modes.
     */
    fun onAgentStart(type: AgentType) {
        if (!monitorEnabled) return
        var isStart = true
        if (type == AgentType.AGENT_LOOPER) {
            if (!(agentCounts.containsKey(AgentType.AGENT_PAGE) || agentCounts.containsKey(AgentType.AGENT_START_UP))) {
                sampleDelayMs = 52L
            } else {
                isStart = false
            }
        } else {
            if (agentCounts.containsKey(AgentType.AGENT_LOOPER)) {
                stopMonitor(true)
                agentCounts.remove(AgentType.AGENT_LOOPER)
            }
            // The period chosen here is the one reportStackCounts later uses to convert sample
            // indices into times.
            sampleDelayMs = stackIntervalMs
        }
        if (isStart) {
            agentCounts[type] = 0
            startMonitor(type == AgentType.AGENT_LOOPER)
        }
    }

    /**
     * Returns null when monitoring is disabled or the type is not registered; otherwise it stops
     * sampling, unregisters the type and returns a copy of the buffer.
     */
    fun takeSnapshots(type: AgentType): Vector<StackFrameSample>? {
        if (!monitorEnabled) return null
        var samples: Vector<StackFrameSample>? = null
        if (agentCounts[type] != null) {
            stopMonitor(type == AgentType.AGENT_LOOPER)
            agentCounts.remove(type)
            // The copy is taken first, so clearing the shared buffer below does not empty the
            // returned vector.
            samples = snapshots.clone() as? Vector<StackFrameSample>
            clearSnapshots(true)
        }
        return samples
    }

    /**
     * Clears only when isStartup is true or a looper agent is registered; otherwise the samples
     * survive.
     */
    fun clearSnapshots(isStartup: Boolean) {
        if (isStartup || agentCounts.containsKey(AgentType.AGENT_LOOPER)) snapshots.clear()
    }

    fun setStage(stage: String) {
        this.stage = stage
    }

    fun setCostCallback(callback: FrameCostCallback) {
        costCallback = callback
    }

    fun setCurrentCost(currentCost: Long) {
        this.currentCost = currentCost
    }

    /**
     * Walks each sample from the innermost frame outward and folds the frames into recordMap,
     * keyed by depth and line. Insertion order is kept so the reports can scan the map newest
     * first.
     */
    private fun analyzeSnapshots(
        snapshots: Vector<StackFrameSample>,
        listener: StackListener?,
        isCost: Boolean,
        startTime: Long,
        endTime: Long
    ) {
        val recordMap = linkedMapOf<Int, StackFrameStat?>()
        var index = -1
        for (snapshot in snapshots) {
            index += 1
            var i = -1
            // Key of the previously considered frame (the callee), or -1 for the first one; it
            // goes into each stat's countMap, linking callers to their callees.
            var lineKey = -1
            // Counts the frames this sample has stored in recordMap, which caps how many new stats
            // it creates.
            var count = 0
            var foundAppFrame = false
            // Holds the latest library frame seen before the first app frame, so that frame can be
            // stored as context.
            var stat: StackFrameStat? = null
            val elements = snapshot?.stackTraceElement ?: continue
            for (element in elements) {
                i += 1
                // Frames without a positive line number are skipped and do not update lineKey.
                if (element.lineNumber <= 0) continue
                // Handler dispatch frames mark where the current message begins, so the looper
                // frames further out are not counted.
                if (element.className.startsWith("android.os.Handler")) break
                val ignore = isIgnoredClass(element.className)
                if (isCost || !ignore) {
                    // key built from the line number and the frame's depth from the stack bottom
                    val frameKey = (elements.size - i shl 10) + (element.lineNumber shl 20)
                    var frameStat: StackFrameStat? = null
                    var tracked = true
                    // Reusing the stat for the same position and line across samples is what lets
                    // hit counts accumulate.
                    if (recordMap.containsKey(frameKey)) {
                        frameStat = recordMap[frameKey]
                    } else {
                        // at most five new frames are recorded per sample
                        if (count < 5) frameStat = StackFrameStat(frameKey, element.toString())
                        else tracked = false
                    }
                    // Untracked frames still set lineKey below, so the next frame's callee link
                    // points at a key that has no stat.
                    if (tracked) {
                        // addLine records the sample index; in cost mode it also extends the
                        // stat's run of consecutive samples.
                        frameStat?.apply {
                            lineNumber = element.lineNumber
                            incrementHitCount()
                            incrementCount(lineKey)
                            addLine(index, isCost)
                        }
                        // Each library frame above the first app frame replaces the previous one,
                        // so only the one nearest the app code can be stored.
                        if (ignore && !foundAppFrame) {
                            stat = frameStat
                        } else {
                            // On the first app frame the remembered library frame is stored; a
                            // library frame after app code ends the walk for this sample.
                            if (!foundAppFrame) {
                                stat?.let { recordMap[it.key] = it }
                                foundAppFrame = true
                            } else if (ignore) break
                            count += 1
                            recordMap[frameKey] = frameStat
                        }
                    }
                    lineKey = frameKey
                }
            }
        }
        // The casts throw ClassCastException if the listener does not match the agent's mode.
        if (isCost) reportStackCounts(recordMap, listener as StackCountCallback?, startTime, endTime)
        else reportDominantStack(snapshots, recordMap, listener as StackTraceCallback?)
    }

    /**
     * Frames seen in at least three samples report each run longer than one sample as a span.
     * Example: run start 4, length 3, interval 100 and startTime 1000 give 1400 to 1700, clipped
     * to endTime.
     */
    private fun reportStackCounts(
        stats: LinkedHashMap<Int, StackFrameStat?>,
        callback: StackCountCallback?,
        startTime: Long,
        endTime: Long
    ) {
        val costs = hashMapOf<String, Int>()
        for (stat in stats.entries.reversed()) {
            val value = stat.value
            if (value != null && value.hitCount >= 3) {
                for (loop in value.runMap) {
                    // Once a method name is reported, later runs for it are reported only if they
                    // start at or after the last reported start.
                    if (loop.value > 1 && (costs[value.methodClass] == null || costs[value.methodClass]!! <= loop.key)) {
                        costs[value.methodClass] = loop.key
                        val costStart = startTime + loop.key * stackIntervalMs
                        var costEnd = costStart + loop.value * stackIntervalMs
                        if (costEnd > endTime) costEnd = endTime
                        callback?.onMethodCost(value.methodClass, costStart, costEnd)
                    }
                }
            }
        }
        callback?.onAnalysisEnd()
    }

    /**
     * Scans stats newest first, taking frames hit at least three times with a non-decreasing hit
     * count. Each one is followed to where its callees diverge, and a sample from its most
     * frequent callee is kept.
     */
    private fun reportDominantStack(
        snapshots: Vector<StackFrameSample>,
        stats: LinkedHashMap<Int, StackFrameStat?>,
        callback: StackTraceCallback?
    ) {
        val select = hashSetOf<Int>()
        val record = hashSetOf<Int>()
        var hit = 0
        var finalStat: StackFrameSample? = null
        for (stat in stats.entries.reversed()) {
            if (select.contains(stat.key)) continue
            val value = stat.value ?: continue
            if (value.hitCount >= 3 && value.hitCount >= hit) {
                hit = value.hitCount
                val line = findDominantLine(value, stats, select)
                if (line == -1) continue
                // Marking the candidate's callees as selected keeps them from becoming candidates
                // later in the scan.
                stats[value.key]?.let { s -> select.addAll(s.countMap.keys) }
                finalStat = findSnapshotOfLine(record, stats[line], stats, snapshots)
            }
        }
        if (finalStat == null) {
            // Falls back to the middle sample, e.g. index 3 of 7; the comparison is false only
            // when there are no samples.
            finalStat = if (snapshots.size / 2 < snapshots.size) snapshots[snapshots.size / 2] else null
        }
        // When no frame reached three hits, the reported cost uses the total number of samples
        // instead.
        if (hit <= 0) hit = snapshots.size
        if (finalStat != null) {
            // Cost is hits times the sampling delay, e.g. 4 hits at 52 ms gives 208 ms.
            callback?.onStackTrace(finalStat.stackTraceElement, finalStat.dropFrameStage, hit * sampleDelayMs)
        }
        select.clear()
        record.clear()
        stats.clear()
    }

    /**
     * Follows a chain of single-callee frames toward the top of the stack. It returns the key
     * where callees differ (marking it selected) or the key of the topmost tracked frame. It
     * returns -1 for a missing stat or a frame already selected, which also stops loops.
     */
    private fun findDominantLine(
        stat: StackFrameStat?,
        stats: LinkedHashMap<Int, StackFrameStat?>,
        select: HashSet<Int>
    ): Int {
        if (stat == null) return -1
        val map = stat.countMap
        // Key -1 alone means this frame was always the first one considered in its samples.
        if (map.size == 1 && map.containsKey(-1)) return stat.key
        if (map.size > 1) {
            select.add(stat.key)
            return stat.key
        }
        var key = 0
        // With one entry, this loop just reads that callee's key.
        for (entry in map) {
            key = entry.key
        }
        if (select.contains(key)) return -1
        select.add(key)
        return findDominantLine(stats[key], stats, select)
    }

    /**
     * Picks the callee entry (or the frame itself for key -1) with the largest count whose sample
     * indices are not all in record, then returns the sample at that entry's first index. record
     * is shared across calls, so later candidates prefer unseen samples; e.g. {k1: 2, k2: 5}, both
     * unseen, returns k2's first sample.
     */
    private fun findSnapshotOfLine(
        record: HashSet<Int>,
        stat: StackFrameStat?,
        stats: LinkedHashMap<Int, StackFrameStat?>,
        snapshots: Vector<StackFrameSample>
    ): StackFrameSample? {
        if (stat == null) return null
        val map = stat.countMap
        var maxKey = -1
        var maxValue = -1
        var isLatest = true
        for (entry in map) {
            val lines = if (entry.key == -1) stat.lineList else stats[entry.key]?.lineList
            if (lines == null) continue
            if (record.containsAll(lines)) continue
            record.addAll(lines)
            if (maxValue < entry.value) {
                isLatest = false
                maxKey = entry.key
                maxValue = entry.value
            }
        }
        // isLatest stays true when every entry was skipped, so no sample is chosen.
        if (isLatest) return null
        val latest = if (maxKey != -1) stats[maxKey]?.lineList else stat.lineList
        if (latest != null) return snapshots[latest[0]]
        return null
    }

    private fun isIgnoredClass(className: String): Boolean {
        for (prefix in ignorePrefixes) {
            if (className.startsWith(prefix)) return true
        }
        return false
    }

    /**
     * Sampling, timed stops and analysis all run here on the handler's thread, one message at a
     * time; returning false lets Handler.handleMessage run as well.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            SAMPLE_STACK -> collectMainThreadStack()
            PERFORM_ANALYSIS -> {
                val bean: StackHandlerBean = msg.obj as StackHandlerBean
                Logger.d("QAPM_helper_LooperProvider","current analyze ${bean.agentType} data!!")
                // Startup and page agents get cost analysis, and looper agents get a single stack
                // trace.
                analyzeSnapshots(
                    bean.stackTraceElement,
                    bean.listener,
                    bean.agentType != AgentType.AGENT_LOOPER,
                    bean.startTime,
                    bean.endTime
                )
            }
            // Reports the last value passed to setCurrentCost, once, 3 s after a looper agent
            // starts.
            CALC_FRAME_COST -> costCallback?.onFrameCost(currentCost)
            STOP_MONITOR -> stopMonitor(false)
        }
        return false
    }

    /**
     * Message codes that startMonitor, stopMonitor and postStackAnalysis schedule or cancel.
     */
    private const val SAMPLE_STACK = 16
    private const val CALC_FRAME_COST = 48
    private const val STOP_MONITOR = 64
    private const val PERFORM_ANALYSIS = 32

}
