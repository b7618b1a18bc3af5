/*
 * Stand-in for com.prolificinteractive.materialcalendarview.OnDateSelectedListener (the
 * material-calendarview fork, which no registry serves): told when a day cell is tapped and
 * becomes the selected day.
 */
package com.prolificinteractive.materialcalendarview;

import android.support.annotation.NonNull;

public interface OnDateSelectedListener {

    void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected);
}
