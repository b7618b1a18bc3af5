/*
 * A view whose whole look is worked out in onDraw from isOn and its current size, so every change
 * of state needs only invalidate. Each constructor runs init, so the click handling exists however
 * the view is created. The measured size falls back to 52 by 30 dp when the parent leaves it free.
 */
package com.belnevia.main.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track, green when on and grey when off, with a white knob on the
 * matching side. A tap flips it and tells the listener; setOn only changes what is shown.
 */
public class SwitchButton extends View {

    private boolean isOn;
    private OnSwitchStateChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        super(context);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped and redrawn before the listener runs, so the listener
                // receives the new value.
                isOn = !isOn;
                invalidate();
                if (listener != null) {
                    listener.onSwitchStateChange(isOn);
                }
            }
        });
    }

    public void setOn(boolean on) {
        isOn = on;
        invalidate();
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 52 dp default when the size is unspecified, caps it at an AT_MOST
        // limit and takes an EXACTLY size as given; at density 2 the default is 104 by 60 pixels.
        int width = resolveSize((int) (52 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // Half the height is both the corner radius, which makes the ends fully round, and the
        // knob's centre y; with h = 60 the knob centre sits at x 30 when off or at w minus 30 when
        // on.
        float radius = h / 2f;
        track.set(0, 0, w, h);
        paint.setColor(isOn ? 0xff94cd26 : 0xffcccccc);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float knobX = isOn ? w - radius : radius;
        // The knob is 3 pixels smaller than the track radius, so a rim of the track colour shows
        // around it.
        canvas.drawCircle(knobX, radius, radius - 3, paint);
    }

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }
}
