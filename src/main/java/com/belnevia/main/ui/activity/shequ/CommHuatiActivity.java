/*
 * Keeps the picked pictures in Bimp's static lists: drr holds file paths, bmp the decoded bitmaps,
 * and max how many paths have been decoded. onRestart decodes new paths, PhotoActivity can remove
 * entries, and onDestroy clears everything, so these lists are shared with those screens. Sending
 * first starts one upload per path in drr, then posts the text with the collected addresses. With
 * no pictures, the post goes out at once.
 */
package com.belnevia.main.ui.activity.shequ;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.presistence.invite.JsonUtil;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.util.Bimp;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.OssFileUploadsUtils;
import com.belnevia.main.util.Utils;
import com.belnevia.main.vollery.OnVolleyResponseListener;
import com.belnevia.main.vollery.PostRequest;
import com.belnevia.main.vollery.VolleyManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 参与话题: writes a post under the topic given by the "talkId" extra, with up to four pictures
 * picked from the album (kept in Bimp, as the describe screen does) and uploaded before the post.
 * Posting needs a login; a reply with code "200" closes the screen, any other shows the server's msg.
 */
public class CommHuatiActivity extends BaseActivity {

    private EditText mEditText;
    private String talkId = "";
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_huati_layout);
        tv_title.setText("参与话题");
        talkId = getIntent().getStringExtra("talkId");
        mEditText = (EditText) findViewById(R.id.comm_huati_edit);
        findViewById(R.id.comm_huati_send).setOnClickListener(this);
        GridView grid = (GridView) findViewById(R.id.noScrollgridview);
        adapter = new PictureAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the cell after the pictures adds from the album; a picture opens to be looked at or taken out
                if (position == Bimp.bmp.size()) {
                    startActivity(new Intent(CommHuatiActivity.this, SelectPhotoActivity.class));
                } else {
                    startActivity(new Intent(CommHuatiActivity.this, PhotoActivity.class).putExtra("ID", position));
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // back from the album or the photo screen: the paths new in Bimp.drr become pictures
        while (Bimp.max < Bimp.drr.size()) {
            try {
                Bimp.bmp.add(Bimp.revitionImageSize(Bimp.drr.get(Bimp.max)));
                Bimp.max += 1;
            } catch (IOException e) {
                e.printStackTrace();
                Bimp.drr.remove(Bimp.max);
                showToast("图片读取失败");
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This empties the shared lists also when the user leaves without posting, so the next
        // screen using them starts empty.
        Bimp.clear();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.comm_huati_send) {
            String content = mEditText.getText().toString().trim();
            if (content.equals("")) {
                showToast("内容不可为空");
            } else if (!isLogin()) {
                toLogin();
            } else {
                sendImg(content);
            }
        }
    }

    /**
     * 上传图片: each picture goes to the file store under its file name; once all are there, the
     * post is sent with their addresses in picking order.
     */
    private void sendImg(final String content) {
        // One slot per path; a slot stays null until its upload succeeds, and that is how
        // completion is detected.
        final String[] urls = new String[Bimp.drr.size()];
        if (urls.length == 0) {
            sendContent(content, "");
            return;
        }
        waitingDialog("正在发表...");
        for (int i = 0; i < urls.length; i++) {
            final int at = i;
            String path = Bimp.drr.get(i);
            // The object name is the file name without its extension; for example,
            // "/a/b/img_01.jpg" gives "img_01".
            String name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
            new OssFileUploadsUtils(getApplicationContext(), "example-image-bucket", 1, path, name, "image") {
                @Override
                public void onSuccessResponse(String Path, String objectKey) {
                    urls[at] = Path;
                    // Whichever upload succeeds last finds no null left and sends the post. The
                    // addresses are joined in drr order, not in the order they finished.
                    if (!Arrays.asList(urls).contains(null)) {
                        sendContent(content, TextUtils.join(",", urls));
                    }
                }

                @Override
                public void onErrorResponse(String objectKey) {
                    // The failed slot stays null, so this attempt never sends the post, even if
                    // the other uploads succeed.
                    DissDialog(waittingDialog);
                    showToast("发表失败");
                }

                @Override
                public void onProgressing(String objectKey, int byteCount, int totalSize) {
                }
            };
        }
    }

    /**
     * 发表话题内容, images: the pictures' addresses, comma separated
     */
    public void sendContent(String content, String images) {
        String url = IConstants.addressV2 + "/health/community/talk/addContent";
        PostRequest<String> postRequest = new PostRequest<String>(url, String.class, new OnVolleyResponseListener<String>() {
            @Override
            public void onError(VolleyError volleyError) {
                DissDialog(waittingDialog);
                showToast("发表失败");
            }

            @Override
            public void onSuccess(String response) {
                DissDialog(waittingDialog);
                Log.e("发表话题===" + response);
                Map<String, Object> map = JsonUtil.format(response, Map.class);
                // Prefixing "" turns whatever type code was parsed into into text before the
                // comparison.
                if (map != null && "200".equals("" + map.get("code"))) {
                    showToast("发表成功");
                    // Bimp is cleared before finish so the posted pictures are gone from the
                    // shared lists; onDestroy clears them again.
                    Bimp.clear();
                    finish();
                } else if (map != null && map.get("msg") != null && !TextUtils.isEmpty("" + map.get("msg"))) {
                    showToast("" + map.get("msg"));
                } else {
                    showToast("发表失败");
                }
            }
        });
        Map<String, String> map = new HashMap<String, String>();
        // Reached only after onClick's isLogin check.
        map.put("userId", getUserInfo().getUserId());
        map.put("talkId", talkId);
        map.put("contentReview", content);
        map.put("images", images);
        map.put("isApp", "1");
        postRequest.setParams(map);
        // false: the reply arrives as the raw String and is parsed here with JsonUtil.
        postRequest.setIsParseJson(false);
        waitingDialog("正在发表...");
        VolleyManager.addRequest(postRequest, this);
    }

    @Override
    public void onBackClick(View view) {
    }

    /** The picked pictures, then the add cell while fewer than four are picked. */
    private class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Examples: 0 pictures give 1 cell (add only), 3 give 4, and 4 give 4, all pictures,
            // so the add cell disappears at four.
            return Math.min(Bimp.bmp.size() + 1, 4);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(CommHuatiActivity.this).inflate(R.layout.item_gridview_huatiimg_layout, parent, false);
                // The 72dp square is converted to pixels and set once, when the cell is first
                // inflated; recycled cells keep it.
                int size = Utils.dp2px(CommHuatiActivity.this, 72);
                view.findViewById(R.id.item_grida_image).setLayoutParams(new LinearLayout.LayoutParams(size, size));
            }
            ImageView image = (ImageView) view.findViewById(R.id.item_grida_image);
            // Same test as the click listener: the position right after the last picture is the
            // add cell.
            if (position == Bimp.bmp.size()) {
                image.setImageResource(R.drawable.icon_addpic_unfocused);
            } else {
                image.setImageBitmap(Bimp.bmp.get(position));
            }
            return view;
        }
    }
}
