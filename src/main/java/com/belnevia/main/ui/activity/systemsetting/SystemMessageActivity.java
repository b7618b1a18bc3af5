/*
 * Shows the current user's system messages in a list, or a no-data text when there are none.
 * onCreate loads the layout, then init creates the result module and starts a background request
 * through startThread, using an action built from the user id and a Presistence object. showOnPost
 * later reads the module's isReturn flag and list to fill the ListView. Opening the screen also
 * stores -1 as the unread system-message count and sends the sum broadcast.
 */
package com.belnevia.main.ui.activity.systemsetting;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.network.Presistence;
import com.belnevia.main.presistence.systemmessage.SystemInfo;
import com.belnevia.main.presistence.systemmessage.SystemMessageInfoAction;
import com.belnevia.main.presistence.systemmessage.SystemMessageInfoModule;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.adapter.SystemInfoMessageAdapter;
import com.belnevia.main.util.SendBroadCastUtil;
import com.belnevia.main.util.SharePrefenceUtil;

import java.util.ArrayList;

/**
 * ## Program Name       :   SystemMessageActivity
 * ## Program Description:  系统消息
 */
public class SystemMessageActivity extends BaseActivity {

    /**
     * Receives the request's result: the isReturn flag and the list that showOnPost reads.
     */
    SystemMessageInfoModule systemmessageinfomodule;
    ListView listview;
    TextView textview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.systemmessageactivity);
        init();
        setReceiver();
    }
    private void init(){
        systemmessageinfomodule = new SystemMessageInfoModule();
        listview = (ListView)findViewById(R.id.systemlistview);
        textview = (TextView)findViewById(R.id.systemnodata);
        // Runs only after both views are bound, because showOnPost later changes their visibility.
        getSystemMessageInfo();
    }

    private void setReceiver(){
        SharePrefenceUtil sp_unreadsystem = new SharePrefenceUtil(this, IConstants.NUM_UNREADSYSTEM);
        // This runs on every open, so the stored unread count is -1 until something else writes
        // the key.
        sp_unreadsystem.saveInt(IConstants.NUM_UNREADSYSTEM, -1);
        SendBroadCastUtil.sendSumBroad(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showOnPost() {
        super.showOnPost();
        // isReturn works as a one-shot flag: clearing it means the adapter is not rebuilt again
        // until a new result sets it.
        if (systemmessageinfomodule.isReturn){
            systemmessageinfomodule.isReturn = false;
            ArrayList<SystemInfo> list = systemmessageinfomodule.list;
            // A null list and an empty list both hide the ListView and show the no-data text.
            if(list!=null&&list.size()>0){
                listview.setVisibility(View.VISIBLE);
                textview.setVisibility(View.GONE);
                SystemInfoMessageAdapter adpater = new SystemInfoMessageAdapter(this,list);
                listview.setAdapter(adpater);
            }else{
                listview.setVisibility(View.GONE);
                textview.setVisibility(View.VISIBLE);
            }
        }
    }
    private void getSystemMessageInfo() {
        // Assumes a logged-in user is loaded; the request is keyed by that user's id.
        String userId = this.getUserInfo().getUserId();
        SystemMessageInfoAction systemmessageinfoaction = new SystemMessageInfoAction(userId);
        Presistence presistence = new Presistence(this);
        this.startThread(systemmessageinfoaction, systemmessageinfomodule, presistence);
    }

    @Override
    public void onBackClick(View view) {

    }
}
