/*
 * Shows a screen by inflating activity_systemurl_layout in onCreate; it has no other behavior, and
 * its back-click handler does nothing.
 */
package com.belnevia.main.ui.activity.systemsetting;

import android.os.Bundle;
import android.view.View;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;

public class SystemURLActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_systemurl_layout);
    }

    @Override
    public void onBackClick(View view) {

    }
}
