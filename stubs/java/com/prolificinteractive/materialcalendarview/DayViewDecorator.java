/*
 * Stand-in for com.prolificinteractive.materialcalendarview.DayViewDecorator (the
 * material-calendarview fork, which no registry serves). MaterialCalendarView asks each decorator
 * about every day it shows and lets the ones that say yes decorate that day's facade.
 */
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
