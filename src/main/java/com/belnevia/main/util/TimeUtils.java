package com.belnevia.main.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Day-level date helpers for the vaccine calendar. Days are written as yyyy-MM-dd, so a day is
 * compared with today without its time of day.
 */
public class TimeUtils {

    private static final String DAY_PATTERN = "yyyy-MM-dd";

    /**
     * Formats epoch milliseconds as a yyyy-MM-dd day in the device's time zone.
     */
    public String getDateToString(long time) {
        return new SimpleDateFormat(DAY_PATTERN).format(new Date(time));
    }

    /**
     * True when the yyyy-MM-dd day lies before today; today and later days give false, and so
     * does text that is not such a day.
     */
    public boolean compareNowTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat(DAY_PATTERN);
        try {
            Date day = format.parse(time);
            Date today = format.parse(format.format(new Date()));
            return day.before(today);
        } catch (ParseException e) {
            return false;
        }
    }
}
