package com.tencent.qapmsdk.common.report

/**
 * Where collected data is handed for reporting.
 */
interface Reporter
