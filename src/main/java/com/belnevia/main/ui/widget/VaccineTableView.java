/*
 * Draws a circular countdown dial: centered text (remaining-day count with its unit, an optional
 * overdue label, a description, the date between two short rules, the weekday) surrounded by 60
 * radial ticks that sweep 295 degrees and leave an opening at the bottom. onMeasure measures every
 * string into Rects and derives circleValue, the ring radius, from the largest text block; onDraw
 * reads those Rects and circleValue, so a measure pass must run before the first draw.
 * setRemainingDays and setDate update the strings and request layout. setRemainingDays then resets
 * progress to 60, and doAnim counts it down on a background thread, repainting via postInvalidate,
 * so the gradient-colored part of the ring shrinks toward the target tick.
 */
package com.belnevia.main.ui.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.belnevia.main.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class VaccineTableView extends View {

    private static final String descrip = "• 距离下次接种";


    /**
     * Length in px of each ring tick; static, so every instance's init overwrites it for all
     * instances with 18dp converted to px.
     */
    private static int lineLength = 120;
    /**
     * Gap in px between circleValue and the inner end of each tick; static and set to 21dp in
     * init.
     */
    private static int distance = 50;



    private int textColor;
    private TextPaint mTextPaint;
    private Typeface boldFont;
    private Typeface defaultFont;
    private static final String day = "天";
    private Paint paint;
    /**
     * Number drawn large; setRemainingDays stores it with any 逾期 prefix and minus signs removed.
     */
    private String remainingDays = "0";
    private String date = "01月01日";
    private String weekday = "星期一";
    private float defaultTextSize = 0;
    private float dayTextSize = 88*1.5f;
    /**
     * Ring radius in px, computed in onMeasure from the text bounds.
     */
    private int circleValue;
    private Paint paint1;
    /**
     * Index of the last colored tick, from 0 to 60: ticks above it are gray, and the tick equal to
     * it is drawn 10px longer at each end; 60 colors all 60 ticks.
     */
    private int progress = 60;

    /**
     * Text bounds filled by onMeasure, which recreates this and the Rects below; dayRect,
     * describeRect, dateRect and weekRect stay null until the first measure.
     */
    private Rect rectDay = new Rect();
    private Rect dayRect;
    private Rect describeRect;
    private Rect dateRect;
    private Rect weekRect;
    private Rect delayRect = new Rect();

    private String delayStr = "";
    private VaccineTableAnimListener vaccineTableAnimListener;
    /**
     * Bumped by each doAnim call; a running animation thread stops once this no longer matches the
     * value it captured. Volatile so the worker thread sees increments made on the caller's
     * thread.
     */
    private volatile int animGeneration;

    public VaccineTableView(Context context) {
        super(context);
        init(null, 0);
    }

    public VaccineTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public VaccineTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.VaccineTableView, defStyle, 0);

        textColor = a.getColor(
                1,
                Color.BLACK);

        defaultTextSize = a.getDimension(
                3,
                defaultTextSize);

        dayTextSize = a.getDimension(
                2,
                dayTextSize);

        // Must come after the last read from the TypedArray.
        a.recycle();

        // Set up a default TextPaint object
        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(3);
        boldFont = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        defaultFont = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);

        paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint1.setColor(getResources().getColor(R.color.gray1));
        paint1.setStrokeWidth(3);

        // Converts the static tick sizes to px using this view's display density.
        lineLength = dip2px(getContext(),18);
        distance = dip2px(getContext(),21);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // TODO: consider storing these as member variables to reduce
        // allocations per draw cycle.
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight() - paddingTop - paddingBottom;
        // z1 and z2 are the ring center; z2 sits half a date height below the content center, and
        // the text baselines are laid out relative to it.
        int z1 = paddingLeft + contentWidth /2;
        int z2 = paddingTop + contentHeight /2 + dateRect.height()/2;//描述显示的地方

        mTextPaint.setTypeface(boldFont);

        // Without a delay label the row is number, 30px gap, unit; with one it is label, 30px,
        // number, 30px, unit. The row is centered: e.g. contentWidth 600, number 100 wide, unit 40
        // wide gives the number at paddingLeft+215 and the unit at paddingLeft+345.
        if (TextUtils.isEmpty(delayStr)) {
            mTextPaint.setTextSize(dip2px(getContext(),44));
            mTextPaint.setColor(textColor);
            //画出剩余天数
            canvas.drawText(remainingDays,paddingLeft + (contentWidth -(rectDay.width()+dayRect.width()+30))/2, (z2 - rectDay.height()/2), mTextPaint);
            mTextPaint.setTextSize(dip2px(getContext(),18));
            //画出天数
            canvas.drawText(day, paddingLeft + (contentWidth -(rectDay.width()+dayRect.width()+30))/2+rectDay.width()+30, (z2 - rectDay.height()/2), mTextPaint);
        } else {
            mTextPaint.setTextSize(dip2px(getContext(),18));
            //画出逾期
            canvas.drawText(delayStr,paddingLeft + (contentWidth -(rectDay.width()+dayRect.width()+delayRect.width()+60))/2, (z2 - rectDay.height()/2), mTextPaint);
            mTextPaint.setTextSize(dip2px(getContext(),44));
            mTextPaint.setColor(textColor);
        //画出剩余天数
            canvas.drawText(remainingDays,paddingLeft + (contentWidth -(rectDay.width()+dayRect.width()+delayRect.width()+60))/2+delayRect.width()+30, (z2 - rectDay.height()/2), mTextPaint);

            mTextPaint.setTextSize(dip2px(getContext(),18));
            //画出天数
            canvas.drawText(day, paddingLeft + (contentWidth -(rectDay.width()+dayRect.width()+delayRect.width()+60))/2+delayRect.width()+30+rectDay.width()+30, (z2 - rectDay.height()/2), mTextPaint);
        }

        mTextPaint.setTypeface(defaultFont);
        //描述
        mTextPaint.setTextSize(dip2px(getContext(),14));
        // Description is centered horizontally, with its baseline half its own height below z2.
        canvas.drawText(descrip, paddingLeft + (contentWidth-describeRect.width())/2,  z2 +describeRect.height()/2, mTextPaint);
        //画出日期
        mTextPaint.setTypeface(boldFont);
        mTextPaint.setTextSize(dip2px(getContext(), 21));
        // Date baseline sits 4/3 of the date height below the description baseline.
        canvas.drawText(date, paddingLeft + (contentWidth-dateRect.width())/2, z2 + describeRect.height()/2 + dateRect.height()+dateRect.height()/3, mTextPaint);

        paint.setStrokeWidth(2);
        paint.setColor(getResources().getColor(R.color.gray1));
        // Two 40px rules flank the date, each 10px from the text, at the date's mid-height
        // (baseline minus half its height).
        canvas.drawLine(paddingLeft + (contentWidth-dateRect.width())/2-50,
                z2 + describeRect.height()/2 + dateRect.height()+dateRect.height()/3-dateRect.height()/2,paddingLeft + (contentWidth-dateRect.width())/2-10,z2 + describeRect.height()/2 + dateRect.height()+dateRect.height()/3-dateRect.height()/2,paint);

        canvas.drawLine(paddingLeft + (contentWidth-dateRect.width())/2+dateRect.width()+10,
                z2 + describeRect.height()/2 + dateRect.height()+dateRect.height()/3-dateRect.height()/2,paddingLeft + (contentWidth-dateRect.width())/2 + dateRect.width()+50, z2 + describeRect.height()/2 + dateRect.height()+dateRect.height()/3-dateRect.height()/2, paint);
        //画出星期
        mTextPaint.setTypeface(defaultFont);
        mTextPaint.setTextSize(dip2px(getContext(),14));
        canvas.drawText(weekday, paddingLeft + (contentWidth-weekRect.width())/2,  z2 +
                describeRect.height()/2 + dateRect.height()+dateRect.height()/3+weekRect.height()+weekRect.height()/3, mTextPaint);

        //开始画转型
        float  startX = (float) (z1 - (circleValue+distance) * Math.sin(Math.PI / 6.0f));
        // The end points use radii 10px shorter (inner) and 10px longer (outer); only the tick at
        // index progress is drawn between them.
        float  endX = (float) (z1 - (circleValue+distance-10) * Math.sin(Math.PI / 6.0f));
        // Every tick starts 30 degrees left of straight down, with x = z1 - r·sin30° and y = z2 +
        // r·cos30°; the canvas rotation, not these coordinates, moves later ticks around the ring.
        float startY = (float) (z2 + (circleValue+distance) * Math.cos(Math.PI / 6.0f));
        float endY = (float)  (z2 + (circleValue+distance-10) * Math.cos(Math.PI / 6.0f));


        float  lastStartX = (float) (z1 - (circleValue+distance+lineLength) * Math.sin(Math.PI / 6.0f));
        float  lastEndX = (float) (z1 - (circleValue+distance+lineLength+10) * Math.sin(Math.PI / 6.0f));
        float lastStartY = (float) (z2 + (circleValue+distance+lineLength) * Math.cos(Math.PI / 6.0f));
        float lastEndY = (float)  (z2 + (circleValue+distance+lineLength+10) * Math.cos(Math.PI / 6.0f));
        // Saved so restore() undoes all 60 rotations applied in the loop.
        canvas.save();

        paint.setStrokeWidth(3);

        // The gradient fraction i*5/300 runs from 0 at the first tick to 295/300 at the last, so i
        // = 30 gets the exact midpoint color.
        ArgbEvaluator evaluator = new ArgbEvaluator();
        for (int i = 0; i < 60; i++) {
            int color = (int) evaluator.evaluate(i * 5 / 300.0f, Color.parseColor("#463aed"), Color.parseColor("#ff008a"));
            // Gray beyond progress; with progress 0 only tick 0 is colored, drawn in its longer
            // form.
            if (i > progress) {
                paint.setColor(getResources().getColor(R.color.gray1));
                canvas.drawLine(startX,startY,lastStartX,lastStartY, paint);
                canvas.drawCircle(startX, startY, 1.5f, paint);
                canvas.drawCircle(lastStartX, lastStartY, 1.5f, paint);


            } else {
                paint.setColor(color);

                if (i == progress) {
                    canvas.drawLine(endX,endY,lastEndX,lastEndY, paint);
                    canvas.drawCircle(endX, endY, 1.5f, paint);
                    canvas.drawCircle(lastEndX, lastEndY, 1.5f, paint);
                } else {
                    canvas.drawLine(startX,startY,lastStartX,lastStartY, paint);
                    canvas.drawCircle(startX, startY, 1.5f, paint);
                    canvas.drawCircle(lastStartX, lastStartY, 1.5f, paint);
                }
            }


            // An inner ring of dots at radius 35px inside the ticks.
            float bigX = (float) (z1 - (circleValue+distance-35) * Math.sin(Math.PI / 6.0f));
            float bigY = (float) (z2 + (circleValue+distance-35) * Math.cos(Math.PI / 6.0f));

            // Ticks 12, 30 and 48 get a 9px radial dash on the inner ring instead of a dot.
            if (i == 12||i == 30||i == 48) {

                float  lastStartXBig = (float) (z1 - (circleValue+distance-35-4.5) * Math.sin(Math.PI / 6.0f));
                float  lastStartYBig = (float) (z2 + (circleValue+distance-35-4.5) * Math.cos(Math.PI / 6.0f));

                float  lastEndXBig = (float) (z1 - (circleValue+distance-35+4.5) * Math.sin(Math.PI / 6.0f));
                float  lastEndYBig = (float) (z2 + (circleValue+distance-35+4.5) * Math.cos(Math.PI / 6.0f));

                canvas.drawLine(lastStartXBig,lastStartYBig,lastEndXBig,lastEndYBig, paint1);

                canvas.drawCircle(lastStartXBig, lastStartYBig, 1.5f, paint1);
                canvas.drawCircle(lastEndXBig, lastEndYBig, 1.5f, paint1);

            } else {
                canvas.drawCircle(bigX, bigY, 1.5f, paint1);

            }

            // A positive rotation turns clockwise on screen, so the same coordinates place the
            // next tick 5 degrees further around the center.
            canvas.rotate(5, z1, z2);
        }
        canvas.restore();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // These Rects are recreated here. onDraw and setRemainingDays read them afterwards.
        mTextPaint.setTextSize(dip2px(getContext(),18));
        /*逾期*/
        delayRect = new Rect();
        mTextPaint.getTextBounds(delayStr, 0, delayStr.length(), delayRect);

        /*剩余天数*/
        mTextPaint.setTextSize(dip2px(getContext(),44));
        rectDay = new Rect();
        mTextPaint.getTextBounds(remainingDays, 0, remainingDays.length(), rectDay);

        /*天数*/
        mTextPaint.setTextSize(dip2px(getContext(),18));
        dayRect = new Rect();
        mTextPaint.getTextBounds(day, 0, day.length(), dayRect);

        //描述
        describeRect = new Rect();
        mTextPaint.setTextSize(dip2px(getContext(),14));
        mTextPaint.getTextBounds(descrip, 0, descrip.length(), describeRect);

        //日期
        dateRect = new Rect();
        mTextPaint.setTextSize(dip2px(getContext(), 21));
        mTextPaint.getTextBounds(date, 0, date.length(), dateRect);

        //星期
        weekRect = new Rect();
        mTextPaint.setTextSize(dip2px(getContext(),14));
        mTextPaint.getTextBounds(weekday, 0, weekday.length(), weekRect);

        // The text block's width is the widest of the description, the date and the number row.
        float maxWidth = Math.max(describeRect.width(), dateRect.width());

        // The delay label and its 30px gap count only when delayStr is non-empty.
        int del = "".equals(delayStr) ? 0:delayRect.width()+30;

        maxWidth = Math.max(maxWidth,rectDay.width()+del+30+dayRect.width());

        float maxHeight = rectDay.height()+30+describeRect.height()+dateRect.height()+weekRect.height();

        // The larger of the block's width and height is used as the diameter of the text area.
        float circleWidth = Math.max(maxHeight, maxWidth);

        // E.g. circleWidth 300 and a number 90px wide give 150 + 30 + 30 = 210.
        circleValue = (int) (circleWidth / 2) + 30+rectDay.width()/3;

        int measureWidth;
        if (widthMode == MeasureSpec.EXACTLY) {
            // Parent has told us how big to be. So be it.
            measureWidth = widthSize;
        } else {

            // Without an exact size the view wraps the full ring: the diameter to the tick ends
            // plus padding, e.g. (210 + 42 + 36) * 2 = 576 at density 2.
            measureWidth = getPaddingLeft() + (circleValue+distance+lineLength)*2 + getPaddingRight();
        }

        int measureHeight;
        if (heightMode == MeasureSpec.EXACTLY) {
            measureHeight = heightSize;
        } else {
            measureHeight = getPaddingTop() + (circleValue+distance+lineLength)*2 + getPaddingBottom();
        }
        setMeasuredDimension(measureWidth ,measureHeight);
    }


    public void setRemainingDays(String remainingDays, int cycle) {
        int pro = 0;
        // A value starting with 逾期 or "-" is treated as overdue; its progress target stays 0.
        // Otherwise the value must parse as a float, and the target is its share of cycle on the
        // 60-tick scale, e.g. "15" with cycle 30 gives 30.
        if (!remainingDays.startsWith("逾期") && !remainingDays.startsWith("-")){
            this.remainingDays = remainingDays;
            delayStr = "";
            pro = Math.round(Float.valueOf(remainingDays) / cycle *60);
        }else {
            this.remainingDays = remainingDays.replace("逾期", "");
            this.remainingDays = this.remainingDays.replace("-", "");
            delayStr = "逾期";
            // Reuses the existing Rects, which onMeasure recreates on each pass.
            mTextPaint.setTextSize(dip2px(getContext(),18));
            /*逾期*/
            mTextPaint.getTextBounds(delayStr, 0, delayStr.length(), delayRect);
        }

        // rectDay is refreshed at once so a draw before the next measure uses the new width;
        // requestLayout then recomputes every Rect and the radius.
        mTextPaint.setTextSize(dip2px(getContext(),44));
        mTextPaint.getTextBounds(this.remainingDays, 0, this.remainingDays.length(), rectDay);
        requestLayout();
        invalidate();
        // The ring always restarts full; if the target is 60 or more, the countdown loop never
        // runs and the listener is not called.
        progress = 60;
        doAnim(pro);
    }

    public void setDate(String date) {
        // Expects yyyy-MM-dd: the second and third dash-separated parts become month and day,
        // joined with 月 and 日; an empty input clears the date text.
        StringBuilder nextDay = new StringBuilder();
        if (!TextUtils.isEmpty(date)) {
            String[] day = date.split("-");
            nextDay.append(day[1]).append("月").append(day[2]).append("日");
        }
        this.date = nextDay.toString();
        invalidate();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        // On an empty or unparseable date the weekday keeps its previous value.
        try {
            d = TextUtils.isEmpty(date) ? null : format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (d != null) {
            weekday = getWeekOfDate(d);
        }
        // The date width feeds the ring size, so a new layout pass is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void doAnim(final int pro) {
        invalidate();
        // Starting a new generation makes any older thread exit on its next loop check.
        final int generation = ++animGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Steps down one tick every 50ms: going from 60 to 30 takes 30 steps, about 1.5
                // seconds.
                while (progress > pro && generation == animGeneration) {
                    try {
                        progress--;
                        // Fires on the background thread, once, when progress reaches the target;
                        // a listener must be set before an animation gets there.
                        if (progress <= pro){
                            vaccineTableAnimListener.animCallback(true);
                        }
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // postInvalidate is the variant that may be called from a non-UI thread.
                    postInvalidate();
                }
            }
        }).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * doAnim calls animCallback(true) when the countdown reaches its target.
     */
    public interface VaccineTableAnimListener{
        void animCallback(boolean isOk);
    }

    public void setVaccineTableAnimListener(VaccineTableAnimListener vaccineTableAnimListener) {
        this.vaccineTableAnimListener = vaccineTableAnimListener;
    }

    /**
     * Rounds by adding 0.5 before truncating: 18dp at density 2.75 is 49.5, which becomes 50px.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    /**
     * Uses scaledDensity, so the result also follows the user's font-size setting.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }


    public static String getWeekOfDate(Date dt) {
        String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
        Calendar cal = Calendar.getInstance();
        if (dt != null) {
            cal.setTime(dt);
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weekDays
        // directly; a null date leaves the calendar at the current time.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];
    }
}
