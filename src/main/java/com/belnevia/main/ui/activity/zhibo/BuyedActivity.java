/*
 * Lists the live, replay and audio sessions of one service for the current user, with the first
 * session shown in a header above the list. The service_id extra and the user id feed updateInfo,
 * which runs at creation and on every pull-to-refresh. Its reply is split into the header item and
 * the rest; updateFirstItem fills the header and BuyedAdapter shows the rest. onItemClick maps a
 * tapped row back to that split and opens the booking, video or audio screen chosen by the item's
 * status and type strings.
 */
package com.belnevia.main.ui.activity.zhibo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.AppManager;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.BuyedBean;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.adapter.BuyedAdapter;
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

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class BuyedActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "BuyedActivity";
    private ListView listview;
    private ImageView imagelogo;
    private TextView tvStatus;
    private TextView tvTitle;
    private BuyedAdapter buyedAdapter;
    private View headerView;
    /**
     * All server items except the first. The list is cleared and refilled in place on each
     * successful reply, so the list given to BuyedAdapter on the first reply is the one later
     * replies fill.
     */
    private List<BuyedBean.ListDataBean> beans;
    /**
     * The first server item, shown in headerView; null when the last successful reply had no
     * items.
     */
    private BuyedBean.ListDataBean bean;
    private CusPtrClassicFrameLayout cusPtrClassicFrameLayout;
    private String serviceId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyed);
        AppManager.getAppManager().addActivity(this);
        // Without a non-empty service_id, updateInfo never sends a request and only ends any
        // running refresh.
        serviceId = getIntent().getStringExtra("service_id");
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        listview = (ListView) findViewById(R.id.lv_buyed);
        listview.setOnItemClickListener(this);
        // Inflated here but attached to the list only on the first successful reply, just before
        // setAdapter.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_buyed, null, false);
        imagelogo = (ImageView) headerView.findViewById(R.id.zhibo_top_img);
        tvStatus = (TextView) headerView.findViewById(R.id.zhibo_top_status);
        tvTitle = (TextView) headerView.findViewById(R.id.zhibo_top_title);

        cusPtrClassicFrameLayout = (CusPtrClassicFrameLayout) findViewById(R.id.ptr_buyed);
        cusPtrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                updateInfo();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes the list as the content view, so whether a pull may start depends on the
                // list's own scroll position rather than on the container's.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listview, header);
            }
        });
        cusPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        updateInfo();
    }

    private void updateInfo() {
        String userId = getUserInfo().getUserId();
        // Both ids must be non-empty. Otherwise no request is made and only a running refresh is
        // ended, so the pull indicator does not stay spinning.
        if (userId != null && !userId.equals("") && serviceId != null && !serviceId.equals("")) {
            String url = IConstants.addressV2 + "/live/livenew/liveOfid";
            OkHttpUtils.get(url).
                    tag(this).
                    params("userId", userId).
                    params("service_id", serviceId).
                    execute(new OnResponseListener<BuyedBean>(BuyedBean.class) {
                        @Override
                        public void onResponse(boolean isFromCache, BuyedBean buyedBean, Request request, @Nullable Response response) {
                            // Only a reply with code "200" and status "1" changes the data. Any
                            // other reply falls through to ending the refresh.
                            if (buyedBean != null && buyedBean.getCode().equals("200") && buyedBean.getStatus().equals("1")) {
                                List<BuyedBean.ListDataBean> listBeans = buyedBean.getListData();
                                if (beans == null) {
                                    beans = new ArrayList<>();
                                } else {
                                    beans.clear();
                                }
                                bean = null;
                                if (listBeans == null || listBeans.isEmpty()) {
                                } else {
                                    // Example: a list of four items puts item 0 in bean and items
                                    // 1 to 3 in beans. An empty or null list leaves bean null and
                                    // beans empty; updateFirstItem then does nothing, so the
                                    // header keeps its previous content.
                                    for (int i = 0; i < listBeans.size(); i++) {
                                        if (i != 0) {
                                            beans.add(listBeans.get(i));
                                        } else {
                                            bean = listBeans.get(0);
                                        }
                                    }
                                }
                                updateFirstItem(bean);

                                if (buyedAdapter == null) {
                                    buyedAdapter = new BuyedAdapter(BuyedActivity.this, beans);
                                    // The header is added before setAdapter, which older ListView
                                    // versions require. The count check keeps a second header from
                                    // being added.
                                    if (listview.getHeaderViewsCount() == 0) {
                                        listview.addHeaderView(headerView);
                                    }
                                    listview.setAdapter(buyedAdapter);
                                } else {
                                    buyedAdapter.notifyDataSetChanged();
                                }
                            }
                            // Runs for every reply, successful or not, so the refresh indicator is
                            // ended once the request returns.
                            if (cusPtrClassicFrameLayout != null && cusPtrClassicFrameLayout.isRefreshing()) {
                                cusPtrClassicFrameLayout.refreshComplete();
                            }
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onError(isFromCache, call, response, e);
                            if (cusPtrClassicFrameLayout != null && cusPtrClassicFrameLayout.isRefreshing()) {
                                cusPtrClassicFrameLayout.refreshComplete();
                            }
                        }
                    });
        } else {
            if (cusPtrClassicFrameLayout != null && cusPtrClassicFrameLayout.isRefreshing()) {
                cusPtrClassicFrameLayout.refreshComplete();
            }
        }
    }

    @Override
    public void onBackClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BuyedBean.ListDataBean dataBean = null;
        // Position 0 is the header, so list rows are shifted by one. Tapping position 2 gives
        // beans.get(1), which was the third item of the server list.
        if (position == 0) {
            dataBean = bean;
        } else {
            dataBean = beans.get(position - 1);
        }
        if (dataBean != null) {
            String status = dataBean.getLiveStatus();
            String liveType = dataBean.getLiveType() == null ? "" : dataBean.getLiveType();
            String hlsUrl = "";
            if (status != null) {
                // These checks use contains, not equality, so a status such as "23" still takes
                // this first branch. The status check runs before the type check, so status "2"
                // opens SiShuBanActivity whatever the type.
                if (status.contains("2")) {
                    Intent intent = new Intent(this, SiShuBanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("yuyue", dataBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // For video items, status "3" plays the RTMP url as a live stream
                    // (liveStreaming 1) and status "4" plays the HLS url as a replay
                    // (liveStreaming 0). Any other status sends an empty videoPath and no
                    // liveStreaming extra.
                    if (liveType.contains("1")) {
                        Intent intent = new Intent(this, PlVideoViewActivity.class);
                        if (status.contains("3")) {
                            hlsUrl = dataBean.getRtmpLiveUrl();
                            intent.putExtra("liveStreaming", 1);
                        } else if (status.contains("4")) {//视频回放
                            hlsUrl = dataBean.getHlsUrl();
                            intent.putExtra("liveStreaming", 0);
                        }

                        String title = dataBean.getTitle();
                        String userCount = dataBean.getUserCount();
                        String roomId = dataBean.getRoomId();
                        String waitUrl = dataBean.getWaitUrl();
                        String hostName = dataBean.getHostName();
                        String hostId = dataBean.getHostId();
                        String liveId = dataBean.getLiveId();
                        String logo = dataBean.getLogo();
                        String cover = dataBean.getCover();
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
                        intent.putExtra("logo", logo);
                        intent.putExtra("cover", cover);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else if (liveType.contains("2")) {//音频回放
                        hlsUrl = dataBean.getHlsUrl();
                        Intent intent = new Intent(this, PlayVideoActivity.class);
                        intent.putExtra("url", hlsUrl);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Fills the header from one item; a null item leaves every header view as it was.
     */
    private void updateFirstItem(BuyedBean.ListDataBean bean) {
        if (bean != null) {
            //按屏幕宽度加载封面
            ImageViewLoader.setImage(this, bean.getCover(), ImageViewLoader.screenWidth(BuyedActivity.this), imagelogo);
            String status = bean.getLiveStatus();
            String type = bean.getLiveType();
            // Visibility is reset first because an earlier reply may have hidden the label or the
            // title.
            tvStatus.setVisibility(View.VISIBLE);
            // Status wins over type: "2" gives the preview label and "3" the live label. Otherwise
            // a non-empty type gives the video label when it holds "1" and the audio label for
            // anything else. With both empty, the label is hidden.
            if (!TextUtils.isEmpty(status) && (status.contains("2") || status.contains("3"))) {
                if (status.contains("2")) {
                    tvStatus.setText("预告");
                } else {
                    tvStatus.setText("直播中");
                }
            } else if (!TextUtils.isEmpty(type)) {
                if (type.contains("1")) {
                    tvStatus.setText("视频");
                } else {
                    tvStatus.setText("音频");
                }
            } else {
                tvStatus.setVisibility(View.GONE);
            }

            String firstTitle = bean.getTitle();
            tvTitle.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(firstTitle)) {
                tvTitle.setText(firstTitle);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
        }
    }


}
