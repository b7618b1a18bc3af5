/*
 * Fetches rows from the querySrvPacks endpoint for the current user and shows them in a list
 * inside a pull-to-refresh frame. onCreateView inflates the layout, wires the views in initView
 * and makes the first request through getAll. A pull sets isRef, so the next successful non-empty
 * reply replaces resultList instead of appending to it. The adapter shares resultList, and both
 * reply paths end the refresh and load-more indicators. After onStop, the next onResume starts a
 * refresh, so the list is reloaded when the fragment returns.
 */
package com.belnevia.main.ui.fragment;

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
import com.belnevia.main.ui.activity.diantai.DiantaiPrivateSchlooActivity;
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

/**
 * 所有点台
 */

public class AllDiantaiFragment extends BaseFragment {
    private ViewFinder viewFinder;
    private ListViewFinal mListView;
    private CusPtrClassicFrameLayout ptrFrame;
    private FrameLayout footView;
    private TextView noView;

    private AllSishuAdapter allSishuAdapter;
    /**
     * Shared with allSishuAdapter by reference, so rows added or cleared here appear after
     * notifyDataSetChanged.
     */
    private List<AllSishuModule.ResultBean> resultList = new ArrayList<>();
    /**
     * Page counter, raised by one on each load-more callback.
     */
    private int index = 1;
    DiantaiPrivateSchlooActivity diantaiPrivateSchlooActivity;
    /**
     * Stays empty when the host activity cannot supply a user id, and the request then sends an
     * empty userId.
     */
    private String userId = "";
    /**
     * Set by a pull to refresh and cleared by the first successful non-empty reply, which empties
     * resultList before appending.
     */
    private boolean isRef = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_diantai_layout,null);
        viewFinder = new ViewFinder(view);
            // Must run before getAll, since the reply callbacks use ptrFrame, mListView and the
            // adapter that initView sets up.
            initView();
        getAll();
        return view;
    }
    public void initView(){
        mListView= (ListViewFinal) viewFinder.find(R.id.lv_games);
        noView= (TextView) viewFinder.find(R.id.no_content_view);
        try {
            // The cast or getUserInfo throws when the host is not a DiantaiPrivateSchlooActivity
            // with user info; the exception is swallowed and userId keeps its previous value.
            diantaiPrivateSchlooActivity = (DiantaiPrivateSchlooActivity) getActivity();
            userId=diantaiPrivateSchlooActivity.getUserInfo().userId;
        }catch (Exception e){

        }


        footView= (FrameLayout) viewFinder.find(R.id.fl_empty_view);
        ptrFrame = (CusPtrClassicFrameLayout) viewFinder.find(R.id.fragment_rotate_header_with_view_group_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRef=true;
                getAll();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks mListView rather than the content view passed in, so a pull starts only
                // when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
        mListView.setLoadMoreView(new DefaultLoadMoreView(getActivity()));
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                index=index+1;
            }
        });
        allSishuAdapter=new AllSishuAdapter(getActivity(),resultList);
        mListView.setAdapter(allSishuAdapter);
        // footView is shown in place of the list whenever the adapter has no rows.
        mListView.setEmptyView(footView);

    }

    public void getAll(){
        String url = IConstants.addressV2 + "/live/srv/querySrvPacks";
        // Tagging the request with this fragment lets it be found by that tag later.
        GetRequest getRequest = (GetRequest) OkHttpUtils.get(url).tag(this)
                .params("userId",userId);

        getRequest.execute(new OnResponseListener<AllSishuModule>(AllSishuModule.class) {
            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // The listener's own error handling runs first, then both indicators are ended so
                // the frame leaves its loading state.
                super.onError(isFromCache, call, response, e);
                ptrFrame.refreshComplete();
                mListView.onLoadMoreComplete();
            }

            @Override
            public void onResponse(boolean isFromCache, AllSishuModule s, Request request, @Nullable Response response) {
                try {
                    ptrFrame.refreshComplete();
                    mListView.onLoadMoreComplete();
                    // Success needs a non-null body whose code is the string "200". Any other
                    // reply shows noView and leaves the list unchanged.
                    if (s != null && s.getCode().equals("200")){
                        if(s.getResult()!=null && s.getResult().size()>0){
                            noView.setVisibility(View.GONE);
                            // Both branches turn off load more and hide its footer, whatever the
                            // page size.
                            if (s.getResult().size()<20){
                                mListView.setHasLoadMore(false);
                                mListView.setNoLoadMoreHideView(true);
                            }else {
                                mListView.setHasLoadMore(false);
                                mListView.setNoLoadMoreHideView(true);
                            }
                            // Clearing here rather than at pull time keeps the old rows on screen
                            // until new ones arrive. An empty or failed reply leaves isRef set, so
                            // the next non-empty reply still clears.
                            if (isRef){
                                resultList.clear();
                                isRef=false;
                            }
                            resultList.addAll(s.getResult());
                            allSishuAdapter.notifyDataSetChanged();
                        }else {
                            noView.setVisibility(View.VISIBLE);
                        }

                    }else {
                        noView.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){

                }

            }
        });

    }
    /**
     * Set in onStop, so coming back from a stopped state triggers one refresh.
     */
    private boolean isGou=false;
    @Override
    public void onResume() {
        super.onResume();
        if (isGou) {
            // Starts the frame's refresh, which runs onRefreshBegin, sets isRef and calls getAll;
            // the flag is then reset so further resumes do nothing until the next stop.
            ptrFrame.autoRefresh();
            isGou = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isGou=true;
    }
}
