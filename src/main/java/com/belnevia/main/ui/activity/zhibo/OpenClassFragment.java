/*
 * Shows a paged grid of the current user's public live classes, with the first item of each fresh
 * page pulled out into a header banner. onCreateView inflates the layout once and reuses it, then
 * requests the page named by index through getMyClass. Pull-to-refresh goes back to page 1, and
 * scrolling to the bottom asks for the next page. Both paths, and the tag filter in update, feed
 * dealResponseData, which uses the isRef and isRefMroe flags to decide whether grid items are
 * replaced or appended and which item becomes the header. Tapping the header or a grid cell goes
 * through startInto, which opens a video or audio player depending on liveType.
 */
package com.belnevia.main.ui.activity.zhibo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.DefaultLoadMoreView;
import cn.finalteam.loadingviewfinal.GridViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseFragment;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.adapter.OpenClassAdapter;
import com.belnevia.main.util.ImageViewLoader;
import com.belnevia.main.util.callback.OnResponseListener;
import com.belnevia.main.util.play.PlayVideoActivity;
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

public class OpenClassFragment extends BaseFragment implements ZhiboHomeActivity.UpdateScreenListener,AdapterView.OnItemClickListener {
    //查询我的直播课程分页 参数
    private String userId;
    /**
     * 1-based page number sent as pageIndex. Load-more raises it before the request, and an error
     * on that request steps it back, so the next scroll asks for the failed page again.
     */
    private int index=1;//默认显示第一页
    /**
     * Empty-state view, attached to the grid only when the adapter is first created.
     */
    private FrameLayout footView;
    /**
     * Set by pull-to-refresh and by load-more respectively. dealResponseData reads both to decide
     * between replacing and appending, and clears them after a non-empty page. Pull-to-refresh and
     * a failed load-more also clear isRefMroe.
     */
    private boolean isRef;
    private boolean isRefMroe;
    /**
     * The header item, taken from the first entry of the latest non-load-more page; it stays null
     * until such a page arrives, and until then taps on the banner do nothing.
     */
    private Map<String, Object> map;
    /**
     * Grid items backing the adapter; it is cleared in place rather than replaced, because the
     * adapter keeps this same list instance.
     */
    private List<Map<String, Object>> mapList;
    private ZhiboHomeActivity mainActivity;
    private OpenClassAdapter zhiboMyClassAdapter;
    private View headView;
    /**
     * Last grid item tapped.
     */
    private Map<String,Object> m;
    private ScrollView scrollView;
    private GridViewFinal gridView;
    private CusPtrClassicFrameLayout cusPtrClassicFrameLayout;
    private View view;
    private ImageView topImg;
    private TextView topLook;
    private TextView topTitle;
    private ImageView firstImage;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached across view recreation. On reuse it is first detached from
        // its old parent, since a view can have only one parent and adding it again would throw.
        if (view == null){
            view = inflater.inflate(R.layout.fragment_zhiboing_layout, null);
            initView(view);
        }else if (view.getParent() != null){
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Must be set before getMyClass, which reads the user id from it; the cast assumes the
        // host activity is a ZhiboHomeActivity.
        mainActivity = (ZhiboHomeActivity)getActivity();
        // Runs on every view creation and requests page index as it currently stands, which is not
        // necessarily page 1.
        getMyClass();
        return view;
    }


    private void initView(View view) {
        // The header holds the pinned banner and is added to the grid at the end of initView.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.class_top_layout, null);
        footView = (FrameLayout) view.findViewById(R.id.fl_empty_view);
        gridView = (GridViewFinal) view.findViewById(R.id.grid_search_hotlabels);
        gridView.setOnItemClickListener(this);
        gridView.setLoadMoreView(new DefaultLoadMoreView(getActivity()));
        gridView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Advance the page before requesting, and mark the call as load-more so the result
                // is appended instead of replacing the grid.
                index = index + 1;
                isRefMroe = true;
                getMyClass();
            }
        });
        // firstImage and topImg both look up zhibo_top_img, so the two fields hold the same banner
        // ImageView.
        firstImage = (ImageView) headView.findViewById(R.id.zhibo_top_img);
        firstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (map!=null)
                    startInto(map);
            }
        });
        scrollView = (ScrollView) view.findViewById(R.id.zhibo_scroll);
        cusPtrClassicFrameLayout = (CusPtrClassicFrameLayout) view.findViewById(R.id.ptr_zhibo);
        cusPtrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh restarts at page 1 and clears any pending load-more flag, so the new
                // first page replaces the grid and refills the header.
                index = 1;
                isRef = true;
                isRefMroe = false;
                getMyClass();
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only while the grid itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, gridView, header);
            }
        });
        topImg = (ImageView) headView.findViewById(R.id.zhibo_top_img);
        topLook = (TextView) headView.findViewById(R.id.zhibo_top_status);
        topTitle = (TextView) headView.findViewById(R.id.zhibo_top_title);
        gridView.addHeaderView(headView);
    }
    /**
     * 分页获取公开直播列表
     */
    public void getMyClass(){
        // Re-read on each request so it follows the currently logged-in user.
        userId = mainActivity.getUserInfo().getUserId();
        String url = IConstants.addressV2+"/live/livenew/useropenlive";
        // Page size is fixed at 5, and onResponse uses the same number as the threshold below
        // which a page counts as the last.
        GetRequest request = (GetRequest) OkHttpUtils.get(url).tag(this)
                .params("userId",userId)
                .params("pageSize", "5")
                .params("pageIndex",""+index);
        request.execute(new OnResponseListener<Map>(Map.class) {
            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                if (cusPtrClassicFrameLayout !=null && cusPtrClassicFrameLayout.isRefreshing()){
                    cusPtrClassicFrameLayout.refreshComplete();
                }
                // A failed load-more undoes its page increment; a failed refresh or first load
                // leaves index unchanged.
                if (isRefMroe){
                    index = index - 1;
                    isRefMroe = false;
                }
                // Ends the load-more spinner on every error, whichever request started it.
                gridView.onLoadMoreComplete();
            }
            @Override
            public void onResponse(boolean isFromCache, Map data, Request request, @Nullable Response response) {
                // Any exception here, such as a cast failing on an unexpected body shape, is
                // swallowed, so the refresh indicator below is still closed.
                try {
                    gridView.onLoadMoreComplete();
                    Map<String,Object> map = (Map<String,Object>)data;
                    String code = ""+ map.get("code");
                    // The code is compared as text, so success needs its string form to be exactly
                    // "200"; any other code leaves the grid and the load-more state untouched.
                    if (code.equals("200")){
                        List<Map<String,Object>> list = (List<Map<String,Object>>) map.get("listData");
                        dealResponseData(list);
                        // A short page means there is nothing further. For example, 3 items with
                        // pageSize 5 turn load-more off and hide its footer, while a full page of
                        // 5 keeps it on. A null listData takes the else branch.
                        if (list !=null && list.size()<5){
                            gridView.setHasLoadMore(false);
                            gridView.setNoLoadMoreHideView(true);
                        }else{
                            gridView.setHasLoadMore(true);
                            gridView.setNoLoadMoreHideView(false);
                        }
                    }
                }catch (Exception e){
                }
                if (cusPtrClassicFrameLayout !=null && cusPtrClassicFrameLayout.isRefreshing()){
                    cusPtrClassicFrameLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * Reloads the grid filtered by live type, status and tag, with no paging parameters. It reuses
     * dealResponseData with whatever isRef and isRefMroe values are current, and leaves index and
     * the load-more state as they were.
     */
    @Override
    public void update(String liveType, String liveStatus, String tagId) {
        //tagId String 标签id
        //type String 公开和私密
        userId = mainActivity.getUserInfo().getUserId();
        String url = IConstants.addressV2+"/live/livenew/userselectOftag";
        GetRequest request = (GetRequest) OkHttpUtils.get(url).tag(this)
                .params("userId",userId)
                .params("liveType", liveType)
                .params("liveStatus", liveStatus)
                .params("tagId", tagId)
                .params("type", "public");
        request.execute(new OnResponseListener<Map>(Map.class) {
            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                gridView.onLoadMoreComplete();
            }
            @Override
            public void onResponse(boolean isFromCache, Map data, Request request, @Nullable Response response) {
                try {
                    gridView.onLoadMoreComplete();
                    Map<String,Object> map = (Map<String,Object>)data;
                    String code = ""+ map.get("code");
                    if (code.equals("200")){
                        List<Map<String,Object>> list = (List<Map<String,Object>>) map.get("listData");
                        dealResponseData(list);
                    }
                }catch (Exception e){
                }
                if (cusPtrClassicFrameLayout !=null && cusPtrClassicFrameLayout.isRefreshing()){
                    cusPtrClassicFrameLayout.refreshComplete();
                }
            }
        });


    }

    /**
     * An empty or null list changes nothing, not even the flags, so they stay set until a
     * non-empty result arrives. Otherwise the grid is shown and, unless this is a load-more, the
     * old items are dropped. The isRef check is already covered by !isRefMroe, because
     * pull-to-refresh clears isRefMroe.
     */
    private void dealResponseData(List<Map<String, Object>> list) {
        if (list != null && list.size()>0){
            scrollView.setVisibility(View.VISIBLE);
            if (mapList !=null){
                if (isRef){
                    mapList.clear();
                }
                if (!isRefMroe){
                    mapList.clear();
                }
            }else{
                mapList = new ArrayList<>();
            }
            for (int i=0;i<list.size();i++){
                //第一条为置顶信息单独获取
                if (i == 0 && !isRefMroe){
                    Map<String, Object> maps = list.get(0);
                    String img = ""+maps.get("cover");
                    String title = ""+maps.get("title");
                    // Stripping ".0" lets a value that arrives as "1.0" match "1". Any value other
                    // than 1 or 2 leaves the label text as it was.
                    String liveType = (""+maps.get("liveType")).replace(".0","");
                    // The banner is sized to the screen width minus 8dp.
                    ImageViewLoader.setImage(getActivity(),
                            img,
                            ImageViewLoader.screenWidth(getActivity())- ImageViewLoader.dip2px(getActivity(),8.0f),
                            topImg);
                    //liveType 1->视频,liveType 2->音频
                    if (liveType.equals("1")){
                        topLook.setText("视频");
                    }else if (liveType.equals("2")){
                        topLook.setText("音频");
                    }
                    topTitle.setText(title);
                    map = list.get(0);
                }else{
                    mapList.add(list.get(i));
                }
            }
            // The adapter is created once over mapList, and later results only notify it. This
            // works because mapList is still the same list instance that was handed over.
            if (zhiboMyClassAdapter !=null){
                zhiboMyClassAdapter.notifyDataSetChanged();
            }else{
                zhiboMyClassAdapter = new OpenClassAdapter(getActivity(),mapList);
                gridView.setAdapter(zhiboMyClassAdapter);
                gridView.setEmptyView(footView);
            }
            // The flags are cleared only after a non-empty result, so the next tag update or
            // view-creation request is treated as a fresh page.
            isRefMroe = false;
            isRef = false;
        }
    }

    /**
     * Dispatches on substring matches of liveType: anything containing "1" opens
     * PlVideoViewActivity, otherwise anything containing "2" opens PlayVideoActivity with the HLS
     * url, and other values do nothing. Missing keys become the text "null" through string
     * concatenation.
     */
    private void startInto(Map<String, Object> item) {
        String status = "" +item.get("liveStatus");
        String liveType = "" +item.get("liveType");
        if (liveType.contains("1")){
            String url2;
            // A status containing "3" plays the RTMP url; any other status uses the HLS url.
            if (status.contains("3")){
                url2 = ""+item.get("rtmpLiveUrl");
            }else{
                url2 = ""+item.get("hlsUrl");
            }
            String title = ""+item.get("title");
            // Drops ".0", so a count such as "12.0" is passed as "12".
            String userCount = ("" +item.get("userCount")).replace(".0","");
            String roomId = ""+item.get("roomId");
            String waitUrl = ""+item.get("waitUrl");
            String hostName = ""+item.get("hostName");
            String hostId = ""+item.get("hostId");
            String liveId = ""+item.get("liveId");
            String logoUrl = ""+item.get("logo");
            String coverUrl = ""+item.get("cover");

            Intent intent  = new Intent(getActivity(),PlVideoViewActivity.class);
            intent.putExtra("videoPath",url2);
            intent.putExtra("mediaCodec",0);
            intent.putExtra("liveStreaming",0);
            intent.putExtra("roomId",roomId);
            intent.putExtra("imgUrl",waitUrl);
            intent.putExtra("title",title);
            intent.putExtra("userCount",userCount);
            intent.putExtra("doctorName",hostName);
            intent.putExtra("doctorId",hostId);
            intent.putExtra("liveId",liveId);
            intent.putExtra("liveType",liveType);
            intent.putExtra("liveStatus",status);
            intent.putExtra("logo",logoUrl);
            intent.putExtra("cover",coverUrl);
            intent.putExtra("imgUrl",waitUrl);
            getActivity().startActivity(intent);
            // Replaces the default activity transition with a fade in and out.
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }else if(liveType.contains("2")){
            String url1 = ""+item.get("hlsUrl");
            Intent intent  = new Intent(getActivity(),PlayVideoActivity.class);
            intent.putExtra("url",url1);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mapList stays null until the first non-empty result, so taps before then are ignored.
        // The position is used directly as an index into mapList.
        if (mapList !=null){
            m = mapList.get(position);
            startInto(m);
        }
    }
}
