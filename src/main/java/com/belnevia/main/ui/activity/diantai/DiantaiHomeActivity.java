/*
 * Builds a home screen from one fetched page description: a list header with an image banner, a
 * horizontal strip of live items and two links, above a list of course rows. onCreate wires the
 * views in initView and then calls getAll. getAll splits the reply's modules by type into the
 * banner items (netImages), a new strip adapter, and rows added to kechengList. Pull-to-refresh
 * and each return to the screen (onRestart calls autoRefresh) set isRef and call getAll, so the
 * course rows are replaced instead of extended. Banner taps go to onItemClick, which opens a web
 * page, a live player or a doctor screen; banner turning starts on resume and after a fetch, and
 * stops in onStop.
 */
package com.belnevia.main.ui.activity.diantai;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import cn.finalteam.loadingviewfinal.DefaultLoadMoreView;
import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.DoctorHomeMudle;
import com.belnevia.main.presistence.invite.JsonUtil;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.doclist.DoctorInfoActivity;
import com.belnevia.main.ui.activity.mainactivity.WebActivity;
import com.belnevia.main.ui.adapter.DiantaiHomeScrollAdapter;
import com.belnevia.main.ui.adapter.DtHomeHorizonAdapter;
import com.belnevia.main.ui.widget.HorizontalListView;
import com.belnevia.main.ui.widget.convenientbanner.ConvenientBanner;
import com.belnevia.main.ui.widget.convenientbanner.holder.CBViewHolderCreator;
import com.belnevia.main.ui.widget.convenientbanner.listener.OnItemClickListener;
import com.belnevia.main.ui.widget.convenientbanner.module.NetworkImageHolderView;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.Utils;
import com.belnevia.main.util.ViewFinder;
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

/**
 * 点台
 */
public class DiantaiHomeActivity extends BaseActivity implements OnItemClickListener {
    /**
     * Inflated with no parent and added as a list header, so the banner, strip and links scroll
     * together with the course rows.
     */
    private View mHeadView;
    private ConvenientBanner convenientBanner;
    private ViewFinder viewFinder;
    private HorizontalListView mDiantaiLayout;//直播
    private ListViewFinal mListView;//课程
    private DiantaiHomeScrollAdapter scrollAdapter;
    /**
     * Backing list shared with scrollAdapter; it is changed in place and the adapter notified, so
     * it must stay the same instance.
     */
    private List<Map<String, Object>> kechengList = new ArrayList<>();
    private CusPtrClassicFrameLayout ptrFrame;
    /**
     * Set by a pull refresh; the next reply with a non-empty srvPack module clears kechengList and
     * resets the flag. A reply without such a module leaves it set for the following reply.
     */
    private boolean isRef = false;
    /**
     * Banner items from the last non-empty advertise module; null until one arrives. onItemClick
     * reads it by position, and onResume uses its size to decide whether pages turn.
     */
    private List<Map<String, Object>> netImages;
    private FrameLayout footView;
    private DtHomeHorizonAdapter dtHomeHorizonAdapter;//直播

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diantai_home_layout);
        initView();
        getAll();
    }

    /**
     * 初始化view
     */
    public void initView() {
        // Header views are found through viewFinder, while the list, empty view and refresh frame
        // come from the activity layout.
        mHeadView = View.inflate(this, R.layout.diantai_home_head_layout, null);
        viewFinder = new ViewFinder(mHeadView);
        // Both links are routed to this activity's onClick.
        viewFinder.onClick(R.id.tv_more2, this);
        viewFinder.onClick(R.id.tv_more, this);
        convenientBanner = (ConvenientBanner) viewFinder.find(R.id.convenientBanner);

        convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        mDiantaiLayout = (HorizontalListView) viewFinder.find(R.id.horizontallistview);
        footView = (FrameLayout) findViewById(R.id.fl_empty_view);
        mListView = (ListViewFinal) findViewById(R.id.lv_games);
        mListView.addHeaderView(mHeadView);
        // Load-more shows the footer for 3000 ms and then marks it done; new course rows arrive
        // only through getAll replies.
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.onLoadMoreComplete();
                    }
                }, 3000);
            }
        });
        mListView.setLoadMoreView(new DefaultLoadMoreView(this));

        scrollAdapter = new DiantaiHomeScrollAdapter(this, kechengList);
        mListView.setAdapter(scrollAdapter);
        mListView.setEmptyView(footView);
        ptrFrame = (CusPtrClassicFrameLayout) findViewById(R.id.fragment_rotate_header_with_view_group_frame);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Marks the coming reply as a refresh so the course rows are replaced rather than
                // appended.
                isRef = true;
                getAll();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list is scrolled to its top; pulling further
                // down the list scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_more2:
                Intent gridveiwintents = new Intent(DiantaiHomeActivity.this, DiantaiListActivity.class);
                startActivity(gridveiwintents);
                break;
            case R.id.tv_more:
                Intent privatesishu = new Intent(DiantaiHomeActivity.this, DiantaiPrivateSchlooActivity.class);
                startActivity(privatesishu);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs the refresh handler, so every return to this screen after it was stopped refetches
        // and replaces the course rows.
        ptrFrame.autoRefresh();
    }

    @Override
    public void onBackClick(View v) {

    }

    /**
     * Stays empty until a fetch runs while logged in. The query then sends an empty userId. It is
     * reset to empty when a fetch runs while logged out.
     */
    String userId = "";

    /**
     * Requests the page description for pageCode srvPackLive with the current userId appended to
     * the query. The reply must carry code "200" and a result.modulars list, which is walked once;
     * each module's type decides where its contents go. Any exception while parsing ends
     * processing silently, keeping whatever was applied before it.
     */
    public void getAll() {
        if (isLogin()) {
            userId = getUserInfo().getUserId();
        } else {
            userId = "";
        }
        String url = IConstants.addressV2 + "/backstage/manager/pagemanager/getSrvPackHomePage?pageCode=srvPackLive&userId=" + userId;
        OkHttpUtils
                .get(url)
                .tag(this)
                .execute(new OnResponseListener<String>(String.class) {

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // Ending the refresh in both callbacks stops the pull header from spinning
                        // after a failed request.
                        ptrFrame.refreshComplete();
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        ptrFrame.refreshComplete();
                        try {
                            Map<String, Object> map = JsonUtil.format(s, Map.class);
                            if (map == null) {
                                return;
                            }
                            // The check compares against a string, so a code parsed as a number
                            // would not equal "200" and the reply would be ignored.
                            if (map.get("code").equals("200")) {
                                if (map.get("result") != null) {
                                    Map<String, Object> datamap = (Map<String, Object>) map.get("result");
                                    List<Map<String, Object>> listMap = (List<Map<String, Object>>) datamap.get("modulars");
                                    if (listMap == null) {
                                        return;
                                    }
                                    if (listMap.size() > 0) {
                                        for (Map<String, Object> mapdata : listMap) {
                                            // A module with no type throws here, which skips the
                                            // later modules and the banner setup.
                                            if (mapdata.get("type").equals("advertise")) {
                                                List<Map<String, Object>> listMapdata = (List<Map<String, Object>>) mapdata.get("contents");
                                                if (listMapdata != null && listMapdata.size() > 0) {
                                                    // A new list replaces the old one only when the
                                                    // module has items, so an empty advertise module
                                                    // keeps the previous banner items.
                                                    netImages = new ArrayList<>();
                                                    for (Map<String, Object> bannermap : listMapdata) {
                                                        netImages.add(bannermap);
                                                    }
                                                }
                                            } else if (mapdata.get("type").equals("live")) {
                                                List<Map<String, Object>> listMapdata = (List<Map<String, Object>>) mapdata.get("contents");
                                                if (listMapdata != null && listMapdata.size() > 0) {
                                                    // Each live module builds a new adapter over its own
                                                    // contents instead of updating the previous one.
                                                    dtHomeHorizonAdapter = new DtHomeHorizonAdapter(DiantaiHomeActivity.this, listMapdata);
                                                    mDiantaiLayout.setAdapter(dtHomeHorizonAdapter);
                                                }
                                            } else if (mapdata.get("type").equals("srvPack")) {
                                                List<Map<String, Object>> listMapdata = (List<Map<String, Object>>) mapdata.get("contents");
                                                if (listMapdata != null && listMapdata.size() > 0) {
                                                    // Clearing happens only here, so a refresh reply
                                                    // whose srvPack module is empty keeps the old rows
                                                    // and leaves isRef set.
                                                    if (isRef) {
                                                        kechengList.clear();
                                                        isRef = false;
                                                    }
                                                    kechengList.addAll(listMapdata);
                                                    scrollAdapter.notifyDataSetChanged();
                                                    // Fewer than 4 new rows turn the footer off; for
                                                    // example 3 rows disable load-more, while 4 or more
                                                    // leave it as it was. This code only ever turns it
                                                    // off.
                                                    if (listMapdata.size() < 4) {
                                                        mListView.setHasLoadMore(false);
                                                    }
                                                }

                                            }
                                        }
                                        // Runs after the loop, so a reply with no advertise module
                                        // reapplies the banner items kept from an earlier reply.
                                        if (netImages != null && netImages.size() > 0) {
                                            // The two drawables are the idle and selected
                                            // indicator dots; a tap on a page calls onItemClick
                                            // with its position.
                                            convenientBanner.setPages(
                                                    new CBViewHolderCreator<NetworkImageHolderView>() {
                                                        @Override
                                                        public NetworkImageHolderView createHolder() {
                                                            return new NetworkImageHolderView();
                                                        }
                                                    }, netImages)
                                                    .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused}).setOnItemClickListener(DiantaiHomeActivity.this);
                                            // Pages turn every 3000 ms only with two or more
                                            // items; a single image stays still.
                                            if (netImages != null && netImages.size() > 1) {
                                                //开始自动翻页
                                                convenientBanner.startTurning(3000);
                                            }
                                        }

                                    }
                                }

                            }
                        } catch (Exception e) {

                        }
                    }

                });
    }


    @Override
    public void onItemClick(int position) {
        if (netImages != null && netImages.size() > 0) {
            try {
                Map<String, Object> map = netImages.get(position);
                String link = (String) map.get("link");
                // A missing link throws here and the outer catch drops the tap.
                link = link.replace("'", "\"");
                try {
                    if(Utils.isTopURL(link)){
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("links", link);
                        startActivity(intent);
                        return;
                    }else {
                        Map<String, Object> datamap = JsonUtil.format(link, Map.class);
                        // Appending "" turns a missing value into the text "null" instead of
                        // throwing; for example a missing type becomes "null", which is not
                        // "live", so the tap takes the doctor path.
                        String livedId = datamap.get("id") + "";
                        String liveTitle = (String) datamap.get("title");
                        String subLivedUrl = (String) datamap.get("hlsUrl");
                        String liveUrl = (String) datamap.get("hlsLiveUrl");

                        String type = datamap.get("type") + "";
                        if (type.equals("live")) {//直播
                            Intent intent = new Intent(this, PlayVideoActivity.class);
                            intent.putExtra("url", subLivedUrl);
                            intent.putExtra("url2", liveUrl);
                            intent.putExtra("liveId", livedId);
                            intent.putExtra("title", liveTitle);
                            startActivity(intent);
                            return;
                        } else {//点播
                            Log.e(datamap.toString());
                        }
                    }
                    // Reached only when the link is not a web link and its type is not "live".
                    DoctorHomeMudle.ContentsBean doctor = JsonUtil.format(link, DoctorHomeMudle.ContentsBean.class);
                    toDoctorInfo(doctor);

                } catch (Exception e) {
                    try {
                        if (Utils.isTopURL(link)) {
                            Intent intent = new Intent(DiantaiHomeActivity.this, WebActivity.class);
                            intent.putExtra("links", link);
                            startActivity(intent);
                        } else {
                            Map<String, Object> map1 = (Map<String, Object>) map.get("link");
                        }
                    } catch (Exception e1) {

                    }
                }

            } catch (Exception e) {

            }

        }
    }

    /**
     * Opens DoctorInfoActivity with request code 100 only when the doctor has at least one
     * product; the first product supplies the price, doctor id and course id, and later products
     * are ignored. With no products the tap does nothing.
     */
    private void toDoctorInfo(DoctorHomeMudle.ContentsBean doc) {
        Intent intent = new Intent(this, DoctorInfoActivity.class);
        intent.putExtra("docname", doc.getRealName());
        intent.putExtra("hospital", doc.getDeptName());
        intent.putExtra("zhichen", doc.getTitle());
        // Counts are converted with +"" so every extra the doctor screen reads is text.
        intent.putExtra("zixun", doc.getPatientsCount() + "");
        intent.putExtra("fans", doc.getConcernCounts() + "");
        intent.putExtra("goodat", doc.getAttending());
        intent.putExtra("jianjie", doc.getSummary());
        intent.putExtra("logo", doc.getLogo());
        List<DoctorHomeMudle.ContentsBean.ProductsBean> products = doc.getProducts();
        if (products != null && products.size() > 0) {
            intent.putExtra("battery", products.get(0).getDefaultPrice() + "");//电池数量
            intent.putExtra("doctorid", products.get(0).getDoctorId() + "");//医生id
            intent.putExtra("productid", products.get(0).getProductId() + "");//课程id
            startActivityForResult(intent, 100);
        }

    }

    /**
     * 当前activity开始轮播
     */
    @Override
    protected void onResume() {
        super.onResume();
        //开始自动翻页
        if (netImages != null && netImages.size() > 1) {
            convenientBanner.startTurning(3000);
        }
    }

    /**
     * 当前activity停止轮播
     */
    @Override
    protected void onStop() {
        super.onStop();
        //停止翻页
        convenientBanner.stopTurning();
    }

}
