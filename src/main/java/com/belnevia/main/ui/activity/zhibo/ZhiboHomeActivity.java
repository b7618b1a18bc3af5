/*
 * Hosts four tab fragments and a bottom filter dialog that narrows what the current fragment
 * lists. Tapping a tab highlights it through its adapter, then swaps the fragment shown in
 * content_frame, creating each fragment on first use and only hiding or showing it afterwards; the
 * fragment chosen last becomes updateScreen. Tapping the filter button maps the current tab to a
 * tag type and fetches that type's tags from the server. A non-empty "200" reply builds the
 * dialog, whose three rows keep their picks in tag1Str, tag2Str and tag3Str until its confirm
 * button turns them into codes for updateScreen.update.
 */
package com.belnevia.main.ui.activity.zhibo;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.AppManager;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.TagInfo;
import com.belnevia.main.model.ZbTagMpdule;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.adapter.DialogZbGridAdapter;
import com.belnevia.main.ui.adapter.DialogZbTagAdapter;
import com.belnevia.main.ui.adapter.ZhiboTabAdapter;
import com.belnevia.main.ui.interfaces.OnTagSelectListener;
import com.belnevia.main.ui.widget.FlowTagLayout;
import com.belnevia.main.ui.widget.HorizontalListView;
import com.belnevia.main.util.ViewFinder;
import com.belnevia.main.util.callback.OnResponseListener;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 直播首页
 */

public class ZhiboHomeActivity extends BaseActivity {

    private HorizontalListView horizontalListView;
    private ZhiboTabAdapter zhiboTabAdapter;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager mFragmentManager;
    private TextView mScreenBtn;

    //四个fragment
    ZhiboIngFragment zhiboIngFragment;//直播中
    OpenClassFragment openClassFragment;//公开课
    MyClassFragment myClassFragment;//我的课程
    /**
     * Shown for tab index 2.
     */
    SishuBanFragment allDiantaiFragment;//四书班

    //自定义筛选弹出框
    private AlertDialog mSettingsDialog;

    private ViewFinder viewFinder;

    /**
     * 筛选tag
     */
    DialogZbTagAdapter zbTagAdapter1, zbTagAdapter2;
    DialogZbGridAdapter zbGridAdapter;
    //dialog中的tag数据集
    List<TagInfo> mDataList2; //二级tag
    /**
     * Built once in initView with its first item preselected, then reused by every dialog that
     * opens.
     */
    List<TagInfo> mDataList1 = new ArrayList<>();//一级tag

    /**
     * Set from the current tab in onClick; a tab position outside 0 to 3 keeps the previous value,
     * which starts empty.
     */
    private String tagType = "";
    //fragment 回调接口
    private UpdateScreenListener updateScreen;
    //dialog 确定后选中的tag内容
    private String tag1Str = "", tag2Str = "", tag3Str = "";

    /**
     * Tab position read from the adapter in onClick and read again in initDialog, so the
     * second-level tags match the tab that is current when the server reply arrives.
     */
    private int index = 0;

    /**
     * 修改筛选后，fragment的更新接口回调
     */
    public interface UpdateScreenListener {
        /**
         * type1 is "1" or "2" from the first row, type2 is "2", "3" or "4" from the second row,
         * and type3 holds the comma-joined ids picked in the third row, empty when none are
         * picked.
         */
        void update(String type1, String type2, String type3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhibo_home_layout);
        viewFinder = new ViewFinder(this);
        AppManager.getAppManager().addActivity(this);
        initView();
    }

    private void initView() {
        mFragmentManager = getSupportFragmentManager();
        fragmentTransaction = mFragmentManager.beginTransaction();
        horizontalListView = (HorizontalListView) viewFinder.find(R.id.horizontallistview);
        zhiboTabAdapter = new ZhiboTabAdapter(this);
        horizontalListView.setAdapter(zhiboTabAdapter);
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Passing the tapped tab view resets the filter button's text to black, since only
                // mScreenBtn itself turns it green.
                shaixuan(view);
                zhiboTabAdapter.setCur_pos(position);
                zhiboTabAdapter.notifyDataSetChanged();
                // switchFragment runs in a later message on the UI thread, after the adapter
                // refresh above has been requested.
                horizontalListView.post(new Runnable() {
                    public void run() {
                        switchFragment(position);
                    }
                });
            }
        });
        mScreenBtn = (TextView) viewFinder.find(R.id.zb_home_shaixuan);
        viewFinder.onClick(R.id.zb_home_shaixuan, this);
        // Shows tab 0's fragment at start, which also makes it the first updateScreen.
        switchFragment(0);
        TagInfo t = new TagInfo(true, "音频");
        t.setSelect(true);
        TagInfo t1 = new TagInfo(false, "视频");
        mDataList1.add(t);
        mDataList1.add(t1);
    }

    /**
     * The empty body does not call the superclass, so a back click does nothing in this activity.
     */
    @Override
    public void onBackClick(View view) {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.zb_home_shaixuan:
                zhiboTabAdapter.notifyDataSetChanged();
                // The filter applies to whichever tab the adapter marks as current: tabs 0 and 1
                // map to "live", tabs 2 and 3 to "servicepackage".
                index = zhiboTabAdapter.getCur_pos();
                if (index == 2 || index == 3) {
                    tagType = "servicepackage";
                }
                if (index == 0 || index == 1) {
                    tagType = "live";
                }
                // The dialog only appears once this request answers; nothing is shown while it is
                // in flight.
                getTags(tagType);
                break;
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // A newly added fragment attaches only when the commit runs, after switchFragment has
        // already assigned it. This sets updateScreen to that same fragment again. Fragments
        // restored after recreation also attach here, so their tab fields are set again.
        if (fragment instanceof ZhiboIngFragment) {
            zhiboIngFragment = (ZhiboIngFragment) fragment;
        } else if (fragment instanceof OpenClassFragment) {
            openClassFragment = (OpenClassFragment) fragment;
        } else if (fragment instanceof SishuBanFragment) {
            allDiantaiFragment = (SishuBanFragment) fragment;
        } else if (fragment instanceof MyClassFragment) {
            myClassFragment = (MyClassFragment) fragment;
        }
        if (fragment instanceof UpdateScreenListener) {
            try {
                updateScreen = (UpdateScreenListener) fragment;
            } catch (Exception e) {
                throw new ClassCastException(toString() + " must implement UpdateScreenListener");
            }
        }
        super.onAttachFragment(fragment);
    }

    /**
     * Each call starts a fresh transaction, hides every fragment created so far and then adds or
     * shows the one for index. For example, the first tap on tab 2 hides the tab 0 fragment and
     * adds a new SishuBanFragment; a later tap on tab 0 hides both and shows the tab 0 fragment
     * again. An index outside 0 to 3 hides everything and leaves updateScreen unchanged.
     */
    private void switchFragment(int index) {
        fragmentTransaction = mFragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        switch (index) {
            case 0:
                if (zhiboIngFragment == null) {
                    zhiboIngFragment = new ZhiboIngFragment();
                    fragmentTransaction.add(R.id.content_frame, zhiboIngFragment);
                } else {
                    fragmentTransaction.show(zhiboIngFragment);
                }
                // This assignment compiles only because each of the four fragment classes
                // implements UpdateScreenListener.
                updateScreen = zhiboIngFragment;
                break;
            case 1:
                if (openClassFragment == null) {
                    openClassFragment = new OpenClassFragment();
                    fragmentTransaction.add(R.id.content_frame, openClassFragment);
                } else {
                    fragmentTransaction.show(openClassFragment);
                }
                updateScreen = openClassFragment;
                break;
            case 2:
                if (allDiantaiFragment == null) {
                    allDiantaiFragment = new SishuBanFragment();
                    fragmentTransaction.add(R.id.content_frame, allDiantaiFragment);
                } else {
                    fragmentTransaction.show(allDiantaiFragment);
                }
                updateScreen = allDiantaiFragment;
                break;
            case 3:
                if (myClassFragment == null) {
                    myClassFragment = new MyClassFragment();
                    fragmentTransaction.add(R.id.content_frame, myClassFragment);
                } else {
                    fragmentTransaction.show(myClassFragment);
                }
                updateScreen = myClassFragment;
                break;
        }
        // Unlike commit, this does not throw if the activity state has already been saved, but the
        // change may then be lost on recreation.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Null checks skip tabs never opened, whose fragments do not exist yet.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (myClassFragment != null)
            ft.hide(myClassFragment);
        if (zhiboIngFragment != null)
            ft.hide(zhiboIngFragment);
        if (openClassFragment != null)
            ft.hide(openClassFragment);
        if (allDiantaiFragment != null)
            ft.hide(allDiantaiFragment);
    }

    /**
     * Colors the filter button green only when the given view is that button, and black for any
     * other view.
     */
    public void shaixuan(View view) {
        if (view == mScreenBtn) {
            mScreenBtn.setTextColor(getResources().getColor(R.color.text_green));
        } else {
            mScreenBtn.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * 获取tag内容
     * type  -直播、公开课：live  四书、我的课程：servicepackage
     */
    public void getTags(String type) {
        // Sends a GET with the type as its only parameter; the request tag is this activity, so
        // requests can be cancelled by it.
        String url = IConstants.addressV2 + "/live/livenew/userselectalltag";
        OkHttpUtils
                .get(url)// 请求方式和请求url
                .tag(this)// 请求的 tag, 主要用于取消对应的请求
                .params("type", type)
                .execute(new OnResponseListener<ZbTagMpdule>(ZbTagMpdule.class) {
                    // Defers to the listener's default handling, so no dialog opens on failure.
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, ZbTagMpdule s, Request request, @Nullable Response response) {
                        try {
                            // Only a "200" code with a non-empty list opens the dialog; any other
                            // reply returns quietly.
                            if (s != null && s.getCode().equals("200")) {
                                if (s.getListData() == null || s.getListData().size() <= 0) {
                                    return;
                                }
                                initDialog(s.getListData());
                            }
                        } catch (Exception e) {
                            // Any exception, such as a null code or one thrown while building the
                            // dialog, is swallowed, so the dialog simply does not appear.
                            return;
                        }
                    }
                });

    }

    /**
     * 自定义筛选
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void initDialog(final List<TagInfo> mDataList) {
        // A new dialog and adapters are built on every call, replacing those held from earlier
        // openings.
        index = zhiboTabAdapter.getCur_pos();
        // The Builder constructor that takes a theme needs API level 11, hence the TargetApi
        // annotation.
        mSettingsDialog = new AlertDialog.Builder(this, R.style.custom_dialog).create();
        View layout = getLayoutInflater().inflate(R.layout.dialog_zbscreen_layout, null);
        FlowTagLayout flowTagLayout1 = (FlowTagLayout) layout.findViewById(R.id.screen_type1_tab);
        FlowTagLayout flowTagLayout2 = (FlowTagLayout) layout.findViewById(R.id.screen_type2_tab);
        FlowTagLayout flowTagLayout3 = (FlowTagLayout) layout.findViewById(R.id.screen_type4_tab);

        TextView textView = (TextView) layout.findViewById(R.id.dialog_screen_btn);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String params1 = "";
                // "3" is the default when tag2Str matches none of the texts checked below.
                String params2 = "3";
                // Any first-row pick other than a text containing "视频" maps to "2".
                if (tag1Str.contains("视频")) {
                    params1 = "1";
                } else {
                    params1 = "2";
                }

                // For example, on tab 1 the second row holds only "回放", so tag2Str is "回放" and
                // params2 becomes "4".
                if (tag2Str.contains("直播中")) {
                    params2 = "3";
                } else if (tag2Str.contains("预告")) {
                    params2 = "2";
                } else if (tag2Str.contains("回放")) {
                    params2 = "4";
                }
                // Goes to the fragment shown last, not necessarily the tab that was current when
                // the dialog opened.
                updateScreen.update(params1, params2, tag3Str);
                mSettingsDialog.dismiss();
            }
        });
        //一级tag
        zbTagAdapter1 = new DialogZbTagAdapter(this, mDataList1);
        // The first row uses the shared mDataList1, so it offers the same two entries on every
        // tab.
        flowTagLayout1.setAdapter(zbTagAdapter1);
        zbTagAdapter1.notifyDataSetChanged();
        flowTagLayout1.setTagCheckedMode(1);   //单选
        flowTagLayout1.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    TagInfo t = mDataList1.get(selectedList.get(0));
                    tag1Str = t.getText();
                } else {
                    // With single selection, clearing the only pick re-selects the first view and
                    // text, so this row is never left empty.
                    parent.getChildAt(0).setSelected(true);
                    tag1Str = mDataList1.get(0).getText();
                }
            }
        });
        // Every opening resets the first-row value to the first item's text, matching that item's
        // preselected state.
        tag1Str = mDataList1.get(0).getText();
        //二级tag
        if (index == 2 || index == 3) {
            // Tabs 2 and 3 get three second-level tags, tab 0 gets two and tab 1 gets one; any
            // other index leaves mDataList2 as it was.
            mDataList2 = new ArrayList<>();
            TagInfo t = new TagInfo(true, "直播中");
            t.setSelect(true);
            mDataList2.add(t);
            mDataList2.add(new TagInfo(false, "回放"));
            mDataList2.add(new TagInfo(false, "预告"));
        } else if (index == 0) {
            mDataList2 = new ArrayList<>();
            TagInfo t = new TagInfo(true, "直播中");
            t.setSelect(true);
            mDataList2.add(t);
            mDataList2.add(new TagInfo(false, "预告"));
        } else if (index == 1) {
            mDataList2 = new ArrayList<>();
            TagInfo t = new TagInfo(false, "回放");
            t.setSelect(true);
            mDataList2.add(t);
        }
        // Each list built above has its first item preselected.
        zbTagAdapter2 = new DialogZbTagAdapter(this, mDataList2);
        flowTagLayout2.setAdapter(zbTagAdapter2);
        zbTagAdapter2.notifyDataSetChanged();
        flowTagLayout2.setTagCheckedMode(1);   //单选
        flowTagLayout2.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    TagInfo t = mDataList2.get(selectedList.get(0));
                    tag2Str = t.getText();
                } else {
                    parent.getChildAt(0).setSelected(true);
                    tag2Str = mDataList2.get(0).getText();
                }
            }
        });
        // tag2Str is reset to the preselected first item. tag3Str is reset to empty, as no tag
        // starts selected in the multi-select.
        tag2Str = mDataList2.get(0).getText();
        tag3Str = "";

        //四级tag
        zbGridAdapter = new DialogZbGridAdapter(this, mDataList);
        // The third row comes from the server reply, and the ids of its items are what tag3Str
        // carries.
        flowTagLayout3.setAdapter(zbGridAdapter);
        zbGridAdapter.notifyDataSetChanged();
        flowTagLayout3.setTagCheckedMode(2);   //多选
        flowTagLayout3.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    Integer[] integers = new Integer[]{};
                    // The empty array only gives toArray its element type; a correctly sized
                    // Integer array is returned.
                    Integer[] integers1 = selectedList.toArray(integers);
                    StringBuilder stringBuilder = new StringBuilder();
                    for (Integer i : integers1) {
                        TagInfo t = mDataList.get(i);
                        String s = String.valueOf(t.getId());
                        stringBuilder.append(s).append(",");
                    }
                    tag3Str = stringBuilder.toString();
                    // Drops the trailing comma. For example, picks at positions 0 and 2 whose ids
                    // are 5 and 9 build "5,9," and end as "5,9", in selectedList order.
                    tag3Str = tag3Str.substring(0, tag3Str.length() - 1);
                } else {
                    tag3Str = "";
                }
            }
        });


        mSettingsDialog.setCanceledOnTouchOutside(true);      //外部点击取消
        // The window's content is set after show(), because AlertDialog installs its own content
        // when first shown and would replace a layout set before.
        mSettingsDialog.show();
        Window window = mSettingsDialog.getWindow();
        window.setContentView(layout, new ViewGroup.LayoutParams(MyApplication.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Clearing these flags lets the dialog window take focus and work with the input method.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);   //底部弹出
    }

    /**
     * Gives t1 the selected background with white text and t2 the plain background with black
     * text.
     */
    private void setTextBg(TextView t1, TextView t2) {
        t1.setBackgroundResource(R.drawable.bg_zb_tag_s);
        t1.setTextColor(getResources().getColor(R.color.white));
        t2.setBackgroundResource(R.drawable.bg_zb_tag);
        t2.setTextColor(getResources().getColor(R.color.black));
    }

}
