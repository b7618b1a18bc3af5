/*
 * Contract for a banner page holder: createView builds the page view, and UpdateUI binds one data
 * item at a given position.
 */
package com.belnevia.main.ui.widget.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, final int position, T data);

}
