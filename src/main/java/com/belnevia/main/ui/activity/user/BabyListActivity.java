/*
 * Lists the user's babies, fetched from the findPatientInfoByUser endpoint, and routes a tap
 * according to how the screen was opened. With origin "vaccine", a tap returns the baby's id and
 * sex to the caller with result code 10. Otherwise it opens BabyInfoActivity prefilled for editing
 * and passes from along. The add button opens BabyInfoActivity empty and closes this list, and the
 * list is fetched in onCreate and again in onRestart.
 */
package com.belnevia.main.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.BabyList;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.adapter.BabyInfoAdapter;
import com.belnevia.main.ui.widget.MyListView;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.callback.OnResponseListener;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class BabyListActivity extends BaseActivity {

    private MyListView mListView;
    private TextView mAddView;
    /**
     * Passed on to BabyInfoActivity, where a non-empty value shows its next button; here it
     * decides whether the list closes after opening a baby.
     */
    private String from;
    private String origin;//入口区分,vaccine为疫苗入口
    private BabyInfoAdapter babyInfoAdapter;
    /**
     * Result code returned with babyId and sex when the screen was opened from the vaccine entry.
     */
    private static final int RESULT_CODE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_babylist_layout);
        mListView = (MyListView) findViewById(R.id.listview);
        mAddView = (TextView) findViewById(R.id.baby_tj_add_btn);
        mAddView.setOnClickListener(this);
        from = getIntent().getStringExtra("from");
        origin = getIntent().getStringExtra("origin");
        getbabyInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.baby_tj_add_btn:
                Intent intent = new Intent();
                intent.setClass(this, BabyInfoActivity.class);
                startActivity(intent);
                // The list closes, so it is no longer below the add screen when that screen
                // finishes.
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public void onBackClick(View v) {
    }

    /**
     * 查询宝宝信息
     */
    public void getbabyInfo(){
        // Without a login the request carries an empty userId.
        String id="";
        if (isLogin()) {
            id=getUserInfo().getUserId();
        }
        String url = IConstants.addressV2+"/vaccin_manager/patientInfo/findPatientInfoByUser";
        OkHttpUtils
                .post(url)
                .tag(this)
                .params("bundleVersion", "")
                .params("userId", id)
        .execute(new OnResponseListener<BabyList>(BabyList.class) {
            @Override
            public void onResponse(boolean isFromCache, final BabyList babyList, Request request, @Nullable Response response) {
                // A null parsed body only shows a toast. A code other than "200" does nothing and
                // leaves any earlier adapter in place.
                if(babyList!=null){
                    Log.e("宝宝信息列表==="+babyList);
                    String code = babyList.getCode();
                    final List<BabyList.DataBean> listMap = babyList.getData();
                    if("200".equals(code)){
                        // Every successful fetch installs a new adapter and click listener.
                        // listMap is captured so that a tap indexes the same list the adapter
                        // displays.
                        babyInfoAdapter = new BabyInfoAdapter(BabyListActivity.this, listMap);
                        mListView.setAdapter(babyInfoAdapter);
                        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                BabyList.DataBean babyInfo = listMap.get(position);
                                if ("vaccine".equals(origin)) {
                                    //疫苗信息,设置宝宝id
                                    Intent intent = new Intent();
                                    // The id is turned into text with +"" before sending;
                                    // BabyInfoActivity strips ".0" from the familyId extra built
                                    // the same way.
                                    intent.putExtra("babyId", babyInfo.getId()+"");
                                    intent.putExtra("sex", babyInfo.getSex());
                                    setResult(RESULT_CODE, intent);
                                    finish();
                                } else {
                                    String name=babyInfo.getNickname();
                                    // A missing age, sex or birthday is passed as an empty string.
                                    String age=text(babyInfo.getAge(), "岁");
                                    String sex=text(babyInfo.getSex(), "");
                                    String birthday=text(babyInfo.getBirthday(), "");
                                    String familyId=babyInfo.getId()+"";
                                    String isPremature=babyInfo.getIsPremature()+"";//是否早产

                                    Intent intent = new Intent();
                                    intent.setClass(BabyListActivity.this, BabyInfoActivity.class);
                                    intent.putExtra("name", name);
                                    intent.putExtra("age",age);
                                    intent.putExtra("sex",sex);
                                    intent.putExtra("birthday",birthday);
                                    intent.putExtra("isPremature",isPremature);
                                    intent.putExtra("from", from);
                                    intent.putExtra("familyId", familyId);
                                    startActivity(intent);
                                    // With a non-empty from the list closes. Otherwise it stays
                                    // underneath, and onRestart reloads it when the detail screen
                                    // returns.
                                    if(from!=null&&!from.equals("")){
                                        finish();
                                    }
                                }



                            }
                        });

                    }
                }else {
                    showToast("暂无数据");
                }

            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);

            }
        });
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetching on return rebuilds the adapter, so changes made on the detail screen show up.
        getbabyInfo();
    }

    /**
     * Appends the suffix only to a present value: an age of 3 becomes "3岁", while null gives ""
     * with no suffix.
     */
    private static String text(Object value, String suffix) {
        return value == null ? "" : value + suffix;
    }
}
