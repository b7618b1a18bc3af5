/*
 * Shows the current user's service packs in a pull-to-refresh list, either unfiltered through
 * getAll or filtered through update, which the host ZhiboHomeActivity calls as an
 * UpdateScreenListener. Both requests write into resultList, the list bound to AllSishuAdapter,
 * and show noView for empty or failed replies. The isRef flag links a pull-to-refresh to the reply
 * that follows it. It is set in onRefreshBegin, makes getAll's reply replace the list, and is
 * reset on every reply path of getAll that consumes it.
 */
package com.belnevia.main.ui.activity.zhibo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.DefaultLoadMoreView;
import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseFragment;
import com.belnevia.main.model.AllSishuModule;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.adapter.AllSishuAdapter;
import com.belnevia.main.util.ViewFinder;
import com.belnevia.main.util.callback.OnResponseListener;
import com.lzy.okhttputils.OkHttpUtils;

import in.srain.cube.views.ptr.CusPtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class MyClassFragment extends BaseFragment implements ZhiboHomeActivity.UpdateScreenListener {

    private ViewFinder viewFinder;
    private ListViewFinal mListView;
    private TextView noView;
    /**
     * Shared by both requests and bound once to AllSishuAdapter in initview. It is only cleared
     * and refilled, never replaced, so notifyDataSetChanged sees each change.
     */
    private List<AllSishuModule.ResultBean> resultList = new ArrayList<>();
    private AllSishuAdapter allSishuAdapter;
    private int index = 1;
    private FrameLayout footView;
    /**
     * Sent with both requests; it is read from the host activity in onCreateView and again in
     * initview.
     */
    private String userId = "";
    ZhiboHomeActivity diantaiPrivateSchlooActivity;
    private CusPtrClassicFrameLayout ptrFrame;
    private boolean isRef = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_diantai_layout, null);
        viewFinder = new ViewFinder(view);
        // A failed cast or lookup is swallowed, leaving userId at its previous value, and the
        // request is still sent with it.
        try {
            diantaiPrivateSchlooActivity = (ZhiboHomeActivity) getActivity();
            userId = diantaiPrivateSchlooActivity.getUserInfo().userId;
        } catch (Exception e) {
        }
        initview();
        // getAll runs after initview because its reply handlers use ptrFrame, mListView and
        // allSishuAdapter, which initview sets.
        getAll();
        return view;
    }

    public void initview() {
        mListView = (ListViewFinal) viewFinder.find(R.id.lv_games);
        noView = (TextView) viewFinder.find(R.id.no_content_view);
        try {
            diantaiPrivateSchlooActivity = (ZhiboHomeActivity) getActivity();
            userId = diantaiPrivateSchlooActivity.getUserInfo().userId;
        } catch (Exception e) {
        }
        footView = (FrameLayout) viewFinder.find(R.id.fl_empty_view);
        ptrFrame = (CusPtrClassicFrameLayout) viewFinder.find(R.id.fragment_rotate_header_with_view_group_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // isRef makes the next reply replace the list instead of appending to it.
                isRef = true;
                getAll();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Whether a pull may start is judged by mListView's own scroll position.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });

        mListView.setLoadMoreView(new DefaultLoadMoreView(getActivity()));
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                index++;
            }
        });
        allSishuAdapter = new AllSishuAdapter(getActivity(), resultList);
        mListView.setAdapter(allSishuAdapter);
        // When resultList is empty, the list view shows footView in place of rows.
        mListView.setEmptyView(footView);
    }

    /**
     * Sends only userId, so each call fetches the same unfiltered set. The reply is appended
     * unless a pull-to-refresh has set isRef.
     */
    public void getAll() {
        String url = IConstants.addressV2 + "/live/srv/queryUserSrvPacks";
        OkHttpUtils.get(url).
                tag(this).
                params("userId", userId).
                execute(new OnResponseListener<AllSishuModule>(AllSishuModule.class) {
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Ends both loading indicators and, for a refresh, empties the list before
                        // showing noView. Without a refresh, the old rows are kept.
                        super.onError(isFromCache, call, response, e);
                        ptrFrame.refreshComplete();
                        mListView.onLoadMoreComplete();
                        clearIfRefreshing();
                        noView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, AllSishuModule module, Request request, @Nullable Response response) {
                        ptrFrame.refreshComplete();
                        mListView.onLoadMoreComplete();
                        if (null != module && module.getCode().equals("200")) {
                            if (null == module.getResult() || module.getResult().size() <= 0) {
                                clearIfRefreshing();
                                noView.setVisibility(View.VISIBLE);
                            } else {
                                noView.setVisibility(View.GONE);
                                // Fewer than five items turns off load-more: a reply of 3 items
                                // sets false, and one of 5 or more sets true.
                                if (module.getResult().size() < 5) {
                                    mListView.setHasLoadMore(false);
                                } else {
                                    mListView.setHasLoadMore(true);
                                }
                                // A refresh reply replaces the old items. An empty or failed
                                // refresh reply clears them through clearIfRefreshing.
                                if (isRef) {
                                    resultList.clear();
                                    isRef = false;
                                }
                                resultList.addAll(module.getResult());
                                allSishuAdapter.notifyDataSetChanged();
                            }
                        } else {
                            clearIfRefreshing();
                            noView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


    /**
     * Acts only while a refresh is pending, so an empty or failed reply to an ordinary load keeps
     * the rows already shown.
     */
    private void clearIfRefreshing() {
        if (isRef) {
            resultList.clear();
            isRef = false;
            allSishuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新界面
     */
    @Override
    public void update(String liveType, String liveStatus, String tagId) {
        // Unlike getAll, this always replaces the list. An empty result clears
        // the list and shows noView.
        String url = IConstants.addressV2 + "/live/livenew/serviceselectOftag";
        // Filters by tag, live type and live status, with type "myservice". Unlike getAll, it
        // neither ends the pull-to-refresh indicator nor reads or resets isRef.
        OkHttpUtils.get(url).
                tag(this).
                params("type", "myservice").
                params("userId", userId).
                params("tagId", tagId).
                params("liveType", liveType).
                params("liveStatus", liveStatus).
                execute(new OnResponseListener<AllSishuModule>(AllSishuModule.class) {
                    @Override
                    public void onResponse(boolean isFromCache, AllSishuModule module, Request request, @Nullable Response response) {
                        // An empty result clears resultList. The notify below runs for both
                        // branches, so the cleared list also reaches the adapter.
                        if (null != module && module.getCode().equals("200")) {
                            if (null == module.getResult() || module.getResult().isEmpty()) {
                                resultList.clear();
                                noView.setVisibility(View.VISIBLE);
                            } else {
                                noView.setVisibility(View.GONE);
                                if (module.getResult().size() < 5) {
                                    mListView.setHasLoadMore(false);
                                } else {
                                    mListView.setHasLoadMore(true);
                                }
                                resultList.clear();
                                resultList.addAll(module.getResult());
                            }
                            allSishuAdapter.notifyDataSetChanged();
                        } else {
                            // A reply without code "200" shows noView but keeps the rows and does
                            // not notify the adapter.
                            noView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // On failure the list is kept, and only load-more is ended.
                        super.onError(isFromCache, call, response, e);
                        noView.setVisibility(View.VISIBLE);
                        mListView.onLoadMoreComplete();
                    }
                });
    }
}
