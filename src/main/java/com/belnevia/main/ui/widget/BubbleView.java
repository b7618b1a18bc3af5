package com.belnevia.main.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

/**
 * Area over the live video where balloons rise. Each balloon kind has its own colour;
 * setIndex(i) sends up one balloon of kind i from the bottom, which drifts sideways, fades and is
 * removed at the top.
 */
public class BubbleView extends FrameLayout {

    /** One colour per balloon kind. */
    private static final int[] COLORS = {0xffff6b81, 0xffffc048, 0xff94cd26, 0xff4fc3f7, 0xffb388ff};
    private static final int DURATION = 3000;
    private final Random random = new Random();

    public BubbleView(Context context) {
        super(context);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Number of balloon kinds; valid indexes for setIndex run from 0 to getCount() - 1.
     */
    public int getCount() {
        return COLORS.length;
    }

    public void setIndex(int index) {
        if (index < 0 || index >= COLORS.length) {
            return;
        }
        int size = (int) (getResources().getDisplayMetrics().density * 30);
        final ImageView balloon = new ImageView(getContext());
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(COLORS[index]);
        balloon.setImageDrawable(shape);
        LayoutParams params = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(balloon, params);

        float rise = getHeight() > size ? getHeight() - size : size * 4;
        float drift = (random.nextFloat() - 0.5f) * size * 3;
        ObjectAnimator up = ObjectAnimator.ofFloat(balloon, "translationY", 0, -rise);
        ObjectAnimator side = ObjectAnimator.ofFloat(balloon, "translationX", 0, drift);
        ObjectAnimator fade = ObjectAnimator.ofFloat(balloon, "alpha", 1f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(up, side, fade);
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(balloon);
            }
        });
        set.start();
    }
}
