/*
 * Shows a list of live broadcasts or videos filtered by a tag chosen from a row of tags in the
 * list header. onCreate finds the views, styles the list and sets up load-more in listViewConfig,
 * then calls getTags; its reply picks the first tag as the default and loads page 1 through
 * getDiantai. Tag taps, pull-to-refresh and load-more all call getDiantai using the shared index,
 * startId and startDesc, and isRef tells the reply to replace videoList instead of appending to
 * it. The header and list adapter are attached only when a tag reply arrives.
 */
package com.belnevia.main.ui.activity.diantai;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.DiantaiTagsModule;
import com.belnevia.main.presistence.invite.JsonUtil;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.adapter.DianTaiAdapter;
import com.belnevia.main.ui.adapter.DiantaiTagsAdapter;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.ViewFinder;
import com.belnevia.main.util.callback.OnResponseListener;
import com.lzy.okhttputils.OkHttpUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 直播列表
 */
public class DiantaiListActivity extends BaseActivity {
    private ViewFinder viewFinder;
    /**
     * Pull-to-refresh is handled by the outer ptrFrame, while this list supplies the load-more
     * footer and its own header styling.
     */
    private ZrcListView mListView;
    private LinearLayout noView;
    private View headView;
    private TextView jianjie;
    private CustomListView customListView;
    /**
     * Shared with dianTaiAdapter and changed in place, so it must stay the same instance.
     */
    private List<Map<String, Object>> videoList = new ArrayList<>();
    private PtrClassicFrameLayout ptrFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diantailist_layout);
        viewFinder = new ViewFinder(this);
        initView();
        listViewConfig();
        getTags();
    }

    /**
     * Finds the views and builds the list adapter without attaching it; setTags attaches the
     * header and adapter.
     */
    public void initView() {
        ptrFrame = (PtrClassicFrameLayout) viewFinder.find(R.id.fragment_rotate_header_with_view_group_frame);
        mListView = (ZrcListView) viewFinder.find(R.id.listview);
        noView = (LinearLayout) viewFinder.find(R.id.no_content_view);
        headView = View.inflate(this, R.layout.activity_diantailist_head_layout, null);
        jianjie = (TextView) headView.findViewById(R.id.diantai_jianjie);
        customListView = (CustomListView) headView.findViewById(R.id.sexangleView);
        dianTaiAdapter = new DianTaiAdapter(this, videoList);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh goes back to page 1 with the current tag and its description.
                index = 1;
                // isRef is set only when there are rows to clear; with an empty list the reply
                // simply appends.
                if (videoList != null && videoList.size() > 0) {
                    isRef = true;
                }
                getDiantai(startId + "", startDesc);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passing mListView rather than content makes the check use the list's own scroll
                // position.
                return super.checkCanDoRefresh(frame, mListView, header);
            }
        });
    }

    /**
     * 获取标签
     */
    public void getTags() {
        // Requests the tag list; on error only the base handler runs, so the list gets no header
        // or adapter.
        String url = IConstants.addressV2 + "/live/tag/getLiveTags";
        OkHttpUtils
                .get(url)
                .tag(this)
                .execute(new OnResponseListener<DiantaiTagsModule>(DiantaiTagsModule.class) {

                    @Override
                    public void onResponse(boolean isFromCache, DiantaiTagsModule diantaiTagsModule, Request request, @Nullable Response response) {
                        // A null model shows a toast and leaves the list without its header and
                        // adapter.
                        if (diantaiTagsModule != null) {
                            setTags(diantaiTagsModule);
                        }else{
                            showToast("暂无数据");
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                    }
                });
    }

    private DianTaiAdapter dianTaiAdapter;//列表适配器
    private DiantaiTagsAdapter diantaiTagsAdapter;//标签适配器
    /**
     * Page number sent as pageIndex; tag taps and refresh reset it to 1 and load-more raises it,
     * so two load-mores after a tap request pages 2 and 3.
     */
    private int index = 1;
    /**
     * Tells the next non-empty reply to clear videoList first; that reply resets it.
     */
    private boolean isRef = false;
    /**
     * Id and description of the selected tag, reused by refresh and load-more; setTags starts them
     * at the first tag's values.
     */
    private String startId = "";
    private String startDesc = "";

    public void setTags(DiantaiTagsModule diantaiTagsModule) {
        // 请求失败或没有标签时只显示列表
        if (!diantaiTagsModule.getCode().equals("200") || diantaiTagsModule.getResult() == null || diantaiTagsModule.getResult().size() <= 0) {
            mListView.addHeaderView(headView);
            mListView.setAdapter(dianTaiAdapter);
            return;
        }
        final List<DiantaiTagsModule.ResultBean> result = diantaiTagsModule.getResult();
        startId = result.get(0).getId() + "";
        startDesc = result.get(0).getTagdesc();
        diantaiTagsAdapter = new DiantaiTagsAdapter(this, result);
        customListView.setAdapter(diantaiTagsAdapter);
        customListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped view's tag is read as the tag id, while the description comes from
                // result at the same position.
                String s = (String) view.getTag();
                String tagdesc = result.get(position).getTagdesc();
                isRef = true;
                index = 1;
                // The request gets s directly, so updating startId after the call does not change
                // it.
                getDiantai(s + "", tagdesc);
                startId = s;
                startDesc = tagdesc;
                // Passes the chosen position to the tag adapter and redraws the row.
                diantaiTagsAdapter.setCur_num(position);
                diantaiTagsAdapter.notifyDataSetChanged();
            }
        });
        // The first load uses the default tag and its description.
        getDiantai(startId + "", startDesc);

        mListView.addHeaderView(headView);
        mListView.setAdapter(dianTaiAdapter);

    }

    /**
     * 获取直播列表
     *
     * @param tagid   标签id
     * @param tagdesc 标签描述
     */
    public void getDiantai(String tagid, final String tagdesc) {
        // A logged-out user sends an empty userId.
        String userId = "";
        if (isLogin()) {
            userId = getUserInfo().getUserId();
        }
        String url = IConstants.addressV2 + "/live/tag/livelist";
        OkHttpUtils
                .get(url)
                .tag(this)
                .params("isApp", "1")
                .params("userId", userId)
                .params("tagId", tagid)
                .params("searchWords", "")
                .params("pageSize", "10")
                .params("pageIndex", index + "")
                .execute(new OnResponseListener<String>(String.class) {
                            @Override
                            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                                super.onError(isFromCache, call, response, e);
                                ptrFrame.refreshComplete();
                            }

                            @Override
                            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                                Log.e("直播列表===" + s.toString());
                                ptrFrame.refreshComplete();
                                try {
                                    // An empty body leaves the list and isRef unchanged.
                                    if (s != null && !s.equals("")) {
                                        // Clearing before the new page is added makes a refresh or
                                        // tag switch show only page 1.
                                        if (isRef) {
                                            videoList.clear();
                                            isRef = false;
                                        }

                                        Map<String, Object> map = JsonUtil.format(s, Map.class);
                                        Map<String, Object> datamap = (Map<String, Object>) map.get("result");
                                        List<Map<String, Object>> listdata;
                                        // Only the tag whose description equals this literal reads
                                        // liveList; every other tag reads videoList.
                                        if (tagdesc.equals("直播视频")) {
                                            listdata = (List<Map<String, Object>>) datamap.get("liveList");
                                        } else {
                                            listdata = (List<Map<String, Object>>) datamap.get("videoList");
                                        }
                                        // A page of fewer than 10 items (the page size) ends
                                        // load-more. For example, 9 items stop it, while 10 keep
                                        // it on. A missing list throws and the reply is dropped.
                                        if (listdata.size() < 10) {
                                            mListView.stopLoadMore();
                                        } else {
                                            mListView.startLoadMore();
                                        }
                                        videoList.addAll(listdata);
                                        dianTaiAdapter.notifyDataSetChanged();
                                        // Visibility follows the whole list, so an empty later
                                        // page keeps earlier rows visible.
                                        if (videoList.size() > 0) {
                                            noView.setVisibility(View.INVISIBLE);
                                        } else {
                                            noView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                );
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onBackClick(View v) {

    }


    /**
     * 直播加载配置
     */
    private void listViewConfig() {
        // 设置下拉刷新样式
        SimpleHeader header = new SimpleHeader(this);
        // The 0xff prefix makes both colors fully opaque.
        header.setTextColor(0xff94cd26);
        header.setCircleColor(0xff94cd26);
        mListView.setHeadable(header);
        // 设置加载更多样式
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(getResources().getColor(R.color.default_circle_indicator_fill_color));
        mListView.setFootable(footer);
        // 需要停止加载时, 需要调用mListView的stopLoadMore()
        mListView.startLoadMore();
        // 设置列表项出现动画
        mListView.setItemAnimForTopIn(R.anim.zlist_top_item_in);
        mListView.setItemAnimForBottomIn(R.anim.zlist_bottom_item_in);

        /**
         * loadMore回调 开始执行异步加载数据, 成功之后需调用setLoadMoreSuccess() <br/>
         * 没有更多数据时调用setLoadMoreEnable(false)或stopLoadMore()
         */
        mListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                // After 1300 ms, the next page is requested for the current tag and its
                // description. Success is reported as soon as the request is sent, not when it
                // returns.
                mListView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // index rises before the request, so the first load-more asks for page 2.
                        index = index + 1;
                        getDiantai(startId + "", startDesc);
                        mListView.setLoadMoreSuccess();
                    }
                }, 1300);
            }
        });

    }

}
