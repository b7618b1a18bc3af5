/*
 * Loads a paged list of talks ordered by "time" into a ZrcListView wrapped in a pull-to-refresh
 * frame. Each request goes through OkHttpUtils with a cache mode that may answer first from the
 * page's cache and then from the network. CacheCallBack merges these answers into resultList,
 * which the adapter shares. Pulling down resets index to 1 and refetches, and the list's own
 * load-more fetches the next page after a delay while isMore holds. The callback reads the index
 * field to decide how a reply is merged.
 */
package com.belnevia.main.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseFragment;
import com.belnevia.main.model.HuatiModule;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.adapter.HuatiAdatper;
import com.belnevia.main.util.ViewFinder;
import com.belnevia.main.util.callback.DialogCallback;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.request.PostRequest;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 话题类
 */
public class HuatiFragment extends BaseFragment{
    /**
     * Written on each successful page: 10 or more rows sets it true, fewer or none sets it false.
     */
    private boolean isMore = true; //是否加载更多
    private ZrcListView mListView;
    private PtrClassicFrameLayout ptrFrame;
    private ViewFinder viewFinder;
    private HuatiAdatper huatiAdatper;
    private List<HuatiModule.ResultBean> resultList = new ArrayList<>();
    /**
     * Read by CacheCallBack rather than the value passed to getHuati, so the two stay in step only
     * because every call passes this field.
     */
    private int index = 1;//页数
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_huati_layout,null);
        // initView creates the adapter and the frame handler before listViewConfig adds the
        // header, footer and load-more listener; the first request comes last.
        initView(view);
        listViewConfig();
        //默认请求
        getHuati(1,"time");
        return view;
    }

    public void initView(View view){
        viewFinder  = new ViewFinder(view);

         ptrFrame = (PtrClassicFrameLayout)viewFinder.find( R.id.fragment_rotate_header_with_view_group_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        mListView = (ZrcListView) viewFinder.find(R.id.listview);
        huatiAdatper = new HuatiAdatper(getActivity(),resultList);
        mListView.setAdapter(huatiAdatper);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reset before the request so the callback clears resultList when page 1 arrives.
                index = 1;
                resultList.clear();
                huatiAdatper.notifyDataSetChanged();
                // Re-enables the list's load-more, which stopLoadMore turns off once isMore is
                // false.
                mListView.startLoadMore();
                getHuati(index,"time");
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, mListView, header);
            }
        });

    }
    /**
     * The parameter shadows the index field: the request sends the parameter, while the callback
     * reads the field.
     */
    public void getHuati(int index,String time){
        String url = IConstants.addressV2 + "/health/community/talks";
        // With FIRST_CACHE_THEN_REQUEST, onResponse can run twice, once with isFromCache true, and
        // both runs append. The cache key differs for each page and order.
        PostRequest postRequest = (PostRequest) OkHttpUtils.post(url).tag(this)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .cacheKey("only_read_cache_" + time + "_" + index)
                .params("ordertype",time)
                .params("categoryId","")
                .params("pageIndex",index+"")
                .params("isApp","1");
        postRequest.execute(new CacheCallBack(getActivity()));
    }

    private class CacheCallBack extends DialogCallback<HuatiModule>{

        public CacheCallBack(Activity activity) {
            super(activity, HuatiModule.class);
        }

        @Override
        public void onResponse(boolean isFromCache, HuatiModule requestInfo, Request request, Response response) {
            // Ends the pull header for every reply, including a cached reply that is dropped
            // below.
            ptrFrame.refreshComplete();
            try {
                // Ends the load-more footer's loading state for any reply.
                mListView.setLoadMoreSuccess();
                HuatiModule huati = requestInfo;
                if (huati != null && huati.getCode().equals("200")){
                    isMore = false;
                    if (huati.getResult() != null && huati.getResult().size()>0){

                        if (huati.getResult().size() >= 10){
                            isMore = true;
                        }else {
                            isMore = false;
                        }
                        // Page 1 keeps only the later reply, a cached later page is dropped.
                        if (index == 1) {
                            resultList.clear();
                        } else if (isFromCache) {
                            return;
                        }
                        // For example, page 2's network reply is added after the page 1 rows,
                        // while its cached reply was returned above.
                        resultList.addAll(huati.getResult());
                        huatiAdatper.notifyDataSetChanged();
                    }
                }
            }catch (Exception e){
                // Any exception is printed and that reply is discarded.
                e.printStackTrace();
            }

        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            // DialogCallback handles the error first; then both indicators are ended, so the list
            // leaves its loading state.
            super.onError(isFromCache, call, response, e);
            ptrFrame.refreshComplete();
            mListView.setLoadMoreSuccess();
        }
    }
    private void listViewConfig(){
        //设置下拉刷新的样式
        SimpleHeader header = new SimpleHeader(getActivity());
        // ARGB colour with full alpha.
        header.setTextColor(0xff94cd26);
        header.setCircleColor(0xff94cd26);
        mListView.setHeadable(header);
        //设置加载更多的样式
        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(getResources().getColor(
                R.color.default_circle_indicator_fill_color));
        mListView.setFootable(footer);
        // Enables load-more from the start, so the first scroll to the bottom can request page 2.
        mListView.startLoadMore();
        // 添加动画效果
        mListView.setItemAnimForTopIn(R.anim.zlist_top_item_in);
        mListView.setItemAnimForBottomIn(R.anim.zlist_bottom_item_in);

        //设置加载更多监听
        mListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Waits 1300 ms before checking isMore, and the check runs when the delay ends, so
                // a reply that arrives in between still counts.
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isMore) {
                            mListView.stopLoadMore();
                            return;
                        }
                        // Raising the field before passing it keeps the callback's index and the
                        // sent pageIndex the same.
                        index++;
                        getHuati(index,"time");

                    }
                }, 1300);
            }
        });
    }

}
