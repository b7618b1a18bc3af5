/*
 * Stand-in for com.bigkoo.pickerview.TimePickerView (the Android-PickerView library, which no
 * registry serves): a framework Dialog at the bottom of the screen holding the framework's
 * DatePicker in spinner mode under a bar with btnCancel, tvTitle and btnSubmit (layout
 * pickerview_time). YEAR_MONTH hides the day spinner and picks the 1st of the month.
 * btnSubmit hands the picked day (00:00, local time) to the OnTimeSelectListener and closes the
 * dialog; btnCancel closes it. setCyclic is accepted: the DatePicker's spinners decide their own
 * wrapping.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import com.belnevia.main.R;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends Dialog {

    public enum Type {
        YEAR_MONTH_DAY, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Type type;
    private final DatePicker picker;
    private final TextView title;
    private OnTimeSelectListener onTimeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        this.type = type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pickerview_time);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        picker = (DatePicker) findViewById(R.id.timepicker);
        title = (TextView) findViewById(R.id.tvTitle);
        if (type == Type.YEAR_MONTH) {
            View day = picker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
            if (day != null) day.setVisibility(View.GONE);
        }
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onTimeSelectListener != null) onTimeSelectListener.onTimeSelect(getPickedDate());
            }
        });
    }

    private Date getPickedDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(picker.getYear(), picker.getMonth(), type == Type.YEAR_MONTH ? 1 : picker.getDayOfMonth());
        return c.getTime();
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        if (date != null) c.setTime(date);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /** Accepted; the DatePicker's spinners decide their own wrapping. */
    public void setCyclic(boolean cyclic) {
    }

    /** Shown in tvTitle. */
    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        onTimeSelectListener = listener;
    }
}
