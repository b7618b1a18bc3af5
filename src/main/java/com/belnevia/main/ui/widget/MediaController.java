package com.belnevia.main.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The framework's media controller, under the name the live player screen declares its controller
 * field with.
 */
public class MediaController extends android.widget.MediaController {

    public MediaController(Context context) {
        super(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
