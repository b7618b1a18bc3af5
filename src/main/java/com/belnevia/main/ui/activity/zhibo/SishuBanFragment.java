/*
 * Lists private-class service packs inside the live home activity. getAll fetches every pack for
 * the current user and appends it to resultList, clearing the list first when a pull refresh
 * started the load. update replaces the list with packs filtered by tag, live type and status when
 * the host activity calls it through UpdateScreenListener. Both requests feed the same adapter and
 * toggle the no-content view. Stopping the fragment arms an automatic pull refresh for its next
 * resume.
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

public class SishuBanFragment extends BaseFragment implements ZhiboHomeActivity.UpdateScreenListener{


    private ListViewFinal mListView;

    /**
     * Backing list handed to the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so the adapter must keep this same instance.
     */
    private List<AllSishuModule.ResultBean> resultList = new ArrayList<>();
    private AllSishuAdapter allSishuAdapter;
    private ViewFinder viewFinder;
    private CusPtrClassicFrameLayout ptrFrame;

    private int index =1;

    /**
     * Stays empty if the host cast below fails, and is then sent as an empty userId parameter.
     */
    private String userId = "";
    private TextView noView;
    /**
     * Set by a pull refresh so that the next non-empty successful getAll result replaces the list
     * instead of appending to it.
     */
    private boolean isRef = false;
    ZhiboHomeActivity diantaiPrivateSchlooActivity;
    private android.widget.FrameLayout footView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_all_diantai_layout,null);
        viewFinder = new ViewFinder(view);
        initView();
        // The first load runs with isRef false and appends to the still-empty list.
        getAll();
        return view;
    }


    public void initView(){

        mListView = (ListViewFinal)viewFinder.find(R.id.lv_games);
        noView = (TextView)viewFinder.find(R.id.no_content_view);
        // If the host is not a ZhiboHomeActivity or its user info is missing, the exception is
        // swallowed and userId keeps its empty default.
        try {
            diantaiPrivateSchlooActivity = (ZhiboHomeActivity)getActivity();
            userId=diantaiPrivateSchlooActivity.getUserInfo().userId;
        }catch (Exception e){

        }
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
                // A pull refresh is allowed only when the list is already scrolled to its top.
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

        allSishuAdapter = new AllSishuAdapter(getActivity(),resultList);
        mListView.setAdapter(allSishuAdapter);
        // The list swaps to footView whenever the adapter has no items.
        mListView.setEmptyView(footView);
    }




    public void getAll(){
        String url = IConstants.addressV2+"/live/srv/querySrvPacks";

                OkHttpUtils.get(url)
                .tag(this)
                .params("userId",userId)
                .execute(new OnResponseListener<AllSishuModule>(AllSishuModule.class){
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        ptrFrame.refreshComplete();
                        mListView.onLoadMoreComplete();
                    }

                    @Override
                    public void onResponse(boolean isFromCache, AllSishuModule s, Request request, @Nullable Response response) {
                       try {
                           // Both indicators are stopped before the body is inspected, so the
                           // spinners end even if a later step throws.
                           ptrFrame.refreshComplete();
                           mListView.onLoadMoreComplete();
                           if(s != null && s.getCode().equals("200")){
                               if(s.getResult() != null&&s.getResult().size()>0) {
                                   noView.setVisibility(View.GONE);
                                   // Both branches turn load-more off, so 5 or 25 results alike
                                   // show as a single page with the footer hidden.
                                   if (s.getResult().size() < 20) {
                                       mListView.setHasLoadMore(false);
                                       mListView.setNoLoadMoreHideView(true);
                                   } else {
                                       mListView.setHasLoadMore(false);
                                       mListView.setNoLoadMoreHideView(true);
                                   }
                                   // isRef is cleared only on a non-empty success; an empty or
                                   // failed refresh keeps the old items and leaves isRef set, so
                                   // the next successful load still clears the list.
                                   if (isRef) {
                                       resultList.clear();
                                       isRef = false;
                                   }
                                   resultList.addAll(s.getResult());
                                   allSishuAdapter.notifyDataSetChanged();
                               } else {
                                   // The no-content view appears but the items already in the list
                                   // are kept.
                                   noView.setVisibility(View.VISIBLE);
                               }
                           }else {
                               noView.setVisibility(View.VISIBLE);
                           }
                       }catch (Exception e){
                           // Any exception lands here, such as a null code making getCode().equals
                           // throw.
                           noView.setVisibility(View.VISIBLE);
                       }
                    }
                });
    }

    // Set once the fragment has been stopped, so the list refreshes when it comes back
    boolean isGou = false;

    @Override
    public void onResume() {
        super.onResume();
        if(isGou){
            // autoRefresh goes through onRefreshBegin, which sets isRef and calls getAll, so the
            // list is replaced rather than appended to.
            ptrFrame.autoRefresh();
            isGou = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // isGou starts false, so the first onResume after creation does not refresh.
        isGou = true;
    }

    @Override
    public void update(String liveType, String liveStatus, String tagId) {
        String url = IConstants.addressV2 + "/live/livenew/serviceselectOftag";
        OkHttpUtils.get(url)
                .tag(this)
                .params("type", "private")
                .params("tagId", tagId)
                .params("liveType", liveType)
                .params("liveStatus", liveStatus)
                .execute(new OnResponseListener<AllSishuModule>(AllSishuModule.class) {
                    @Override
                    public void onResponse(boolean isFromCache, AllSishuModule s, Request request, @Nullable Response response) {

                        if (s != null && s.getCode().equals("200")) {
                            if (s.getResult() != null &&! s.getResult().isEmpty()) {
                                noView.setVisibility(View.GONE);
                                if (s.getResult().size() < 5) {
                                    mListView.setHasLoadMore(false);
                                } else {
                                    mListView.setHasLoadMore(true);
                                }
                                resultList.clear();
                                resultList.addAll(s.getResult());
                            } else {
                                // Clearing before the notify below makes the old items vanish and
                                // lets the empty view show.
                                resultList.clear();
                                noView.setVisibility(View.VISIBLE);
                            }
                            allSishuAdapter.notifyDataSetChanged();
                        } else {
                            noView.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // On error the current items are kept and only the no-content view is
                        // shown.
                        noView.setVisibility(View.VISIBLE);
                        mListView.onLoadMoreComplete();
                    }
                });

    }
}
