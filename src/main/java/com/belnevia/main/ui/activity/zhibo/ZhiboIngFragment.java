/*
 * Loads the user's live sessions from the server and shows the first one in a header card above a
 * grid of the rest, with pull-to-refresh reloading the list. onCreateView builds the view tree
 * once and fetches on every call; getMyClass and the activity-driven filter callback update both
 * send their parsed list into dealResponseData. dealResponseData writes the first item into the
 * header widgets and the field maps, and refills the shared mapList that the grid adapter reads.
 * Tapping the header or a grid cell hands that item's map to startInto, which picks the next
 * screen from its liveStatus and liveType.
 */
package com.belnevia.main.ui.activity.zhibo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.GridViewFinal;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseFragment;
import com.belnevia.main.model.BuyedBean;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.adapter.ZhiboIngAdapter;
import com.belnevia.main.util.ImageViewLoader;
import com.belnevia.main.util.callback.OnResponseListener;
import com.belnevia.main.util.play.PlayVideoActivity;
import com.lzy.okhttputils.OkHttpUtils;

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

public class ZhiboIngFragment extends BaseFragment implements ZhiboHomeActivity.UpdateScreenListener
        , AdapterView.OnItemClickListener {
    private GridViewFinal gridView;
    private CusPtrClassicFrameLayout cusPtrClassicFrameLayout;
    private ScrollView scrollView;
    private ImageView topImg;
    private TextView topTitle;
    private TextView topLook;
    private ZhiboIngAdapter zhiboMyClassAdapter;
    private String userId;
    private ZhiboHomeActivity mainActivity;
    private List<Map<String, Object>> mapList;
    private View view;
    private View headView;
    private TextView userCount;
    private ImageView firstImage;
    private Map<String, Object> maps;
    private Map<String, Object> selectedItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated tree is cached in view, so initView runs only on the first call and later
        // calls return the same tree with its listeners and header already attached.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_zhiboing_layout, null);
            initView(view);
        }
        // This must come before getMyClass, which reads the user id through mainActivity.
        mainActivity = (ZhiboHomeActivity) getActivity();
        getMyClass();
        return view;
    }

    private void initView(View view) {
        // The header is inflated without a parent and attached to the grid by addHeaderView at the
        // end of initView.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.class_top_layout, null);
        userCount = (TextView) headView.findViewById(R.id.item_myclass_look);
        gridView = (GridViewFinal) view.findViewById(R.id.grid_search_hotlabels);
        gridView.setOnItemClickListener(this);
        firstImage = (ImageView) headView.findViewById(R.id.zhibo_top_img);
        firstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // maps holds the first item of the latest non-empty response, set by
                // dealResponseData.
                startInto(maps);
            }
        });
        scrollView = (ScrollView) view.findViewById(R.id.zhibo_scroll);
        cusPtrClassicFrameLayout = (CusPtrClassicFrameLayout) view.findViewById(R.id.ptr_zhibo);
        cusPtrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getMyClass();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the grid itself is scrolled to its top, so pulling in
                // the middle of the list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, gridView, header);
            }
        });
        // Ties the refresh header's last-update time to this fragment.
        cusPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        // This looks up the same id as firstImage, so the cover image and the header click
        // listener sit on one ImageView.
        topImg = (ImageView) headView.findViewById(R.id.zhibo_top_img);
        topLook = (TextView) headView.findViewById(R.id.zhibo_top_status);
        topTitle = (TextView) headView.findViewById(R.id.zhibo_top_title);
        gridView.addHeaderView(headView);
    }

    /**
     * Fetches the user's live list for the current user id. The request is tagged with this
     * fragment so it can be cancelled by tag. Both the error and response paths end a running
     * refresh, so a pull-to-refresh never stays spinning.
     */
    public void getMyClass() {
        userId = mainActivity.getUserInfo().getUserId();
        String url = IConstants.addressV2 + "/live/livenew/userliving";
        OkHttpUtils
                .get(url)
                .tag(this)
                .params("userId", userId)
                .execute(new OnResponseListener<Map>(Map.class) {
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        if (cusPtrClassicFrameLayout != null
                                && cusPtrClassicFrameLayout.isRefreshing())
                            cusPtrClassicFrameLayout.refreshComplete();
                    }

                    @Override
                    public void onResponse(boolean isFromCache, Map data, Request request, @Nullable Response response) {
                        // Results are used only when code is 200. A cast or parse failure is
                        // logged, and the spinner is still stopped below.
                        try {
                            // Prefixing with "" turns the value, or a null, into a string, so a
                            // missing code gives "null" and skips the list instead of throwing.
                            if (("" + data.get("code")).equals("200")) {
                                List<Map<String, Object>> list = (List<Map<String, Object>>) data.get("listData");
                                dealResponseData(list);
                            }
                        } catch (Exception e) {
                            Log.e("ZhiboIngFragment", "userliving response failed", e);
                        }
                        if (cusPtrClassicFrameLayout != null
                                && cusPtrClassicFrameLayout.isRefreshing())
                            cusPtrClassicFrameLayout.refreshComplete();
                    }
                });
    }

    /**
     * Called through UpdateScreenListener when the filter changes. Sends the three filter values
     * with type=mylive to the tag-selection endpoint and reuses dealResponseData, so filtered
     * results replace the header and grid the same way a refresh does.
     */
    @Override
    public void update(String liveType, String liveStatus, String tagId) {
        userId = mainActivity.getUserInfo().getUserId();
        String url = IConstants.addressV2 + "/live/livenew/userselectOftag";
        OkHttpUtils
                .get(url)
                .tag(this)
                .params("userId", userId)
                .params("liveType", liveType)
                .params("liveStatus", liveStatus)
                .params("tagId", tagId)
                .params("type", "mylive")
                .execute(new OnResponseListener<Map>(Map.class) {
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // On error this only defers to the base listener and does not end a
                        // running refresh.
                        super.onError(isFromCache, call, response, e);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, Map data, Request request, @Nullable Response response) {
                        // Logs the full request URL, query parameters included.
                        Log.d("url==", request.url().toString());
                        try {
                            if (("" + data.get("code")).equals("200")) {
                                List<Map<String, Object>> list = (List<Map<String, Object>>) data.get("listData");
                                dealResponseData(list);
                            }
                        } catch (Exception e) {
                            Log.e("ZhiboIngFragment", "userselectOftag response failed", e);
                        }
                        if (cusPtrClassicFrameLayout != null
                                && cusPtrClassicFrameLayout.isRefreshing())
                            cusPtrClassicFrameLayout.refreshComplete();
                    }
                });
    }

    /**
     * A null or empty list only hides the scroll view, leaving mapList, the header and the adapter
     * as they were. Otherwise mapList is cleared and refilled in place rather than replaced,
     * because the adapter holds that same list and only sees new items through
     * notifyDataSetChanged. Example: four items put item 0 in the header and items 1 to 3 in three
     * grid cells.
     */
    private void dealResponseData(List<Map<String, Object>> list) {
        if (list != null && list.size() > 0) {
            scrollView.setVisibility(View.VISIBLE);
            if (mapList != null)
                mapList.clear();
            else
                mapList = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    Map<String, Object> maps = list.get(0);
                    String liveStatus = "" + maps.get("liveStatus");
                    String img = "" + maps.get("cover");
                    String title = "" + maps.get("title");
                    // Strips ".0" from numbers that came back as doubles, so 3.0 becomes "3".
                    // Every occurrence is removed, not just a trailing one.
                    liveStatus = liveStatus.replace(".0", "");
                    String liveType = (maps.get("liveType") + "").replace(".0", "");
                    // The cover is sized to the screen width minus 8dp.
                    ImageViewLoader.setImage(getActivity(), img, (ImageViewLoader.screenWidth(getActivity()) -
                            ImageViewLoader.dip2px(getActivity(), 8)), topImg);
                    String userCount = ("" + maps.get("userCount")).replace(".0", "");
                    this.userCount.setText(userCount);
                    // Status is checked before type: status 2 or 3 picks the label outright.
                    // Otherwise liveType 1 or 2 picks it. Any other pair leaves the previous label
                    // text in place.
                    if (liveStatus.equals("2")) {
                        topLook.setText("预告");
                    } else if (liveStatus.equals("3")) {
                        topLook.setText("直播中");
                    } else if (liveType.equals("1")) {
                        topLook.setText("视频");
                    } else if (liveType.equals("2")) {
                        topLook.setText("音频");
                    }
                    topTitle.setText(title);
                    this.maps = maps;
                } else {
                    Map<String, Object> m = list.get(i);
                    mapList.add(m);
                }
            }
            // The adapter is created on the first non-empty load and bound to mapList. Later loads
            // just notify it.
            if (zhiboMyClassAdapter != null) {
                zhiboMyClassAdapter.notifyDataSetChanged();
            } else {
                zhiboMyClassAdapter = new ZhiboIngAdapter(getActivity(), mapList);
                gridView.setAdapter(zhiboMyClassAdapter);
            }
        } else {
            scrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Every field is read by prefixing with "", so a missing key becomes "null". The checks use
     * contains, so "2.0" matches like "2". Status containing 2 opens SiShuBanActivity with a
     * Parcelable bean under "yuyue". Otherwise liveType containing 1 opens the video player, and
     * liveType containing 2 opens PlayVideoActivity with hlsUrl. Any other item does nothing.
     * Example: status "3.0" with type "1.0" opens the video player on rtmpLiveUrl with
     * liveStreaming 1.
     */
    private void startInto(Map<String, Object> item) {
        String status = "" + item.get("liveStatus");
        String liveType = "" + item.get("liveType");
        String title = "" + item.get("title");
        // Only userCount has ".0" stripped here. status and liveType keep their raw form, which
        // the contains checks tolerate.
        String userCount = ("" + item.get("userCount")).replace(".0", "");
        String roomId = "" + item.get("roomId");
        String waitUrl = "" + item.get("waitUrl");
        String hostName = "" + item.get("hostName");
        String hostId = "" + item.get("hostId");
        String liveId = "" + item.get("liveId");
        String logoUrl = "" + item.get("logo");
        String coverUrl = "" + item.get("cover");

        if (status.contains("2")) {
            Intent intent = new Intent(getActivity(), SiShuBanActivity.class);
            Bundle bundle = new Bundle();
            BuyedBean.ListDataBean bean = new BuyedBean.ListDataBean();
            bean.setCover(coverUrl);
            bean.setHostName("" + item.get("hostName"));
            bean.setTitle("" + item.get("title"));
            bean.setPayPrice("" + item.get("payPrice"));
            bean.setHpName("" + item.get("hpName"));
            bean.setLogo(logoUrl);
            bean.setSummary("" + item.get("summary"));
            bean.setDoctortitle("" + item.get("doctortitle"));
            bean.setFitpeople("" + item.get("fitpeople"));
            bean.setExpectgoal("" + item.get("expectgoal"));
            bean.setLiveId(liveId);
            bean.setLiveType(liveType);
            bean.setLiveStatus(status);
            bean.setWaitUrl(waitUrl);
            bundle.putParcelable("yuyue", bean);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (liveType.contains("1")) {//视频
            Intent intent = new Intent(getActivity(), PlVideoViewActivity.class);
            String hlsUrl;
            // A live item (status containing 3) plays the RTMP stream flagged as live. Any other
            // video item plays the HLS URL flagged as not live.
            if (status.contains("3")) {
                hlsUrl = "" + item.get("rtmpLiveUrl");
                intent.putExtra("liveStreaming", 1);
            } else {
                hlsUrl = "" + item.get("hlsUrl");
                intent.putExtra("liveStreaming", 0);
            }
            intent.putExtra("videoPath", hlsUrl);
            intent.putExtra("mediaCodec", 0);
            intent.putExtra("roomId", roomId);
            intent.putExtra("imgUrl", waitUrl);
            intent.putExtra("title", title);
            intent.putExtra("userCount", userCount);
            intent.putExtra("doctorName", hostName);
            intent.putExtra("doctorId", hostId);
            intent.putExtra("liveId", liveId);
            intent.putExtra("liveType", liveType);
            intent.putExtra("liveStatus", status);
            intent.putExtra("logo", logoUrl);
            intent.putExtra("cover", coverUrl);
            intent.putExtra("imgUrl", waitUrl);
            getActivity().startActivity(intent);
            // Replaces the default activity transition with a fade.
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (liveType.contains("2")) {//音频
            String hlsUrl = "" + item.get("hlsUrl");
            Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
            intent.putExtra("url", hlsUrl);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mapList stays null until the first non-empty load, so grid taps before then are ignored.
        // selectedItem keeps the last tapped item.
        if (mapList != null) {
            selectedItem = mapList.get(position);
            startInto(selectedItem);
        }
    }

}
