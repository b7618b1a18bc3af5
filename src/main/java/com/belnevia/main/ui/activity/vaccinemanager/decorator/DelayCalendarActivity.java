/*
 * Lets the user pick a new reminder date for one vaccine dose on a month calendar and sends it to
 * the server. onCreate reads the dose identifiers and the estimated and latest dates from the
 * "map" extra. initView then sets up the calendar, its decorators and the save button. Selecting a
 * day stores it as text in selectTime, and clicking a date opens a year-month picker that moves
 * the visible month. Saving sends selectTime with the identifiers, and depending on the reply the
 * activity hands a delay_setting value back to its caller with result code 10 and closes.
 */
package com.belnevia.main.ui.activity.vaccinemanager.decorator;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.DelayCalendarModule;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.util.TimeUtils;
import com.belnevia.main.util.ViewFinder;
import com.belnevia.main.util.callback.OnResponseListener;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateClickListener;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class DelayCalendarActivity extends BaseActivity implements OnDateClickListener, OnDateSelectedListener {
    MaterialCalendarView widget;
    /**
     * Year-month picker, created on the first date click and kept for reuse, so its listener is
     * attached only once.
     */
    private TimePickerView data;
    private TextView YearMonthTv;
    /**
     * selectTime stays null until onDateSelected runs; the other ids and dates come from the
     * caller's map, and origin comes from a separate extra.
     */
    private String origin , effect , selectTime , patientId , vaccinId , vaccinDoseId , noticTime , zuiwantime ;
    private TextView yuguTimeTextView,zuiwanTimeTextView;
    /**
     * Serializable map passed by the caller under "map", expected to hold patientId, vaccinId,
     * vaccinDoseId, noticTime, zuiwantime and effect.
     */
    private Map<String, String> map;
    private Bundle bundle;
    private ViewFinder viewFinder;
    private OneDayDecorator oneDayDecorator;


    @Override
    public void onDateClickd(@NonNull View view, @NonNull CalendarDay date) {

        // The picker is built only once and then shown again on later clicks, starting from the
        // current time the first time.
        if (data == null) {
            data = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
            data.setTime(new Date());
            data.setCyclic(false);
            data.setCancelable(true);
            //时间选择后回调
            data.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // Only changes which month the calendar shows; the selected day and selectTime
                    // stay as they were.
                    widget.setCurrentDate(date);
                    }
            });
        }
            data.show();

    }

    /**
     * Formats the widget's selected day as a four-digit year, two-digit month and two-digit day
     * joined by hyphens, or returns the fixed text "No Selection" when nothing is selected.
     */
    private String getSelectedDatesString() {
        CalendarDay date = widget.getSelectedDate();
        if (date == null) {
            return "No Selection";
        }


        SimpleDateFormat typeDate = new SimpleDateFormat("yyyy-MM-dd");

        return typeDate.format(date.getDate());
    }




    @Override
    public void onDateSelected(  @NonNull MaterialCalendarView widget,
                                 @NonNull CalendarDay date,
                                 boolean selected) {
        // Ignores the passed date and selected flag and re-reads the widget's selection, so
        // deselecting a day stores "No Selection" in selectTime.
        selectTime = getSelectedDatesString();

    }

    /**
     * Static, so it holds no reference to the activity; the calendar calls shouldDecorate for each
     * shown day and applies decorate to those that return true.
     */
    private static class PrimeDayDisableDecorator implements DayViewDecorator {
        TimeUtils timeUtils;
        //禁用选中当前时间之前的日期
        @Override
        public boolean shouldDecorate(CalendarDay day) {
            timeUtils = new TimeUtils();
            DateFormat FORMATTER1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The day's time in milliseconds is turned into a string by TimeUtils.getDateToString,
            // and compareNowTime decides from that string whether the day is disabled.
            long time = day.getDate().getTime();
            String ti = timeUtils.getDateToString(time);
            return  timeUtils.compareNowTime(ti);
        }
        @Override
        public void decorate(DayViewFacade view) {
            // Disabled days cannot be selected, so selectTime can only come from days this
            // decorator leaves enabled.
            view.setDaysDisabled(true);
        }
    }

    private static final DateFormat FORMATTER = SimpleDateFormat.getDateInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_delaycalendar_layout);
        // If the intent has no extras or no "map" entry, the lines that follow throw a
        // NullPointerException.
        bundle = getIntent().getExtras();
        map = (Map<String, String>) bundle.getSerializable("map");
        viewFinder = new ViewFinder(this);
        patientId = map.get("patientId");
        vaccinId = map.get("vaccinId");
        vaccinDoseId = map.get("vaccinDoseId");
        noticTime = map.get("noticTime");
        zuiwantime = map.get("zuiwantime");
        effect = map.get("effect");
        initView();
    }

    @Override
    public void onBackClick(View view) {

    }

    private void initView() {
        widget = (MaterialCalendarView) findViewById(R.id.calendarView);
        tv_rightbutton.setText("保存");
        // Only the value "plans" makes a successful save return the chosen date to the caller.
        origin = getIntent().getStringExtra("origin");
        widget.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        widget.setCurrentDate(new Date());
        widget.setOnDateClickListener(this);
        oneDayDecorator = new OneDayDecorator(this);
        widget.addDecorators(
                new MySelectorDecorator(this),
                oneDayDecorator
        );
        yuguTimeTextView = (TextView) viewFinder.find(R.id.calendarView_yugu_time);
        zuiwanTimeTextView = (TextView) viewFinder.find(R.id.calendarView_zuiwan_time);
        // Concatenating with an empty string shows a missing value as the text null instead of
        // throwing.
        yuguTimeTextView.setText(""+noticTime);
        zuiwanTimeTextView.setText(""+zuiwantime);

        // Selection listener that keeps selectTime in step with the calendar.
        widget.setOnDateChangedListener(this);
        widget.addDecorator(new PrimeDayDisableDecorator());
        tv_rightbutton.setText("保存");
        tv_rightbutton.setVisibility(View.VISIBLE);
        tv_rightbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDelayCalendar();

            }
        });
    }
    public void setDelayCalendar() {

        String url = IConstants.addressV2 + "/vaccin_manager/vaccin/notic/recordingUserNoitc";
        // The request is tagged with this activity so onDestroy can cancel it.
        GetRequest request = OkHttpUtils.get(url)
                .tag(this)
                .params("userId", getUserInfo().getUserId())
                .params("patientId", patientId)
                .params("vaccinId", vaccinId)
                .params("vaccinDoseId", vaccinDoseId)
                .params("noticTime", selectTime + "");
        request.execute(new OnResponseListener<DelayCalendarModule>(DelayCalendarModule.class) {
            @Override
            public void onResponse(boolean isFromCache, DelayCalendarModule delayCalendarModule, Request request, @Nullable Response response) {
                // A null parsed body does nothing, and the screen stays open.
                if (delayCalendarModule != null) {
                    String code = delayCalendarModule.getCode();
                    String msg = delayCalendarModule.getMsg();
                    // Code "200" counts as success, but only origin "plans" then returns result 10
                    // with the chosen date and finishes; any other origin leaves the screen open.
                    if (code != null && code.equals("200")) {
                        if (!TextUtils.isEmpty(origin)&&"plans".equals(origin)) {
                            showToast(msg + "");
                            Intent intent = new Intent(DelayCalendarActivity.this, DelaySettingActivity.class);
                            intent.putExtra("delay_setting", selectTime);
                            setResult(10, intent);
                            finish();
                        }
                    } else {
                        // Any other code shows the server message and returns result 10 with an
                        // empty delay_setting, so the caller sees result 10 in both cases.
                        showToast(msg + "");
                        Intent intent = new Intent(DelayCalendarActivity.this, DelaySettingActivity.class);
                            intent.putExtra("delay_setting", "");
                            setResult(10, intent);
                            finish();
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Network or parse errors go only to the base listener, and the screen stays open.
                super.onError(isFromCache, call, response, e);
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity so their callbacks do not run after it is
        // destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
