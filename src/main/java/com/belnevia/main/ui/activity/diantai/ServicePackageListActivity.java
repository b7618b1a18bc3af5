/*
 * Shows a pull-to-refresh list of service packages fetched from the warelist endpoint. onCreate
 * builds the views and then makes the first request. A pull-to-refresh sets isRef before
 * requesting, so the response replaces the rows. A load-more request leaves isRef false, so its
 * rows are appended. resultList is shared with the adapter: each response changes it in place and
 * then calls notifyDataSetChanged, and both the refresh and load-more indicators are stopped
 * whether the call succeeds or fails.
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
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.adapter.ServicePackageListAdapter;
import com.belnevia.main.util.Log;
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
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 全部商品
 */
public class ServicePackageListActivity extends BaseActivity {

    /**
     * Created in onCreate before initView, which uses it for every view lookup.
     */
    private ViewFinder viewFinder;
    private ListViewFinal mListView;
    private CusPtrClassicFrameLayout ptrFrame;
    private TextView noView;
    private FrameLayout footView;

    private ServicePackageListAdapter servicePackageListAdapter;
    /**
     * Recomputed at the start of every request, so a login or logout between requests changes the
     * query.
     */
    private String userId = "";
    /**
     * isRef marks a pull-to-refresh in progress: the next successful page replaces
     * resultList instead of being appended to it.
     */
    private boolean isRef = false;
    /**
     * The adapter holds this exact list instance, so it must only be changed in place with clear
     * and addAll; assigning a new list would leave the adapter showing the old rows.
     */
    private List<Map<String, Object>> resultList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicepackage_list_layout);
        viewFinder = new ViewFinder(this);

        // initView must run first because the response callbacks touch ptrFrame, mListView and the
        // adapter.
        initView();
        getServiceList();
    }

    /**
     * 初始化
     */
    public void initView() {
        mListView = (ListViewFinal) viewFinder.find(R.id.lv_games);
        noView = (TextView) viewFinder.find(R.id.no_content_view);
        footView = (FrameLayout) viewFinder.find(R.id.fl_empty_view);
        ptrFrame = (CusPtrClassicFrameLayout) viewFinder.find(R.id.fragment_rotate_header_with_view_group_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list cannot scroll further up, so pulling
                // in the middle of the list scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Set before the request so that the matching response clears the old rows first.
                isRef = true;
                getServiceList();
            }
        });
        mListView.setLoadMoreView(new DefaultLoadMoreView(this));
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // isRef is left as it is, so a normal load-more response is appended after the
                // existing rows.
                getServiceList();
            }
        });

        servicePackageListAdapter = new ServicePackageListAdapter(ServicePackageListActivity.this, resultList);
        mListView.setAdapter(servicePackageListAdapter);
    }

    /**
     * 获取套餐包列表
     * 默认点击+所有产品列表
     */
    public void getServiceList() {
        // If the user is not logged in, userId is sent empty.
        if (isLogin()) {
            userId = getUserInfo().getUserId();
        } else {
            userId = "";
        }
        // For a logged-out user the URL ends in "?userId=", with an empty value.
        String url = IConstants.addressV2 + "/backstage/ware/warelist" + "?userId=" + userId;

        // The request is tagged with this activity.
        GetRequest<Map> mRequest = (GetRequest<Map>) OkHttpUtils.get(url).tag(this);
        mRequest.execute(new OnResponseListener<Map>(Map.class) {
            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // Both indicators are stopped on failure. Resetting isRef means that, after a
                // failed refresh, the next load-more appends instead of clearing the list.
                ptrFrame.refreshComplete();
                mListView.onLoadMoreComplete();
                isRef = false;
            }

            @Override
            public void onResponse(boolean isFromCache, Map o, Request request, @Nullable Response response) {
                try {
                    // Stopped before the response code is checked, so a non-200 reply also ends
                    // the spinner.
                    ptrFrame.refreshComplete();
                    mListView.onLoadMoreComplete();
                    if (o != null) {
                        Log.e("获取全部服务包列表===" + o.toString());
                        // Concatenation yields a string even when the key is absent ("null"). That
                        // fails the check, and the list stays unchanged.
                        String code = "" + o.get("code");
                        if (code.equals("200")) {
                            List<Map<String, Object>> list = (List<Map<String, Object>>) o.get("result");
                            // A refresh clears the old rows even when the page is empty or missing.
                            if (isRef) {
                                resultList.clear();
                                isRef = false;
                            }
                            if (list != null && list.size() > 0) {
                                resultList.addAll(list);
                            }
                            // Called after every 200 response, including an empty one, so a
                            // cleared list is redrawn as empty.
                            servicePackageListAdapter.notifyDataSetChanged();
                            if (list == null || list.size() < 10) {
                                mListView.setHasLoadMore(false);
                                mListView.setNoLoadMoreHideView(true);
                            } else {
                                mListView.setHasLoadMore(false);
                                mListView.setNoLoadMoreHideView(true);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Resetting isRef stops a failed parse from making the next load-more clear
                    // the list.
                    isRef = false;
                    Log.e("获取全部服务包列表 parse error: " + e);
                }
            }
        });
    }

    @Override
    public void onBackClick(View view) {

    }

}
