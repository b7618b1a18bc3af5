/*
 * Shows one private-class listing passed in the intent extra "yuyue", filling each text and image
 * view from the bean and hiding a view or its row when that field is missing. The booking button
 * sends the listing's live id and the current user's id to the order endpoint. A response that
 * carries a "code" key shows a toast that depends on the code, disables the button and closes the
 * screen. The bean is final so the click listener can still read it after onCreate returns.
 */
package com.belnevia.main.ui.activity.zhibo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.AppManager;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.BuyedBean;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.util.DisplayOptionUtil;
import com.belnevia.main.util.ImageViewLoader;
import com.belnevia.main.util.callback.OnResponseListener;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SiShuBanActivity extends BaseActivity{
    private TextView content, chenghao;
    private TextView zhicheng, title, money, hospital;
    private ImageView image1, titleImage;
    private TextView age, desire, btnYuYue, name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sishuban);
        tv_title.setText("私塾班");
        AppManager.getAppManager().addActivity(this);
        title = (TextView)findViewById(R.id.tv_title1);
        money = (TextView)findViewById(R.id.tv_money);
        name = (TextView)findViewById(R.id.tv_name);
        hospital = (TextView)findViewById(R.id.tv_yiyuan);
        desire = (TextView)findViewById(R.id.tv_desire);
        content = (TextView) findViewById(R.id.tv_content);
        chenghao = (TextView) findViewById(R.id.tv_zhiwei);
        zhicheng = (TextView) findViewById(R.id.tv_zhicheng);
        age = (TextView) findViewById(R.id.tv_age);
        image1 = (ImageView) findViewById(R.id.img_sishuban);
        titleImage = (ImageView) findViewById(R.id.img_title);
        // The bean can be null when the extra is absent; then no view is filled, but the button is
        // still wired and a click only shows the data-error toast.
        final BuyedBean.ListDataBean bean = getIntent().getParcelableExtra("yuyue");
if (bean!=null) {

    if(bean.getHostName() != null) {
        String nameStr = bean.getHostName();
        name.setText(nameStr);
    }
    else
    {
        name.setVisibility(View.GONE);
    }
    if(bean.getTitle() != null) {
        String titleStr = bean.getTitle();
        title.setText(titleStr);
    }
    else
    {
        title.setVisibility(View.GONE);
    }
    if(bean.getPayPrice() != null) {
        String moneyStr = bean.getPayPrice();
        // Only the exact strings "0.0" and "0" count as free, so "0.00" is shown as a price; the
        // yen prefix is still added, giving "￥ 免费".
        if (moneyStr.equals("0.0") || moneyStr.equals("0"))
            moneyStr = "免费";
        moneyStr = "￥ " + moneyStr;
        money.setText(moneyStr);
    }
    else
    {
        money.setVisibility(View.GONE);
    }
    if(bean.getHpName() != null) {
        String hospitalStr = bean.getHpName();
        hospital.setText(hospitalStr);
    }
    else
    {
        hospital.setVisibility(View.GONE);
    }

    // A null or empty logo skips loading and leaves titleImage visible as the layout defines it.
    if (bean.getLogo() != null) {
        String titleImageUrl = bean.getLogo();
        if(!TextUtils.isEmpty(titleImageUrl)) {
            MyApplication.imageLoader.displayImage(bean.getLogo(), titleImage, DisplayOptionUtil.circleoptions);
        }
    }
    // The literal string "null" is treated as missing, and the whole content row is hidden rather
    // than just the text.
    if (bean.getSummary() != null && !bean.getSummary().equals("null")) {
        String summary = bean.getSummary();
        content.setText(summary);
    } else {
        ((LinearLayout)findViewById(R.id.ll_content)).setVisibility(View.GONE);
    }
    // An empty doctor title hides both zhicheng and this container; chenghao itself is only ever
    // given text.
    View chengh = (View)findViewById(R.id.changhao);
    if (bean.getDoctortitle() != null && !bean.getDoctortitle().equals("")) {
        String doctorTitle = bean.getDoctortitle();
        zhicheng.setText(doctorTitle);
        chenghao.setText(doctorTitle);
    } else {
        zhicheng.setVisibility(View.GONE);
        chengh.setVisibility(View.GONE);
    }
    // The cover is loaded at full screen width; a null cover leaves image1 untouched.
    if (bean.getCover() != null) {
        String cover = bean.getCover();
        ImageViewLoader.setImage(SiShuBanActivity.this, cover, ImageViewLoader.screenWidth(this), image1);
    }
    if (bean.getFitpeople() != null) {
        String fitPeople = bean.getFitpeople();
        age.setText(fitPeople);
    } else {
        ((LinearLayout)findViewById(R.id.ll_fitPeople)).setVisibility(View.GONE);
    }
    if (bean.getExpectgoal() != null) {
        String expect = bean.getExpectgoal();
        desire.setText(expect);
    } else {
        ((LinearLayout)findViewById(R.id.ll_desire)).setVisibility(View.GONE);
    }
}
        btnYuYue = (TextView)findViewById(R.id.btn_yuyue);
        btnYuYue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean!=null&&bean.getLiveId()!=null) {
                    String liveId = bean.getLiveId();
                    YuYue(liveId);
                }else {
                    showToast("数据错误！");
                }
            }
        });
    }
    private void YuYue(String liveId){
        // The request is a GET with userId and liveId as query parameters, tagged with this
        // activity.
        String userId = getUserInfo().getUserId();
        String url = IConstants.addressV2 + "/live/livenew/userorderlive";
       OkHttpUtils.get(url)
               .tag(this)
               .params("userId",userId)
               .params("liveId",liveId)
               .execute(new OnResponseListener<Map>(Map.class) {
                   @Override
                   public void onResponse(boolean isFromCache, Map o, Request request, @Nullable Response response) {
                       // A null body or one without "code" does nothing, so the screen stays open.
                       if (o!=null&&o.containsKey("code")){
                           String code = o.get("code")+"";
                           // Values are turned into strings and matched with contains, so a parsed
                           // 200.0 becomes "200.0" and still matches, and a status of "10" also
                           // passes the "1" check.
                           if (code.contains("200")&&(o.get("status")+"").contains("1")){
                               showToast("预约成功！");
                           }else if (code.contains("203")){
                               showToast(o.get("msg")+"");
                               }
                          // Runs for every response that has a code, whether or not booking
                          // succeeded.
                          btnYuYue.setClickable(false);
                           finish();
                       }
                   }

                   @Override
                   public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                       super.onError(isFromCache, call, response, e);
                       // The screen stays open on a network or parse error, so the user can press
                       // the button again.
                       showToast("预约失败！");
                   }
               });
    }
    /**
     * Left empty, so a back click routed to this method does nothing in this activity.
     */
    @Override
    public void onBackClick(View view) {

    }
}
