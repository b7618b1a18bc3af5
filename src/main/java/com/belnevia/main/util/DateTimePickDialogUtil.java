/*
 * Shows a date picker that opens on a date parsed from text and writes the chosen date back to a
 * TextView in the same pattern. Both directions use FORMAT, so a TextView's current text can be
 * passed in as the initial date.
 */
package com.belnevia.main.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择对话框: 初始日期和选择结果都是"yyyy年MM月dd日"
 */
public class DateTimePickDialogUtil {
	private static final String FORMAT = "yyyy年MM月dd日";
	private Activity activity;
	private String initDateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	/**
	 * 弹出对话框, 选定后把日期写入inputDate
	 */
	public void dateTimePicKDialog(final TextView inputDate) {
		Calendar calendar = Calendar.getInstance();
		try {
			// If parsing fails, the calendar keeps the current date and the dialog opens on today.
			calendar.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(initDateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// The picker counts months from 0, hence month + 1: month 2 from the picker is
				// written as 03, and a day of 5 is written as 05.
				inputDate.setText(String.format(Locale.CHINA, "%04d年%02d月%02d日", year, month + 1, dayOfMonth));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
}
