package com.belnevia.main.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view of the home and "my" pages; the pull-to-refresh frames around it ask it whether it
 * is at its top.
 */
public class BackScrollView extends ScrollView {

    public BackScrollView(Context context) {
        super(context);
    }

    public BackScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
