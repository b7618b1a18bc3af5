/*
 * Shows two on/off switches whose states persist in a shared-preferences store named
 * "swichbuttonstatus" under the keys "button1" and "button2". init reads the stored values to set
 * each switch and then registers listeners that write every later change back. Both listeners
 * share the one preferences object created in init. The click and back-click handlers do nothing.
 */
package com.belnevia.main.ui.activity.systemsetting;

import android.os.Bundle;
import android.view.View;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.ui.widget.SwitchButton;
import com.belnevia.main.util.SharePrefenceUtil;

/**
 * ## Program Name       :   NoticeActivity
 * ## Program Description:  通知
 */
public class NoticeActivity extends BaseActivity  {

    SwitchButton swithbutton1;
    SwitchButton swithbutton2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noticeactivity);
        init();
    }


    private void init(){
        // Declared final so that both anonymous listeners below can capture this one store.
        final SharePrefenceUtil sp = new SharePrefenceUtil(this, "swichbuttonstatus");
        swithbutton1 = (SwitchButton)findViewById(R.id.switch_button1);
        swithbutton2 = (SwitchButton)findViewById(R.id.switch_button2);
        boolean button1 = sp.getSwichBuggonBoolean("button1");
        boolean button2 = sp.getSwichBuggonBoolean("button2");
        // No listener is attached yet, so restoring the saved state here cannot trigger a save.
        swithbutton1.setOn(button1);
        swithbutton2.setOn(button2);
        swithbutton1.setOnSwitchStateChangeListener(new SwitchButton.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                // Both branches store exactly isOn, so the saved value always equals the switch's
                // new state.
                if (isOn){
                    sp.saveBoolean("button1",true);
                }else{
                    sp.saveBoolean("button1",false);
                }
            }
        });
        swithbutton2.setOnSwitchStateChangeListener(new SwitchButton.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                // Same rule as the first switch, but under the key "button2".
                if (isOn){
                    sp.saveBoolean("button2",true);
                }else{
                    sp.saveBoolean("button2",false);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackClick(View view) {

    }
}
