/*
 * Shows the current user's service packs in a pull-to-refresh list backed by a single GET to
 * queryUserSrvPacks. onCreateView reads the user id from the host activity, calls initview to wire
 * the list, adapter, refresh header and load-more footer, then calls getAll for the first load. A
 * pull sets isRef so that the next successful, non-empty response replaces the rows instead of
 * appending to them. Both request callbacks stop the refresh and load-more spinners before doing
 * anything else, and they switch the no-content view on or off.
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

public class MyDiabtaiFragment extends BaseFragment{
    private ViewFinder viewFinder;
    private ListViewFinal mListView;
    private TextView noView;
    private AllSishuAdapter allSishuAdapter;
    /**
     * The adapter receives this list when it is built. The code only changes the list in place and
     * never reassigns it, and each change is followed by notifyDataSetChanged.
     */
    private List<AllSishuModule.ResultBean> resultList = new ArrayList<>();
    private int index = 1;
    DiantaiPrivateSchlooActivity diantaiPrivateSchlooActivity;
    private String userId = "";
    private FrameLayout footView;
    /**
     * Set by a pull. It is cleared only when a successful, non-empty response arrives, and the
     * list is emptied at that moment. If a refresh fails or comes back empty, the flag stays set
     * and the next good response still replaces the rows.
     */
    private boolean isRef = false;

    private CusPtrClassicFrameLayout ptrFrame;

    @Nullable @Override public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_diantai_layout, null);
        viewFinder = new ViewFinder(view);

        // If the host is not a DiantaiPrivateSchlooActivity or its user info is missing, the
        // exception is swallowed and userId keeps its previous value.
        try{
            diantaiPrivateSchlooActivity = (DiantaiPrivateSchlooActivity) getActivity();
            userId = diantaiPrivateSchlooActivity.getUserInfo().userId;
        }catch (Exception e){

        }

        // initview must run before getAll, because the response callbacks use ptrFrame, mListView,
        // noView and the adapter that initview assigns.
        initview();
        getAll();
        return view;
    }

    public void initview(){

        mListView = (ListViewFinal) viewFinder.find(R.id.lv_games);
        noView = (TextView) viewFinder.find(R.id.no_content_view);

        try{
            diantaiPrivateSchlooActivity = (DiantaiPrivateSchlooActivity) getActivity();
            userId = diantaiPrivateSchlooActivity.getUserInfo().userId;
        }catch (Exception e){

        }

        //下拉刷新组件
        footView = (FrameLayout) viewFinder.find(R.id.fl_empty_view);
        ptrFrame = (CusPtrClassicFrameLayout) viewFinder.find(R.id.fragment_rotate_header_with_view_group_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The flag is set before the request starts, so the response knows to clear the
                // old rows.
                isRef = true;
                getAll();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });

        mListView.setLoadMoreView(
                new DefaultLoadMoreView(getActivity()));//设置加载更多的样式（可自定义）
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override public void loadMore() {
                index++;
                // queryUserSrvPacks answers every pack at once, so there is no next page to load.
                mListView.onLoadMoreComplete();
                mListView.setHasLoadMore(false);
            }
        });


        allSishuAdapter = new AllSishuAdapter(getActivity(), resultList);
        mListView.setAdapter(allSishuAdapter);

        // footView is shown in place of the list whenever the adapter reports no rows.
        mListView.setEmptyView(footView);

    }


    /**
     * Sends userId as a query parameter. The request is tagged with this fragment so that it can
     * be cancelled by that tag.
     */
    public void getAll(){

        String url = IConstants.addressV2+"/live/srv/queryUserSrvPacks";
        GetRequest getRequest = OkHttpUtils.get(url);
        getRequest.tag(this);
        getRequest.params("userId", userId);
        getRequest.execute(new OnResponseListener<AllSishuModule>(AllSishuModule.class) {

            @Override public void onError(boolean isFromCache, Call call, @Nullable Response response,
                    @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // On failure the current rows stay in place, and the no-content view is shown over
                // them.
                ptrFrame.refreshComplete();
                mListView.onLoadMoreComplete();
                noView.setVisibility(View.VISIBLE);
            }

            @Override public void onResponse(boolean isFromCache, AllSishuModule s, Request request,
                    @Nullable Response response) {
                ptrFrame.refreshComplete();
                mListView.onLoadMoreComplete();

                // The code arrives as a string and must equal "200". A null body or any other code
                // only shows the no-content view.
                if (s != null && s.getCode().equals("200")){

                    if (s.getResult()!=null && s.getResult().size() >0) {

                        noView.setVisibility(View.GONE);

                        // A page of 3 rows turns load-more off. A page of 5 or more turns it on.
                        if (s.getResult().size() < 5) {
                            mListView.setHasLoadMore(false);
                        } else {
                            mListView.setHasLoadMore(true);
                        }

                        if (isRef) {
                            resultList.clear();
                            isRef = false;
                        }

                        // On the first load isRef is false, so the rows are appended to the empty
                        // list.
                        resultList.addAll(s.getResult());
                        allSishuAdapter.notifyDataSetChanged();
                    }else {
                        // An empty or null result leaves resultList unchanged.
                        noView.setVisibility(View.VISIBLE);
                    }

                }else{
                    noView.setVisibility(View.VISIBLE);

                }

            }
        });

    }

}
