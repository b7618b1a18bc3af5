/*
 * Settings screen: a list whose positions open notice settings, three ServiceTermsActivity pages,
 * or a clear-cache dialog, plus an exit/login label and a version label. The exit label returns to
 * MainActivity, broadcasts sign-out and exit events, and, only when a login token existed at init,
 * clears stored user info and logs out of the chat service. Clearing the cache wipes files and
 * databases, then rebuilds the saved list of conversation names and deletes every conversation in
 * it except "admin". Taps on the version label are recorded by click2.
 */
package com.belnevia.main.ui.activity.systemsetting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.BaseModule;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.ui.activity.registerandlogin.ServiceTermsActivity;
import com.belnevia.main.ui.adapter.SystemSettingAdapter;
import com.belnevia.main.ui.huanxin.chatuidemo.db.DbOpenHelper;
import com.belnevia.main.ui.huanxin.chatuidemo.db.InviteMessgeDao;
import com.belnevia.main.util.CacheManager;
import com.belnevia.main.util.HuanXin_Login;
import com.belnevia.main.util.SendBroadCastUtil;
import com.belnevia.main.util.SharePrefenceUtil;
import com.belnevia.main.util.Utils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.Hashtable;

/**
 * ## Program Name       :   SystemSettingActivity
 * ## Program Description:  系统Activity
 */
public class SystemSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    ListView listview;
    TextView tv_exit;
    TextView tv_versionname;
    /**
     * Set once in init from the login token; later only decides whether user info is cleared and
     * the chat session logged out on exit.
     */
    boolean islogin;

    /**
     * Store for conversation names; used only from the clear-cache dialog, which opens after
     * onCreate has assigned it.
     */
    SharePrefenceUtil sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.systemsettingactivity);
        // Any exception from init is printed and the screen still opens, possibly only partly set
        // up.
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sp = new SharePrefenceUtil(this, SharePrefenceUtil.CONVERSATIONLISTUSERNAME);
    }


    private void init() throws Exception{
        tv_versionname = (TextView)findViewById(R.id.tv_versionname);
        listview = (ListView)findViewById(R.id.listview);
        SystemSettingAdapter adapter = new SystemSettingAdapter(this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
          tv_exit = (TextView)findViewById(R.id.tv_exit);
        // A non-empty token labels the button "log out"; otherwise it reads "log in". Both labels
        // run the same handler in onClick.
        if (!TextUtils.isEmpty(this.getLoginToken())){
            tv_exit.setText("退出账号");
            islogin = true;
        }else{
            tv_exit .setText("登     录");
            islogin = false;
        }
        tv_exit.setOnClickListener(this);
        tv_versionname.setText("大白妈妈:"+ Utils.getVersionName(this));
        tv_versionname.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if (v == tv_exit){
            // The INDEXTAG flag is saved as true before MainActivity is started.
            SharePrefenceUtil index = new SharePrefenceUtil(this, MainActivity.INDEXTAG);
            index.saveBoolean(MainActivity.INDEXTAG, true);
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
            toast("退出成功");
            //退出切换宝宝
            Intent ex = new Intent("exitBabyList");
            sendBroadcast(ex);
            if (islogin){
                SharePrefenceUtil su = new SharePrefenceUtil(this, SharePrefenceUtil.USERINFO);
                su.clear();
                try{
                    // Wrapped so that a chat-logout failure does not skip the broadcasts and
                    // finishes below.
                    HuanXin_Login.exitHuanXin();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            sendBroadcast(new Intent("sign_out"));
            SendBroadCastUtil.sendExitBroadCast(this);
            MainActivity.getInstance().finish();
            this.finish();
            MyApplication.mTencent.logout(getApplicationContext());
        }else if (v==tv_versionname){
            click2();
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
        // Positions follow the adapter's rows: 0 notices, 1 statement, 2 help, 3 about, 4 clear
        // cache; any other position does nothing.
        switch (position){
            case 0:
                Intent intent = new Intent(this, NoticeActivity.class);
                startActivity(intent);
                break;
            case 1:
                Intent shenging = new Intent(this,ServiceTermsActivity.class);
                shenging.putExtra(ServiceTermsActivity.WEBVIEWSERVICEKEY,ServiceTermsActivity.SHENGMING);
                startActivity(shenging);
                break;
            case 2:
                Intent help = new Intent(this,ServiceTermsActivity.class);
                help.putExtra(ServiceTermsActivity.WEBVIEWSERVICEKEY,ServiceTermsActivity.HELP);
                startActivity(help);
                break;
            case 3:
                Intent about = new Intent(this,ServiceTermsActivity.class);
                about.putExtra(ServiceTermsActivity.WEBVIEWSERVICEKEY,ServiceTermsActivity.ABOUT);
                startActivity(about);
                break;
            case 4:
                new AlertDialog.Builder(this)
                        .setTitle("您确定要清除缓存？")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The shared module is flagged as cleared before any files
                                        // or databases are removed.
                                        BaseModule.getInstance().setIsclear(true);
                                        com.belnevia.main.util.CacheManager.deleteFolderFile("", false);
                                        CacheManager.cleanDatabaseByName(SystemSettingActivity.this, DbOpenHelper.getUserDatabaseName());
                                        CacheManager.cleanDatabases(SystemSettingActivity.this);
                                        CacheManager. cleanInternalCache(SystemSettingActivity.this);

                                        // The per-user chat database is named from the user id;
                                        // for id 42 this is "huser42_demo.db".
                                        String name = "huser"+ SystemSettingActivity.this.getUserInfo().getUserId()+"_demo.db";
                                        CacheManager.cleanDatabaseByName(SystemSettingActivity.this, name);
                                        SystemSettingActivity.this.toast("已清除");
                                        //删除环信聊天列表中的数据
                                        try {
                                            String usernamelist = sp.getString(SharePrefenceUtil.CONVERSATIONLISTUSERNAME);
                                            Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
                                            // Holds the conversation table's lock while iterating
                                            // its values.
                                            synchronized (conversations) {
                                                // "firstname" is a fixed head token, so the joined
                                                // list is never empty and the loop below skips it.
                                                String username = "firstname";
                                                for (EMConversation conversation : conversations.values()) {
                                                    // Conversations with no messages are left out of the
                                                    // list and so are not deleted.
                                                    if (conversation.getAllMessages().size() != 0) {
                                                        String admin_username = conversation.getUserName();
                                                        // A conversation named "admin" is never added, so it
                                                        // survives the clear. Example: "a" with 3 messages,
                                                        // "admin" with 1 and "b" with 0 give "firstname_a",
                                                        // and only "a" is deleted.
                                                        if (!admin_username.equals("admin")) {
                                                            username = username + "_" + admin_username;
                                                        }
                                                    }
                                                }
                                                // The list is saved every time, replacing any stored one.
                                                sp.saveString(SharePrefenceUtil.CONVERSATIONLISTUSERNAME, username);
                                                usernamelist = username;
                                            }
                                            // This splits the list just built and saved, so every
                                            // current conversation is deleted on this clear.
                                            String[] usernamearr = usernamelist.split("_");
                                            for (int j =0;j<usernamearr.length;j++){
                                                String docusername = usernamearr[j];
                                                if (!docusername.equals("firstname")){
                                                    deleteConversation(docusername);
                                                    // The whole conversation-name store is cleared again
                                                    // after each deletion.
                                                    sp.clear();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        //停止接收doctorid的sp
                                        SharePrefenceUtil stopsp = new SharePrefenceUtil(SystemSettingActivity.this, "stopdoctorid");
                                        stopsp.clear();
                                        // This local sp shadows the field and clears the
                                        // "isclearsystem" store, not the conversation-name store.
                                        SharePrefenceUtil sp = new SharePrefenceUtil(SystemSettingActivity.this, "isclearsystem");
                                        sp.clear();
                                        // The exit broadcast is sent only after every cleanup step
                                        // above has run.
                                        SendBroadCastUtil.sendExitBroadCast(SystemSettingActivity.this);
                                    }
                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
                break;
        }
    }
    /**
     * Deletes the chat SDK's conversation for the name, passing false for both flags, and the
     * invite messages stored for that name.
     */
    private void deleteConversation(String docusername) {
        EMChatManager.getInstance().deleteConversation(docusername, false, false);
        InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(this);
        inviteMessgeDao.deleteMessage(docusername);
    }

    @Override
    public void onBackClick(View view) {

    }
    /**
     * Times of the last three taps on the version label, oldest first; all start at 0.
     */
    long[] mHits = new long[3];
   public void click2() {
        // Shifts the times left by one, dropping the oldest, so the newest tap can go in the last
        // slot.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间小于500，即连续3次点击
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // True when three taps fall within 500 ms: taps at 1000, 1200 and 1400 give mHits[0] =
        // 1000, which is at least 1400 − 500 = 900. Before three taps, a leading 0 fails the test
        // once uptime exceeds 500 ms.
        if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
        }
    }
}
