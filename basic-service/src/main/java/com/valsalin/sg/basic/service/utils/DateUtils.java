/*
 * Lists every day or every month from a start date to an end date, both ends included, as
 * formatted strings. Both public methods call getBetween with a pattern and a Calendar field.
 * getBetween steps a calendar forward from the start one unit at a time and stops once the
 * formatted value passes the formatted end.
 */
package com.valsalin.sg.basic.service.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期区间工具
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * 开始日到结束日（含两端）的每一天，格式 yyyy-MM-dd；开始日在结束日之后时为空
     */
    public static List<String> getDayBetween(Date startDate, Date endDate) {
        return getBetween(startDate, endDate, "yyyy-MM-dd", Calendar.DATE);
    }

    /**
     * 开始月到结束月（含两端）的每个月，格式 yyyy-MM；开始月在结束月之后时为空
     */
    public static List<String> getMonthBetween(Date startDate, Date endDate) {
        return getBetween(startDate, endDate, "yyyy-MM", Calendar.MONTH);
    }

    private static List<String> getBetween(Date startDate, Date endDate, String pattern, int field) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        List<String> result = new ArrayList<>();
        // Comparing strings works because yyyy-MM-dd and yyyy-MM sort lexicographically in the
        // same order as chronologically for four-digit years.
        String end = format.format(endDate);
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        // 按格式比较，忽略比该粒度更小的时间部分
        while (format.format(c.getTime()).compareTo(end) <= 0) {
            result.add(format.format(c.getTime()));
            // Calendar.add clamps the day of month, so monthly steps from a 31st land on a shorter
            // month's last day and keep that smaller day afterwards. The formatted month still
            // advances by exactly one on each step.
            c.add(field, 1);
        }
        return result;
    }
}
