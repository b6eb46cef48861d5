/*
 * Date helpers built on SimpleDateFormat with the default locale and time zone; a new formatter is
 * made on every call.
 */
package com.ixtenix.qzsyxj.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {

    private const val YMD = "yyyy-MM-dd"
    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

    /**
     * 表盘样式的月份，"09" → "九月"
     */
    private val DIAL_MONTHS = arrayOf("一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月")

    fun formatYmdDate(time: Long): String = SimpleDateFormat(YMD, Locale.getDefault()).format(Date(time))

    fun getTodayYMD(): String = formatYmdDate(System.currentTimeMillis())

    /**
     * 解析失败返回null
     */
    fun parseDate(str: String?, pattern: String): Date? {
        if (str.isNullOrBlank()) return null
        return try {
            SimpleDateFormat(pattern, Locale.getDefault()).parse(str)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 与今天相差的自然天数，昨天为1
     */
    fun getDiffDayWithToday(time: Long): Long {
        // Both instants are formatted as yyyy-MM-dd and parsed back, which drops the time of day.
        // Yesterday 23:59 gives 1, a time three days ahead gives -3, and a failed parse gives 0.
        val today = parseDate(getTodayYMD(), YMD)?.time ?: return 0
        val day = parseDate(formatYmdDate(time), YMD)?.time ?: return 0
        // Rounded, so a 23 or 25 hour day across a clock change still counts as one.
        return Math.round((today - day).toDouble() / DAY_MILLIS)
    }

    /**
     * Null, text that is not a number, and numbers outside 1 to 12 all give an empty string; for
     * example, "13" gives "".
     */
    fun getDialMonthDateStr(month: String?): String =
        month?.toIntOrNull()?.let { DIAL_MONTHS.getOrNull(it - 1) } ?: ""
}
