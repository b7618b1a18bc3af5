/*
 * Stand-in for com.prolificinteractive.materialcalendarview.MaterialCalendarView (the
 * material-calendarview fork, which no registry serves), built from framework views: a title bar
 * (previous month, "yyyy年M月", next month), a row of weekday names and a 6 x 7 grid of day cells
 * starting on Sunday.
 * - Every cell (a CheckedTextView, checked while its day is selected) is decorated afresh on
 *   each redraw: each DayViewDecorator whose shouldDecorate says yes decorates the day's
 *   DayViewFacade, which is then applied to the cell: spans on the number, the background
 *   drawable behind the selection drawable (a state list keyed on state_checked; by default a
 *   green disc while selected), disabled days greyed and not tappable.
 * - Tapping an enabled day selects it (one selected day) and tells the OnDateSelectedListener.
 * - Tapping the month title tells the fork's OnDateClickListener, with the title view and the
 *   1st of the month shown (the app opens a year/month picker from it).
 * - setShowOtherDates(SHOW_ALL) also shows the leading and trailing days of the neighbouring
 *   months; otherwise those cells stay empty.
 */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MaterialCalendarView extends LinearLayout {

    public static final int SHOW_ALL = 7;
    private static final int SHOW_OTHER_MONTHS = 1;

    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_TEXT = 0xff333333;
    private static final int COLOR_DIM = 0xffbbbbbb;
    private static final int COLOR_SELECTION = 0xff94cd26;

    private final TextView title;
    private final CheckedTextView[] cells = new CheckedTextView[42];
    private final List<DayViewDecorator> decorators = new ArrayList<DayViewDecorator>();
    private int year;
    private int month;
    private int showOtherDates;
    private CalendarDay selectedDate;
    private OnDateClickListener onDateClickListener;
    private OnDateSelectedListener onDateSelectedListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int cellHeight = dp(44);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = cell(context, "‹", COLOR_TEXT);
        TextView next = cell(context, "›", COLOR_TEXT);
        prev.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        next.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        title = cell(context, "", COLOR_TEXT);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        bar.addView(prev, new LayoutParams(cellHeight, cellHeight));
        bar.addView(title, new LayoutParams(0, cellHeight, 1));
        bar.addView(next, new LayoutParams(cellHeight, cellHeight));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(year, month - 1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(year, month + 1);
            }
        });
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDateClickListener != null) {
                    onDateClickListener.onDateClickd(v, new CalendarDay(year, month, 1));
                }
            }
        });

        LinearLayout names = new LinearLayout(context);
        for (String name : WEEKDAYS) {
            names.addView(cell(context, name, 0xff888888), new LayoutParams(0, dp(32), 1));
        }
        addView(names, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int row = 0; row < 6; row++) {
            LinearLayout week = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                CheckedTextView day = new CheckedTextView(context);
                day.setGravity(Gravity.CENTER);
                day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                cells[row * 7 + col] = day;
                week.addView(day, new LayoutParams(0, cellHeight, 1));
            }
            addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        Calendar now = Calendar.getInstance();
        showMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
    }

    private TextView cell(Context context, String text, int color) {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        t.setText(text);
        t.setTextColor(color);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return t;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setShowOtherDates(int showOtherDates) {
        this.showOtherDates = showOtherDates;
        render();
    }

    /** Shows the month that holds this date. */
    public void setCurrentDate(Date date) {
        CalendarDay d = CalendarDay.from(date);
        if (d != null) showMonth(d.getYear(), d.getMonth());
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        onDateClickListener = listener;
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        onDateSelectedListener = listener;
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        render();
    }

    public void addDecorators(DayViewDecorator... decorators) {
        this.decorators.addAll(Arrays.asList(decorators));
        render();
    }

    /** The selected day, or null when none is selected. */
    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    private void showMonth(int y, int m) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m, 1);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        render();
    }

    private void render() {
        title.setText(year + "年" + (month + 1) + "月");
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
        for (CheckedTextView cell : cells) {
            final CalendarDay day = new CalendarDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            c.add(Calendar.DAY_OF_MONTH, 1);
            boolean inMonth = day.getMonth() == month;
            if (!inMonth && (showOtherDates & SHOW_OTHER_MONTHS) == 0) {
                cell.setText("");
                cell.setBackground(null);
                cell.setOnClickListener(null);
                cell.setClickable(false);
                continue;
            }
            DayViewFacade facade = new DayViewFacade();
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) decorator.decorate(facade);
            }
            boolean selected = day.equals(selectedDate);
            SpannableString text = new SpannableString(String.valueOf(day.getDay()));
            for (Object span : facade.spans) {
                text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            cell.setText(text);
            cell.setTextColor(selected ? Color.WHITE : facade.daysDisabled || !inMonth ? COLOR_DIM : COLOR_TEXT);
            Drawable selection = facade.selectionDrawable != null ? copy(facade.selectionDrawable) : defaultSelection();
            cell.setBackground(facade.backgroundDrawable == null ? selection
                    : new LayerDrawable(new Drawable[]{copy(facade.backgroundDrawable), selection}));
            cell.setChecked(selected);
            if (facade.daysDisabled) {
                cell.setOnClickListener(null);
                cell.setClickable(false);
            } else {
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedDate = day;
                        render();
                        if (onDateSelectedListener != null) {
                            onDateSelectedListener.onDateSelected(MaterialCalendarView.this, day, true);
                        }
                    }
                });
            }
        }
    }

    /** Each cell gets its own copy, as one drawable can belong to one view only. */
    private static Drawable copy(Drawable d) {
        if (d == null) return null;
        Drawable.ConstantState state = d.getConstantState();
        return state != null ? state.newDrawable().mutate() : d;
    }

    /** A green disc while checked (selected), nothing otherwise. */
    private static Drawable defaultSelection() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(COLOR_SELECTION);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_checked}, circle);
        return states;
    }
}
