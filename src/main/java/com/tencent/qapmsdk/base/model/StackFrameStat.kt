/*
 * Tallies one stack frame across samples: where it appeared, which callees it had and, for cost
 * analysis, its runs of consecutive samples.
 */
package com.tencent.qapmsdk.base.model

class StackFrameStat(val key: Int, val methodClass: String) {
    val lineList = arrayListOf<Int>()
    var lineNumber = 0
    /**
     * Maps each callee key (or -1) to how often it sat directly above this frame.
     */
    val countMap = hashMapOf<Int, Int>()
    val runMap = LinkedHashMap<Int, Int>()
    var hitCount = 0
        private set

    private var lastLine = -1
    private var runLength = 1
    private var runStart = 0


    fun addLine(line: Int, isAnalysisStack: Boolean) {
        lineList.add(line)
        if (isAnalysisStack) recordRun(line)
    }

    fun incrementCount(line: Int) {
        if (countMap.containsKey(line)) countMap[line] = countMap[line]!! + 1
        else countMap[line] = 1
    }

    fun incrementHitCount() {
        hitCount++
    }

    /**
     * Example: indices 2, 3, 4, 7 give {2: 3, 7: 1}. The else branch rewrites the finished run's
     * length, then starts a new run of one.
     */
    private fun recordRun(line: Int) {
        if (lastLine == -1) {
            lastLine = line
            runStart = line
            runMap[runStart] = 1
            return
        }
        if (line - lastLine == 1) {
            runMap[runStart] = ++runLength
        } else {
            runMap[runStart] = runLength++
            runStart = line
            runLength = 1
            runMap[runStart] = 1
        }
        lastLine = line
    }
}
