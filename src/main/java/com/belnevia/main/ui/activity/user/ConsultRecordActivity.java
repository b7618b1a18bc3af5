/*
 * Shows the signed-in user's consultation records as a paged list and keeps it current. getRecord
 * sends one page request on a worker thread through BaseActivity, and the reply comes back in
 * showOnPost through recordmodule.isReturn and recordmodule.list. showOnPost either builds the
 * adapter or appends rows to mylist and moves pageindex forward. Pull-to-refresh, the
 * "list_refreash" broadcast and onRestart all reset mylist and pageindex to page 1 before
 * requesting again. onRestart can instead patch a single row in place from values that
 * MyApplication holds after a rating, so the list is not reloaded.
 */
package com.belnevia.main.ui.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.network.Presistence;
import com.belnevia.main.presistence.myrecord.Record;
import com.belnevia.main.presistence.myrecord.RecordAction;
import com.belnevia.main.presistence.myrecord.RecordModule;
import com.belnevia.main.ui.adapter.MyAskRecordAdapter;
import com.belnevia.main.ui.huanxin.chatuidemo.NewChatAct.FinishChatActivity;
import com.belnevia.main.ui.huanxin.chatuidemo.utils.toChatUtil;
import com.belnevia.main.ui.interfaces.PingJiaClick;
import com.belnevia.main.util.Log;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class ConsultRecordActivity extends BaseActivity {
    /**
     * Filled by listViewConfig; init must run first so the listeners attach to a real view.
     */
    ZrcListView listview;
    RecordModule recordmodule;
    /**
     * Page size, sent with each request; a reply with exactly this many rows is taken to mean
     * another page may exist.
     */
    int pagesize = 15;
    /**
     * 1-based number of the next page to request; only showOnPost moves it forward, and every
     * refresh path sets it back to 1.
     */
    int pageindex = 1;
    /**
     * Backing list shared with the adapter; it is changed in place so the adapter keeps the same
     * reference.
     */
    ArrayList<Record> mylist = new ArrayList<Record>();
    MyAskRecordAdapter adapter;
    private PtrClassicFrameLayout ptrFrame;
    TextView tv_nodata;
    /**
     * Set when the chat for an unfinished record (status "0") is opened, and consumed by onRestart
     * to reload the list on return.
     */
    private boolean isRef = false;
    /**
     * Chooses startNoDialogThread over startThread in getRecord; refresh and load-more set it to
     * true, and nothing here sets it back to false.
     */
    private boolean isMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consultrecordactivity);
        init();
        // Both actions are registered, but onReceive acts only on "list_refreash"; the receiver is
        // removed again in onDestroy.
        IntentFilter sFilter = new IntentFilter();
        sFilter.addAction("list_refreash");
        sFilter.addAction("android.intent.action.SCREEN_OFF");
        registerReceiver(mBroadcastReceiver, new IntentFilter(sFilter));
        listViewConfig();
        // First load starts from an empty list at page 1, so showOnPost takes its "build adapter"
        // branch.
        mylist.clear();
        pageindex = 1;
        getRecord(getUserInfo().getUserId(), pageindex + "");
    }

    private void init() {
        recordmodule = new RecordModule();
        listview = (ZrcListView) findViewById(R.id.myrecord);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.fragment_rotate_header_with_view_group_frame);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Rows are cleared and the adapter notified before the request, so the old rows
                // are gone while page 1 loads and showOnPost sees an empty mylist.
                mylist.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                pageindex = 1;
                isMore = true;
                getRecord(getUserInfo().getUserId(), "1");
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows the pull gesture only when the list cannot scroll further up, so normal
                // scrolling is not taken as a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listview, header);
            }
        });
    }

    @Override
    public void onClick(View arg0) {

    }

    @Override
    public void onBackClick(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null or empty action is ignored; only "list_refreash" triggers a full reload from
            // page 1.
            String action = intent.getAction();
            if (null != action && !action.equals("")) {
                if (action.equals("list_refreash")) {
                    mylist.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                    pageindex = 1;
                    getRecord(getUserInfo().getUserId(), pageindex + "");
                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onRestart() {//评价完返回更新评价状态
        super.onRestart();
        // ASKINDEX is set to the row position when a status "2" record is opened for rating. When
        // ISREFUI is also set, that row is marked status "3" and given the three star values and
        // text from MyApplication. The flags are then cleared so the patch runs once.
        if (MyApplication.ISREFUI && MyApplication.ASKINDEX >= 0) {
            mylist.get(MyApplication.ASKINDEX).setHistatus("3");
            mylist.get(MyApplication.ASKINDEX).setStart1(MyApplication.rb1 + "");
            mylist.get(MyApplication.ASKINDEX).setStar2(MyApplication.rb2 + "");
            mylist.get(MyApplication.ASKINDEX).setStar3(MyApplication.rb3 + "");
            mylist.get(MyApplication.ASKINDEX).setMsg(MyApplication.evaluate_text);
            adapter.notifyDataSetChanged();
            MyApplication.ISREFUI = false;
            MyApplication.ASKINDEX = -1;
            MyApplication.evaluate_text = "";
        } else if (isRef) {
            mylist.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            pageindex = 1;
            getRecord(getUserInfo().getUserId(), pageindex + "");
            isRef = false;
        }
    }

    @Override
    public void showOnPost() {
        super.showOnPost();
        // Stops the pull header on every reply, even one with no new data.
        ptrFrame.refreshComplete();
        ArrayList<Record> list = null;
        // isReturn is cleared at once so a later showOnPost call does not reuse the same page.
        if (recordmodule.isReturn) {
            recordmodule.isReturn = false;
            list = recordmodule.list;
            listview.setRefreshSuccess("");
            if (null != list && list.size() > 0) {
                // A full page moves pageindex on. For example, page 1 returning 15 rows sets
                // pageindex to 2 for the next load-more, while 9 rows leaves it at 1.
                if (list.size() == pagesize) {
                    pageindex++;
                    listview.startLoadMore();
                    listview.setLoadMoreSuccess();
                } else if (list.size() < pagesize) {
                    listview.setLoadMoreSuccess();
                }
                // An empty mylist means this is the first page after a reset, so a new adapter is
                // built around mylist.
                if ((mylist.size() == 0)) {
                    mylist.addAll(list);
                    if (mylist.size() > 0) {
                        adapter = new MyAskRecordAdapter(this, mylist, new PingJiaClick() {
                            @Override
                            public void clickShareBtn(int postion, String name, String hisstutas, String recordid, String doctorid, String content, String star1, String star2, String star3, String logo) {
                                // The row status decides where a tap goes. "2" opens the chat to
                                // rate it and stores the position for onRestart. "3" opens the
                                // finished view with the stored stars and text. "0" reopens the
                                // chat and marks the list for reload. Any other status only shows
                                // a toast.
                                if ("2".equals(hisstutas)) {
                                    toChatUtil.toChatfromother(ConsultRecordActivity.this, doctorid, name, logo, recordid, "evaluate", hisstutas);
                                    MyApplication.ASKINDEX = postion;
                                } else if ("3".equals(hisstutas)) {
                                    Intent to = new Intent(ConsultRecordActivity.this, FinishChatActivity.class);
                                    to.putExtra("userId", doctorid);//医生id
                                    to.putExtra("recordId", recordid);//咨询id
                                    to.putExtra("chatfrom", "evaluatefinish");//类型
                                    to.putExtra("docname", name);
                                    to.putExtra("doclogo", logo);
                                    to.putExtra("content", content);
                                    to.putExtra("star1", star1);
                                    to.putExtra("star2", star2);
                                    to.putExtra("star3", star3);
                                    startActivity(to);
                                } else if ("0".equals(hisstutas)) {
                                    toChatUtil.toChatfromother(ConsultRecordActivity.this, doctorid, name, logo, recordid, "weiwancheng", hisstutas);
                                    isRef = true;
                                } else {
                                    ToastImage("订单已取消");
                                }
                            }
                        });
                        listview.setAdapter(adapter);
                    }
                } else if (!mylist.containsAll(list)) {
                    mylist.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    toast("没有更多记录了");
                }
            } else {
                // An empty or null page ends the load-more footer; the no-data view replaces the
                // list only when nothing at all is loaded.
                listview.setLoadMoreSuccess();
                if (mylist.isEmpty()) {
                    tv_nodata.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // Request code 1000 only writes a log entry; no other result is handled.
        if (requestCode == 1000) {
            Log.i("【返回咨询列表】");
        }
    }

    private void listViewConfig() {
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff94cd26);
        header.setCircleColor(0xff94cd26);
        listview.setHeadable(header);

        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(getResources().getColor(R.color.default_circle_indicator_fill_color));
        listview.setFootable(footer);

        // 设置列表项出现动画
        listview.setItemAnimForTopIn(R.anim.zlist_top_item_in);
        listview.setItemAnimForBottomIn(R.anim.zlist_bottom_item_in);
        // 下拉刷新事件回调
        listview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // The list's own pull-to-refresh runs the same reset as the frame's handler:
                // clear, page 1, then request page "1".
                mylist.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                pageindex = 1;
                isMore = true;
                getRecord(getUserInfo().getUserId(), "1");
            }
        });
        listview.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Load-more waits 1000 ms, then requests the page that pageindex currently names.
                listview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isMore = true;
                        getRecord(getUserInfo().getUserId(), pageindex + "");
                    }
                }, 1000);
            }
        });
        listview.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {

            }
        });
    }

    /**
     * The parameter pageindex hides the field of the same name. The user id is passed both as
     * askerId and as the last RecordAction argument, and pagesize goes as the string "15".
     */
    private void getRecord(String askerId, String pageindex) {
        RecordAction recordaction = new RecordAction(askerId, pageindex, pagesize + "", getUserInfo().getUserId());
        Presistence persistence = new Presistence(ConsultRecordActivity.this);
        if (isMore)
            startNoDialogThread(recordaction, recordmodule, persistence);
        else
            startThread(recordaction, recordmodule, persistence);
    }
}
