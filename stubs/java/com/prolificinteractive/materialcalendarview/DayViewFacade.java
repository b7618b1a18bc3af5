/*
 * Stand-in for com.prolificinteractive.materialcalendarview.DayViewFacade (the
 * material-calendarview fork, which no registry serves): what the decorators of one day ask for.
 * MaterialCalendarView applies it to the day's cell: the background drawable behind the
 * selection drawable (a state list keyed on state_checked, the cell being checked while its day
 * is selected), the spans on the day's number, and a disabled day (greyed, not selectable).
 */
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class DayViewFacade {

    Drawable backgroundDrawable;
    Drawable selectionDrawable;
    final List<Object> spans = new ArrayList<Object>();
    boolean daysDisabled;

    public void setBackgroundDrawable(Drawable drawable) {
        backgroundDrawable = drawable;
    }

    public void setSelectionDrawable(Drawable drawable) {
        selectionDrawable = drawable;
    }

    public void addSpan(Object span) {
        spans.add(span);
    }

    public void setDaysDisabled(boolean daysDisabled) {
        this.daysDisabled = daysDisabled;
    }
}
