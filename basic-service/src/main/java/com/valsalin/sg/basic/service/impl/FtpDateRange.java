/*
 * Parses an adjustment day and keeps two bounds: midnight at the start of that day and midnight on
 * the first of the next month.
 */
package com.valsalin.sg.basic.service.impl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 调整日（yyyy-MM-dd）所在日期区间：当天零点、下月一日零点
 */
final class FtpDateRange {

    final Date dayStart;
    final Date nextMonthStart;

    private FtpDateRange(Date dayStart, Date nextMonthStart) {
        this.dayStart = dayStart;
        this.nextMonthStart = nextMonthStart;
    }

    static FtpDateRange of(String changeDate) throws ParseException {
        // Parses in the default time zone and throws ParseException when the text does not start
        // with the yyyy-MM-dd pattern.
        Date day = new SimpleDateFormat("yyyy-MM-dd").parse(changeDate);
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        // The day is set to 1 and then one month is added, so a day in December rolls into January
        // of the next year.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        return new FtpDateRange(day, c.getTime());
    }
}
