/*
 * Decides for each calendar day whether it is today, and only for that day adds a bold span and a
 * colour span to its label.
 */
package com.belnevia.main.ui.activity.vaccinemanager.decorator;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.belnevia.main.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

/**
 * Marks today in the delay calendar: its number is drawn bold in the app's green.
 */
public class OneDayDecorator implements DayViewDecorator {

    private final int color;

    public OneDayDecorator(Activity context) {
        // Read once here, so the span colour stays fixed for the decorator's lifetime.
        color = context.getResources().getColor(R.color.text_green);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Today is taken afresh on every call. Year and day of year are compared, so the time of
        // day inside day.getDate() does not matter.
        Calendar today = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day.getDate());
        return calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        view.addSpan(new ForegroundColorSpan(color));
    }
}
