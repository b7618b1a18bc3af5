/*
 * Lists service packs: the user's purchased packs first, or every pack when the user has none.
 * onCreate runs initview, which reads the user id and wires pull-to-refresh and the adapter, and
 * only then getAll, whose callbacks rely on those views. getAll queries purchased packs and, when
 * the reply is 200 but empty, calls loadAll to query all packs instead. Both append into
 * resultList, which the adapter shows, and pull-to-refresh sets isRef so that the next non-empty
 * reply replaces the list instead of adding to it.
 */
package com.belnevia.main.ui.activity.diantai;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.DefaultLoadMoreView;
import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.AllSishuModule;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.adapter.AllSishuAdapter;
import com.belnevia.main.util.ViewFinder;
import com.belnevia.main.util.callback.OnResponseListener;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;

import in.srain.cube.views.ptr.CusPtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class PrivateSchoolPacakgeActivity extends BaseActivity {
    private ViewFinder viewFinder;
    private ListViewFinal mListView;
    private FrameLayout footView;

    private CusPtrClassicFrameLayout ptrFrame;

    private AllSishuAdapter allSishuAdapter;
    /**
     * Shared by both requests and backing the adapter; it is cleared only when isRef is set.
     */
    private List<AllSishuModule.ResultBean> resultList = new ArrayList<>();
    /**
     * Starts at 1; the load-more listener adds one to it.
     */
    private int index = 1;

    private TextView noView;

    /**
     * Read once in initview; both requests send this value, empty when no one is logged in.
     */
    private String userId = "";

    /**
     * Set by pull-to-refresh and cleared by whichever reply first brings a non-empty list.
     * Example: a refresh sets it, getAll returns no purchased packs, loadAll returns eight, so the
     * list is cleared and refilled with those eight.
     */
    private boolean isRef = false;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_all_diantai_layout);
        viewFinder = new ViewFinder(this);
        initview();
        getAll();

    }

    public void initview() {

        mListView = (ListViewFinal) viewFinder.find(R.id.lv_games);
        noView = (TextView) viewFinder.find(R.id.no_content_view);

        if (isLogin()) {
            userId = getUserInfo().getUserId();
        }


        //加载相关
        footView = (FrameLayout) viewFinder.find(R.id.fl_empty_view);
        ptrFrame = (CusPtrClassicFrameLayout) viewFinder.find(R.id.fragment_rotate_header_with_view_group_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRef = true;
                getAll();

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list cannot scroll further up, that is, at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });

        mListView.setLoadMoreView(new DefaultLoadMoreView(this));
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                index = index + 1;

            }
        });

        allSishuAdapter = new AllSishuAdapter(this, resultList);
        mListView.setAdapter(allSishuAdapter);
        // The ListView shows this frame whenever the adapter is empty.
        mListView.setEmptyView(footView);
    }

    public void getAll() {

        String url = IConstants.addressV2 + "/live/srv/queryUserSrvPacks";


        GetRequest request = OkHttpUtils
                .get(url)
                .tag(this)
                .params("userId", userId);


        request.execute(new OnResponseListener<AllSishuModule>(AllSishuModule.class) {
            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // Both loading indicators are stopped first in each callback, so neither spinner
                // is left running whatever the outcome.
                ptrFrame.refreshComplete();
                mListView.onLoadMoreComplete();
                noView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(boolean isFromCache, AllSishuModule b, Request request, @Nullable Response response) {
                ptrFrame.refreshComplete();
                mListView.onLoadMoreComplete();
                if (b != null && b.getCode().equals("200")) {
                    if (b.getResult() != null && b.getResult().size() > 0) {
                        noView.setVisibility(View.GONE);
                        // A reply under five items is taken as the last page, so load-more is
                        // turned off.
                        if (b.getResult().size() < 5) {
                            mListView.setHasLoadMore(false);
                        } else {
                            mListView.setHasLoadMore(true);
                        }

                        if (isRef) {
                            resultList.clear();
                            isRef = false;
                        }

                        resultList.addAll(b.getResult());

                        allSishuAdapter.notifyDataSetChanged();
                    } else {
                        // A successful but empty reply falls back to all packs; noView stays as it
                        // was until loadAll decides.
                        loadAll();
                    }

                } else {//请求错误
                    noView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //没有已购套餐时加载全部套餐
    public void loadAll(){

        String url = IConstants.addressV2 + "/live/srv/querySrvPacks";

        GetRequest request = OkHttpUtils
                .get(url)
                .tag(this)
                .params("userId", userId);

        request.execute(new OnResponseListener<AllSishuModule>(AllSishuModule.class) {
            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Unlike the error path in getAll, this one does not show noView.
                super.onError(isFromCache, call, response, e);
                ptrFrame.refreshComplete();
                mListView.onLoadMoreComplete();
            }

            @Override
            public void onResponse(boolean isFromCache, AllSishuModule b, Request request, @Nullable Response response) {
                try {
                    ptrFrame.refreshComplete();
                    mListView.onLoadMoreComplete();
                    if (b != null && b.getCode().equals("200")) {
                        if (b.getResult() != null && b.getResult().size() > 0) {
                            noView.setVisibility(View.GONE);
                            // Either branch turns load-more off and hides its footer, so all packs
                            // show as one page.
                            if (b.getResult().size() < 20) {
                                mListView.setHasLoadMore(false);
                                mListView.setNoLoadMoreHideView(true);
                            } else {
                                mListView.setHasLoadMore(false);
                                mListView.setNoLoadMoreHideView(true);
                            }

                            if (isRef) {
                                resultList.clear();
                                isRef = false;
                            }

                            resultList.addAll(b.getResult());

                            allSishuAdapter.notifyDataSetChanged();
                        } else {
                            noView.setVisibility(View.VISIBLE);
                        }

                    } else {//请求错误
                        noView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // A failure while handling the reply, such as a null code, shows the
                    // empty-state text.
                    noView.setVisibility(View.VISIBLE);
                }
            }
        });
    }



    @Override
    public void onBackClick(View v) {

    }
}
