/*
 * Stand-in for the SAP cloud client (integration.sap) (an outside service that no registry serves): only what this project calls.
 */
package com.valsalin.integration.sap.client.utils;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads the date and time values of the SAP OData services. */
public final class SapCloudDateTimeParser {

    /** e.g. "/Date(1704067200000)/" or "/Date(1704067200000+0000)/": milliseconds since 1970 (UTC). */
    private static final Pattern ODATA_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

    private SapCloudDateTimeParser() {
    }

    /**
     * The calendar day of an OData date ("/Date(ms)/", "yyyy-MM-dd" or "yyyyMMdd") at the time of
     * day of an OData time ("PT19H02M42S"; none = start of the day), in this system's zone.
     */
    public static Date parseDateTime(String date, String time) {
        String value = date.trim();
        Matcher matcher = ODATA_DATE.matcher(value);
        LocalDate day;
        if (matcher.matches()) {
            day = Instant.ofEpochMilli(Long.parseLong(matcher.group(1))).atZone(ZoneOffset.UTC).toLocalDate();
        } else if (value.length() == 8) {
            day = LocalDate.parse(value, DateTimeFormatter.BASIC_ISO_DATE);
        } else {
            day = LocalDate.parse(value.substring(0, 10));
        }
        Duration timeOfDay = time == null || time.isBlank() ? Duration.ZERO : Duration.parse(time.trim());
        return Date.from(day.atStartOfDay(ZoneId.systemDefault()).plus(timeOfDay).toInstant());
    }
}
