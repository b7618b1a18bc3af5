/*
 * Shows the myreplyactivity layout only; the click and back handlers that BaseActivity requires
 * are left empty.
 */
package com.belnevia.main.ui.activity.user;

import android.os.Bundle;
import android.view.View;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;

public class MyReplyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myreplyactivity);
    }

    @Override
    public void onClick(View arg0) {

    }

    @Override
    public void onBackClick(View view) {

    }
}
