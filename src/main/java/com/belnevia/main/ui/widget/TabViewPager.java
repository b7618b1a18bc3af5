/*
 * ViewPager whose swiping can be switched off with setSlipping, and which only intercepts touches
 * whose y lies below a quarter of MyApplication.screenHeigh, so gestures in the upper area go to
 * the child views.
 */
package com.belnevia.main.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.belnevia.main.application.MyApplication;

public class TabViewPager extends ViewPager

{

    private boolean isSlipping = true;
    private Context context;
    int heightPixels;


    public TabViewPager(Context context, int heightPixels) {
        super(context);
        this.context = context;
        this.heightPixels = heightPixels;

    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 只拦截屏幕上方四分之一以下区域的滑动
        if (ev.getY() > MyApplication.screenHeigh / 4) {
            // With screenHeigh 1920 the limit is 480, so a drag at y 600 reaches normal paging
            // while one at y 300 never does; with screenHeigh 1 the limit is 0, and this check
            // returns false for every touch.
            if (MyApplication.screenHeigh == 1) {
                return false;
            }

            if (this.isSlipping) {
                return super.onInterceptTouchEvent(ev);
            }
            return false;
        }
        return false;


    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // When swiping is off, touches are returned unhandled, so the current page stays in place.
        if (this.isSlipping) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void setSlipping(boolean isSlipping) {
        this.isSlipping = isSlipping;
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        super.setOffscreenPageLimit(limit);
    }


}
