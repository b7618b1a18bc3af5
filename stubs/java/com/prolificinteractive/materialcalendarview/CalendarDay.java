/*
 * Stand-in for com.prolificinteractive.materialcalendarview.CalendarDay (the material-calendarview
 * fork, which no registry serves): one calendar day (year, 0-based month, day of month).
 */
package com.prolificinteractive.materialcalendarview;

import java.util.Calendar;
import java.util.Date;

/**
 * Holds a fixed year, 0-based month and day; equals compares all three, and hashCode packs them as
 * year*10000+month*100+day, so 2024, month 0, day 5 gives 20240005.
 */
public final class CalendarDay {

    private final int year;
    private final int month;
    private final int day;

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static CalendarDay today() {
        return from(new Date());
    }

    public static CalendarDay from(Date date) {
        if (date == null) return null;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return new CalendarDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    /** 0-based, as java.util.Calendar. */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** This day at 00:00 local time. */
    public Date getDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c.getTime();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDay)) return false;
        CalendarDay d = (CalendarDay) o;
        return year == d.year && month == d.month && day == d.day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        return "CalendarDay{" + year + "-" + (month + 1) + "-" + day + "}";
    }
}
