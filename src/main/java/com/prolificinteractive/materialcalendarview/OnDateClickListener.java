package com.prolificinteractive.materialcalendarview;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Callback for day clicks; implementations always receive a non-null view and day.
 */
public interface OnDateClickListener {
    /**
     * Called when a day is clicked
     *
     * @param view     the view that was clicked
     * @param calendarDay the day that was clicked
     */
    void onDateClickd(@NonNull View view, @NonNull CalendarDay calendarDay);
}
