/*
 * Thin static wrappers over SimpleDateFormat and Date.compareTo that turn parse failures into
 * IllegalArgumentException.
 */
package com.valsalin.sg.basic.service.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化、解析与比较
 */
public class SgDateUtils {

    private SgDateUtils() {
    }

    /**
     * 按格式解析日期，格式不符时抛出 IllegalArgumentException
     */
    public static Date parse(String dateStr, String pattern) {
        try {
            // A new SimpleDateFormat is created on each call because the class is not thread-safe.
            // Parsing is lenient by default, so a month of 13 rolls into the next year instead of
            // failing.
            return new SimpleDateFormat(pattern).parse(dateStr);
        } catch (ParseException e) {
            throw new IllegalArgumentException("日期格式错误：" + dateStr + "，应为 " + pattern, e);
        }
    }

    /**
     * 按格式输出日期
     */
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 比较两个日期：前者早于后者返回负数，相等返回 0，晚于返回正数
     */
    public static int compareDates(Date date1, Date date2) {
        // Throws NullPointerException if either date is null.
        return date1.compareTo(date2);
    }
}
