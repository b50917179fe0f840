/*
 * Holds one nullable Reporter for subclasses, null until setReporter assigns a non-null one.
 */
package com.tencent.qapmsdk.iocommon.hook

import com.tencent.qapmsdk.common.report.Reporter

/**
 * 数据采集回调持有器
 */
abstract class ReporterHolder {
    @JvmField
    var reporter: Reporter? = null

    fun setReporter(reporter: Reporter) {
        this.reporter = reporter
    }
}
