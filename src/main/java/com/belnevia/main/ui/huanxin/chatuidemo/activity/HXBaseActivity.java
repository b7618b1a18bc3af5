/*
 * Base activity for chat screens that keeps the user logged in to the chat server while a screen
 * is in front. One listener instance is added to the chat manager on resume and removed on pause.
 * When the connection drops, the listener moves to the UI thread. If a network is available and
 * login details are stored, it logs in again; otherwise it shows a no-network toast. Two title-bar
 * handlers just finish the activity.
 */
package com.belnevia.main.ui.huanxin.chatuidemo.activity;

import android.os.Bundle;
import android.view.View;

import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.BaseModule;
import com.belnevia.main.util.HuanXin_Login;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.util.NetUtils;

public class HXBaseActivity  extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * A single final instance, so the object added in onResume is the same one
     * removeConnectionListener finds in onPause.
     */
    private final MyConnectionListener connectionListener = new MyConnectionListener();

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered while this activity is resumed and removed in onPause.
        EMChatManager.getInstance().addConnectionListener(connectionListener);
    }

    @Override
    protected void onPause() {
        EMChatManager.getInstance().removeConnectionListener(connectionListener);
        super.onPause();
    }

    @Override
    public void onBackClick(View v) {

    }

    @Override
    public void onClick(View v) {

    }
    /**
     * Public and taking one View, so a layout can name it as an android:onClick handler; it only
     * closes the screen.
     */
    public void back(View view) {
        finish();
    }

    public void onTitleBarLeftBtnClick(View view) {
        finish();
    }
    /** Logs in to the chat server again after the connection drops. */
    private class MyConnectionListener implements EMConnectionListener{

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(final int error) {
            // Wrapping the work in runOnUiThread puts the toast and the login call on the main
            // thread, whatever thread invokes onDisconnected.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // -1023 and -1014 are left without a re-login
                    if(error==-1023||error==-1014){
                        //显示帐号已经被移除
                    }else {
                        // A re-login is tried only when user info exists and a password is stored;
                        // with no network, the toast is all that happens.
                        if(NetUtils.hasNetwork(HXBaseActivity.this)){
                            //连接不到聊天服务器
                            if(getUserInfo()!=null){
                                String mm = BaseModule.getInstance().getPassword();
                                if(mm!=null){
                                    HuanXin_Login.huanXinLogin(HXBaseActivity.this,getUserInfo().getUserId(),getUserInfo().getMm());
                                }

                            }

                        }
                        else{
                            toast("当前网络不可用，请检查网络设置");//当前网络不可用，请检查网络设置
                        }
                    }
                }
            });
        }
    }
}
