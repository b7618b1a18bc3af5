/*
 * Loads one knowledge item with a single POST and fills the screen's text views from the parsed
 * reply. getContent builds the request together with a listener, whose onSuccess fills the views.
 * The item's name goes both to the top bar and to the body title. The body is HTML whose images
 * are resolved through URLImageParser for the body view.
 */
package com.belnevia.main.ui.activity.shequ;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.ClassContentModule;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.URLImageParser;
import com.belnevia.main.vollery.OnVolleyResponseListener;
import com.belnevia.main.vollery.PostRequest;
import com.belnevia.main.vollery.VolleyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 课堂知识详情: shows one knowledge item (extra "id" = its contentId): name, time, its praise
 * (点赞), store (收藏) and step (踩) counts, and the HTML body with its pictures.
 */
public class ClassContentActivity extends BaseActivity {

    private TextView titleView;
    private TextView timeView;
    private TextView contentView;
    private TextView praiseView;
    private TextView storeView;
    private TextView stepView;
    /**
     * Sent as contentId; holds the extra as given, which is null when the extra is missing.
     */
    private String contentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_content_layout);
        tv_title.setText("课堂");
        contentId = getIntent().getStringExtra("id");
        titleView = (TextView) findViewById(R.id.class_content_title);
        timeView = (TextView) findViewById(R.id.class_content_time);
        contentView = (TextView) findViewById(R.id.class_content_text);
        praiseView = (TextView) findViewById(R.id.class_content_praise);
        storeView = (TextView) findViewById(R.id.class_content_store);
        stepView = (TextView) findViewById(R.id.class_content_step);
        getContent();
    }

    /**
     * 获取知识详情
     */
    public void getContent() {
        String url = IConstants.addressV2 + "/health/community/knowledge/getContent";
        PostRequest<ClassContentModule> postRequest = new PostRequest<ClassContentModule>(url, ClassContentModule.class,
                new OnVolleyResponseListener<ClassContentModule>() {
                    @Override
                    public void onError(VolleyError volleyError) {
                        Log.e("==" + volleyError.toString());
                        showToast("没有获取到数据");
                    }

                    @Override
                    public void onSuccess(ClassContentModule module) {
                        // Only code "200" with a knowledgeInfo fills the screen. Anything else,
                        // including a null module, gets the same toast as a network error.
                        if (module != null && "200".equals(module.getCode()) && module.getKnowledgeInfo() != null) {
                            ClassContentModule.KnowledgeInfoBean info = module.getKnowledgeInfo();
                            tv_title.setText(info.getKnowledgeName());
                            titleView.setText(info.getKnowledgeName());
                            timeView.setText(info.getCreateT());
                            praiseView.setText(info.getPraiseNum());
                            storeView.setText(info.getStoreNum());
                            stepView.setText(info.getStepNum());
                            if (info.getContent() != null) {
                                // The ImageGetter lets inline pictures show; the null tag handler
                                // leaves unknown tags to the default handling.
                                contentView.setText(Html.fromHtml(info.getContent(), new URLImageParser(contentView), null));
                            }
                        } else {
                            showToast("没有获取到数据");
                        }
                    }
                });
        Map<String, String> map = new HashMap<String, String>();
        // A guest sends an empty userId.
        map.put("userId", isLogin() ? getUserInfo().getUserId() : "");
        map.put("contentId", contentId);
        map.put("isApp", "1");
        postRequest.setParams(map);
        // This pairs with the ClassContentModule listener type. CommHuatiActivity passes false
        // with a String listener and parses the reply itself.
        postRequest.setIsParseJson(true);
        VolleyManager.addRequest(postRequest, this);
    }

    @Override
    public void onBackClick(View view) {
    }
}
