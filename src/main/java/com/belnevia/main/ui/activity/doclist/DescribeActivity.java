/*
 * Lets a user describe an illness to a chosen doctor before a chat opens. It loads the doctor's
 * profile and illness tags from the server, lets the user pick one parent tag and toggle its child
 * tags, and attach photos by camera or gallery. Each tag change adds or removes the tag name in
 * the description text and records ids in describeList. Photos live in the static Bimp lists, and
 * GridAdapter decodes new paths on a background thread and hands bitmaps to the UI thread. Tapping
 * next uploads every photo to OSS; nextLoad then saves the record, opens the chat and clears the
 * shared state.
 */
package com.belnevia.main.ui.activity.doclist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.FDescribeData;
import com.belnevia.main.model.TagInfo;
import com.belnevia.main.model.TagInfoModule;
import com.belnevia.main.presistence.invite.JsonUtil;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.shequ.PhotoActivity;
import com.belnevia.main.ui.activity.shequ.SelectPhotoActivity;
import com.belnevia.main.ui.activity.shequ.UtilsFile;
import com.belnevia.main.ui.adapter.ProperyTagAdapter;
import com.belnevia.main.ui.huanxin.chatuidemo.utils.toChatUtil;
import com.belnevia.main.ui.interfaces.OnTagSelectListener;
import com.belnevia.main.ui.widget.ActionSheet;
import com.belnevia.main.ui.widget.CheckableButton;
import com.belnevia.main.ui.widget.FlowLayout;
import com.belnevia.main.ui.widget.FlowTagLayout;
import com.belnevia.main.util.Bimp;
import com.belnevia.main.util.DisplayOptionUtil;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.OssFileUploadsUtils;
import com.belnevia.main.util.Utils;
import com.belnevia.main.util.ViewFinder;
import com.belnevia.main.util.callback.OnResponseListener;
import com.lzy.okhttputils.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class DescribeActivity extends BaseActivity implements ActionSheet.ActionSheetListener{

    private static final int TAKE_PICTURE = 0x000000;

    private ProperyTagAdapter properyTagAdapter; // 父标签适配器

    private ViewFinder viewFinder;
    public File cameraFile;

    private RelativeLayout.LayoutParams view_params;
    private TextView nextView; // 下一步按钮
    private EditText mEditText = null;
    /**
     * Uploaded OSS paths, each with a "(width;height)" suffix, which nextLoad joins with commas
     * into the imgUrl parameter.
     */
    private List<String> imageArr;
    /**
     * Bare uploaded paths without the size suffix; after a successful save they are appended to
     * MyApplication.descriveList.
     */
    private List<String> imageArrs; //只有图片的

    /**
     * Parent tags in the same order as properyTagAdapter's items, so a selected position from
     * fuTagView indexes straight into this list.
     */
    private List<TagInfo> dadTagList;
    /**
     * One entry per parent illness the user has picked, holding its illness id and the ids of its
     * toggled child tags. Picking the same parent again adds no second entry, and switching
     * parents leaves earlier entries in place.
     */
    private List<FDescribeData> describeList = new ArrayList<>(); //最后要添加的数据

    private ImageView doctorHead; //医生头像
    private TextView doctorName; //医生姓名
    private TextView doctorJianjie; //医生简介
    private FlowTagLayout fuTagView; // 父标签
    private FlowLayout ziTagView; // 子标签
    private String mDoctorId;

    /**
     * Scratch buffer for tag edits: each change clears it, refills it from the current edit text,
     * adds or strips a tag name and writes it back. The EditText stays the real store, so text the
     * user typed is kept.
     */
    private StringBuffer describeStr = new StringBuffer(); // 添加标签

    /**
     * Set by the duplicate scan over describeList; true means the parent id is not yet recorded.
     * The scan runs only on a non-empty list, so it always assigns this before it is read.
     */
    private boolean isFu = false;
    /**
     * Same role as isFu, for child tag ids within one entry: true means the tag is not yet
     * selected and a click adds it, false means a click removes it.
     */
    private boolean isZi = false;

        /**
     * 九宫格
     */
    private GridView noScrollgridview; // 拍照显示


    /**
     * Order matters: setScreenWidth builds image_params before init attaches GridAdapter, whose
     * cells apply them, and init finds the views before getDoctorTag's response writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_describe_bingqing_layout);
        viewFinder = new ViewFinder(this);
        setScreenWidth();
        init();
        getDoctorTag();
    }
    /*  初始化*/
    public void init() {
        //设置风格为IOS7
        setTheme(R.style.ActionSheetStyleIOS7);
        doctorHead = (ImageView) viewFinder.find(R.id.iv_docinfohead);
        doctorJianjie = (TextView) viewFinder.find(R.id.doctor_describe);
        doctorName = (TextView) viewFinder.find(R.id.doctor_name);

        fuTagView = (FlowTagLayout) viewFinder.find(R.id.rl_shop_color);
        ziTagView = (FlowLayout) viewFinder.find(R.id.flow_layout);
        mEditText = (EditText) viewFinder.find(R.id.describe_edit);

        nextView = viewFinder.textView(R.id.baby_tj_next_btn);
        // Clicks reach onClick, which starts sendImg and from it nextLoad.
        nextView.setOnClickListener(this);

        //照片展示
        noScrollgridview = (GridView) viewFinder.find(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // update starts the loader thread, which decodes any path in Bimp.drr not yet turned into
        // a bitmap.
        adapter = new GridAdapter(this);
        adapter.update();
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // getCount is bmp.size() + 1, so the cell at bmp.size() is the add button and
                // opens the camera/album sheet. Any other cell opens PhotoActivity with its index
                // as "ID".
                if (arg2 == Bimp.bmp.size()) {
                    ActionSheet.createBuilder(DescribeActivity.this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("拍照", "相册")
                        .setCancelableOnTouchOutside(true)
                        .setListener(DescribeActivity.this).show();
                } else {
                    Intent intent = new Intent(DescribeActivity.this,PhotoActivity.class);
                    intent.putExtra("ID", arg2);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * GetdadTag
     */
    public void getDoctorTag() {
       String userId = "";
        if (isLogin()) {
            userId = getUserInfo().getUserId();
        }
        // MyApplication.mbundle must be filled by the calling screen before this runs; nextLoad
        // sets it to null.
        String doctorId = MyApplication.mbundle.getString("doctorid");
        String url = IConstants.addressV2 + "/health/inquery/findDoctorRelIllness";
        OkHttpUtils.post(url)//
                .tag(this)//
                .params("doctorId", doctorId)//
                .execute(new OnResponseListener<Map>(Map.class) {
                    @Override
                    public void onResponse(boolean isFromCache, Map data, Request request, @Nullable Response response) {
                        if (data != null) {
                            // Concatenating with "" turns a missing key into the text "null", so
                            // the checks below compare strings without a separate null test.
                            String code = "" + data.get("code");
                            String msg = "" + data.get("msg");
                            Log.e("医生关联的病症标签" + data.toString());
                            if(code.equals("200") && msg.equals("success")) {
                                String doctorNames = "" + data.get("doctorName");
                                String doctorjianjie = "" + data.get("sendtoUserMsg");
                                String img = "" + data.get("logo");
                                doctorName.setText(doctorNames);
                                doctorJianjie.setText(doctorjianjie);
                                MyApplication.imageLoader.displayImage(img, doctorHead, DisplayOptionUtil.circleoptions);
                                // Each illness map is serialised to JSON and parsed back into
                                // TagInfo. Selection is cleared so no parent tag starts checked.
                                List<Map> illInfos = (List<Map>) data.get("illInfos");
                                dadTagList = new ArrayList<>();
                                if(illInfos != null && illInfos.size() > 0) {
                                    for (Map map : illInfos) {
                                        String json = JsonUtil.toJson(map);
                                        TagInfo tagInfo = JsonUtil.format(json, TagInfo.class);
                                        tagInfo.setSelect(false);
                                        dadTagList.add(tagInfo);
                                    }
                                }
                                properyTagAdapter = new ProperyTagAdapter(DescribeActivity.this, dadTagList);
                                fuTagView.setAdapter(properyTagAdapter);
                                properyTagAdapter.notifyDataSetChanged();
                                fuTagView.setTagCheckedMode(1); // 单选
                                fuTagView.setOnTagSelectListener(new OnTagSelectListener() { // 父标签选择监听
                                    @Override
                                    public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                                        // In single-choice mode the list holds the one chosen
                                        // position, which indexes dadTagList.
                                        int j = selectedList.get(0);
                                        final TagInfo tagInfos = dadTagList.get(j);
                                        // Child buttons are rebuilt for the newly chosen parent
                                        // only.
                                        ziTagView.removeAllViews();
                                        addChildTo(tagInfos.getTagRelList());
                                        String id = "" + tagInfos.getId();
                                        // First parent ever picked: record it and append its name
                                        // and a comma. Example: text "头痛" and tag "感冒" give
                                        // "头痛感冒,".
                                        if (describeList == null || describeList.size() <= 0) {
                                            FDescribeData fDescribeData = new FDescribeData();
                                            fDescribeData.setIllnessId("" + tagInfos.getId());
                                            describeStr.delete(0, describeStr.length());
                                            describeStr.append(mEditText.getText().toString());
                                            describeStr.append(tagInfos.getName() + ",");
                                            mEditText.setText(describeStr);
                                            describeList.add(fDescribeData);
                                        } else {
                                            // Look for an entry with this illness id. If one
                                            // exists, nothing changes, so picking a parent again
                                            // does not repeat its name in the text.
                                            for (int i = 0; i < describeList.size(); i++) {
                                                String illnessId = describeList.get(i).getIllnessId();
                                                if (illnessId.equals(id)) {
                                                    isFu = false;
                                                    break;
                                                } else {
                                                    isFu = true;
                                                }
                                            }
                                            if (isFu) {
                                                FDescribeData fDescribeDatas = new FDescribeData();
                                                fDescribeDatas.setIllnessId("" + tagInfos.getId());
                                                describeStr.delete(0, describeStr.length());
                                                describeStr.append(mEditText.getText().toString());
                                                describeStr.append(tagInfos.getName() + ",");
                                                mEditText.setText(describeStr);
                                                describeList.add(fDescribeDatas);
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            showToast("暂无数据");
                        }
                    }
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                    }
                });
    }
    /**
     * Creates one toggle button per child tag. The TagInfoModule is stored as the view's tag so
     * the shared click handler reads which tag was hit from the view.
     */
    private void addChildTo(List<TagInfoModule> tagRelList) {
        for (int i = 0; i < tagRelList.size(); i++) {
            CheckableButton btn = new CheckableButton(this);
            // Height is 34dp converted to pixels; the 15 padding values are raw pixels.
            btn.setHeight(Utils.dp2px(this, 34));
            btn.setGravity(Gravity.CENTER);
            btn.setPadding(15, 0, 15, 0);
            btn.setTextColor(getResources().getColorStateList(R.color.black));
            btn.setBackgroundResource(R.drawable.checkable_background);
            final TagInfoModule tagInfoModule = tagRelList.get(i);
            btn.setText(tagInfoModule.getTagName());
            btn.setTag(tagInfoModule);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagInfoModule tagInfoModule1 = (TagInfoModule) v.getTag();
                    String id = "" + tagInfoModule1.getIllnessId();
                    String tagId = "" + tagInfoModule1.getTagId();
                    // Only the entry whose illness id matches this child's parent is changed. A
                    // child of a parent with no entry in describeList leaves both the list and the
                    // text as they are.
                    if (describeList != null && describeList.size() > 0) {
                        for (FDescribeData fDescribeData : describeList) {
                            if (id.equals(fDescribeData.getIllnessId())) {
                                List<String> ziList = fDescribeData.getIllnessTagId();
                                // First child for this parent: start its id list and append the
                                // tag name and a comma to the text.
                                if (ziList == null || ziList.size() <= 0) {
                                    List<String> zList = new ArrayList<String>();
                                    zList.add("" + tagInfoModule1.getTagId());
                                    fDescribeData.setIllnessTagId(zList);
                                    describeStr.delete(0, describeStr.length());
                                    describeStr.append(mEditText.getText().toString());
                                    describeStr.append(tagInfoModule1.getTagName() + ",");
                                    mEditText.setText(describeStr);
                                } else {
                                    // Scan the ids already chosen. A match means the button is
                                    // being unchecked; no match means it is being checked.
                                    for (String str : ziList) {
                                        if (tagId.equals(str)) {
                                            isZi = false;
                                            break;
                                        } else {
                                            isZi = true;
                                        }
                                    }
                                    if (isZi) {
                                        ziList.add("" + tagInfoModule1.getTagId());
                                        fDescribeData.setIllnessTagId(ziList);
                                        describeStr.delete(0, describeStr.length());
                                        describeStr.append(mEditText.getText().toString());
                                        describeStr.append(tagInfoModule1.getTagName() + ",");
                                        mEditText.setText(describeStr);
                                    } else {
                                        // The text is rebuilt by deleting every "name,"
                                        // occurrence. Example: "感冒,发烧," minus tag "发烧" gives
                                        // "感冒,". Text the user typed that contains the same
                                        // "name," is removed too.
                                        ziList.remove("" + tagInfoModule1.getTagId());
                                        fDescribeData.setIllnessTagId(ziList);
                                        String str = mEditText.getText().toString();
                                        describeStr.delete(0, describeStr.length());
                                        str = str.replace(tagInfoModule1.getTagName() + ",", "");
                                        describeStr.append(str);
                                        mEditText.setText(str);
                                    }
                                }
                            }
                        }
                    }
                }
            });
            ziTagView.addView(btn);
        }
    }

    /**
     * 拍照dialog
     *
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, View view, int index) {
        // The choice is matched on the button's text, not on index. "拍照" opens the camera and any
        // other button opens the album picker.
        if("拍照".equals(((Button)view).getText().toString())){
            photo();
        }else {
            // 相册
            Intent intent = new Intent(this, SelectPhotoActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onRestart() {
        // Re-runs the loader when the user comes back to this screen, so paths added to Bimp.drr
        // while it was stopped get decoded into the grid.
        adapter.update();
        super.onRestart();
    }

    /**
     * Overridden with an empty body, so the base activity's back-click handling does not run on
     * this screen.
     */
    @Override
    public void onBackClick(View view) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch(view.getId()){
            case R.id.baby_tj_next_btn: // 下一步
                // Any exception from sendImg is caught here, so a failure while preparing uploads
                // leaves the user on this screen.
                try {
                    sendImg(); //上传图片
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }
    /**
     *  进行页面跳转
     */
    public void  nextLoad(){
        // Reads record and doctor details from the shared bundle, which must still be set; the
        // success path clears it.
        Bundle bundle = MyApplication.mbundle;
        final String recoridid = bundle.getString("recoridid");
        final String doctorId = bundle.getString("doctorid");
        final String docname = bundle.getString("docname");
        final String logo = bundle.getString("logo");
        final String desc = mEditText.getText().toString();
        String imgUrl = "";
        StringBuffer imgSTr = new StringBuffer();
        // Joins the uploaded entries with commas and no trailing comma. Example: [a, b, c] gives
        // "a,b,c" and [a] gives "a". If no upload list was built, imgUrl is sent as an empty
        // string.
        if(imageArr != null && imageArr.size() > 0) {
            for(int i = 0; i <  imageArr.size(); i ++) {
                if( i != imageArr.size() - 1 && 1 != imageArr.size() ) {
                    imgSTr.append(imageArr.get(i) + ",");
                } else {
                    imgSTr.append("" + imageArr.get(i));
                }
            }
            imgUrl = imgSTr.toString();
        }
        String babyStr = "";

        if(describeList != null && describeList.size() > 0) {
            babyStr = JsonUtil.toJson(describeList);
        }
        // The saved description is the stored baby info, a newline, then "病情描述:" and the edit
        // text. It is kept on MyApplication as well as sent.
        MyApplication.descriveStr = MyApplication.babyInfoStr + "\n"  + "病情描述:" + desc;
        String userId = "";
        if (isLogin()) {
            userId = getUserInfo().getUserId();
        }
        String url = IConstants.addressV2 + "/health/inquery/saveIllnessRecord";
        OkHttpUtils.get(url)//
                .tag(this)//
                .params("recordId", recoridid)//
                .params("doctorId", doctorId)//
                .params("userId", userId)//
                .params("desc", MyApplication.descriveStr)//
                .params("imgUrl", imgUrl)//
                .params("isWx", "2")//
                .execute(new OnResponseListener<Map>(Map.class) {
                    @Override
                    public void onResponse(boolean isFromCache, Map data, Request request, @Nullable Response response) {
                        if (data != null) {
                            Log.e("病情描述上传结果" + data.toString());
                            String code = "" + data.get("code");
                            String msg = "" + data.get("msg");
                            // Both the success and failure branches open the chat and finish this
                            // screen. Only success copies the image paths into descriveList and
                            // drops describeList.
                            if(code.equals("200") && msg.equals("success")) {
                                if (imageArrs != null) {
                                    MyApplication.descriveList.addAll(imageArrs);
                                }
                                MyApplication.descriveStr = MyApplication.babyInfoStr + "\n"+ "病情描述:" + desc;
                                toChatUtil.toChat(DescribeActivity.this, doctorId, docname, logo, recoridid, "need");
                                // From here the bundle is null, so the screen cannot be entered
                                // again until the caller fills the bundle again.
                                MyApplication.mbundle = null;
                                // Emptying the static photo lists keeps these photos from showing
                                // on the next screen that uses Bimp.
                                Bimp.drr.clear();
                                Bimp.bmp.clear();
                                describeList = null;
                                finish();
                                MyApplication.mbundle = null;
                            } else {
                                MyApplication.descriveStr = MyApplication.babyInfoStr + "\n" + "病情描述:" + desc;
                                toChatUtil.toChat(DescribeActivity.this, doctorId, docname, logo,recoridid, "need");
                                finish();
                                MyApplication.mbundle = null;
                                Bimp.drr.clear();
                                Bimp.bmp.clear();
                            }
                        } else {
                            showToast("暂无数据");
                        }
                    }
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                    }
                });
    }
    /**
     * 拍照
     */
    public void photo() {
        // The file name is the user name plus the current time in milliseconds. It is stored in
        // pathName so onActivityResult can rebuild the same path, because the camera writes the
        // image to the external storage root.
        pathName = MyApplication.getApplicationInstance().getUserName()  + System.currentTimeMillis() + ".jpg";
        Intent intents = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intents.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), pathName)));
        // 10086 is the request code matched in onActivityResult.
        startActivityForResult(intents,10086);
    }
    /**
     * Assigned in init; the adapter's handler refreshes the grid through this outer reference.
     */
    private GridAdapter adapter;
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10086:
                // -1 is Activity.RESULT_OK. The path is kept only while fewer than four are
                // stored, so the camera cannot push the list past four.
                if (Bimp.drr.size() < 4 && resultCode == -1) {
                    File temp = new File(Environment.getExternalStorageDirectory() + "/" + pathName);
                    Bimp.drr.add(temp.getAbsolutePath());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Built by setScreenWidth and applied to every new grid cell's image.
     */
    private LinearLayout.LayoutParams image_params; // 图片参数

    /**
     * 加载图片适配器
     */
    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private boolean shape; // 一个临时变量

        public boolean isShape() {
            return shape;
        }
        public void setShape(boolean shape) {
            this.shape = shape;
        }
        private LayoutInflater inflater; // 视图容器
        private int selectedPosition = -1; // 选中的位置
        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Starts the background decode in loading.
         */
        public void update() {
            loading();
        }

        @Override
        public int getCount() {
            // One cell per decoded bitmap, plus one for the add button.
            return (Bimp.bmp.size() + 1);
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * GridView Item设置
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_gridview_huatiimg_layout, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                //设置图片宽高的
                holder.image.setLayoutParams(image_params);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The extra last cell shows the add icon. At position 4, when four photos are shown,
            // it is hidden so no fifth can be added from the grid.
            if (position == Bimp.bmp.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_addpic_unfocused));
                if (position == 4) { // 设置图片张数
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(Bimp.bmp.get(position));
            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        /**
         * The handler is created with the adapter in init on the main thread, so messages run
         * there. what 2 appends the decoded bitmap to Bimp.bmp and what 1 only refreshes the grid.
         */
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        Bimp.bmp.add((Bitmap) msg.obj);
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Bimp.max is the index of the next path in Bimp.drr to decode. The thread decodes one
         * path per pass, posts the bitmap, saves a copy and advances max until max equals
         * drr.size(). Example: 3 paths with max 1 decode indexes 1 and 2, then max 3 ends the loop
         * with a refresh.
         */
        public void loading() {
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        if (Bimp.max == Bimp.drr.size()) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        } else {
                            try {
                                if (Bimp.drr.size() > 0) {
                                    String path = Bimp.drr.get(Bimp.max);
                                    System.out.println(path);
                                    Bitmap bm = Bimp.revitionImageSize(path);
                                    Message added = new Message();
                                    added.what = 2;
                                    added.obj = bm;
                                    handler.sendMessage(added);
                                    // Base name between the last "/" and the last ".". Example:
                                    // "/sdcard/b123.jpg" gives "b123", which is used as the saved
                                    // copy's name.
                                    String newStr = path.substring(
                                        path.lastIndexOf("/") + 1,
                                        path.lastIndexOf("."));
                                    UtilsFile.saveBitmap(bm, "" + newStr);
                                    Bimp.max += 1;
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A path that fails to decode is dropped from drr without
                                // advancing max, so the next pass reads the path that moved into
                                // its slot.
                                Bimp.drr.remove((int) Bimp.max);
                            }
                        }
                    }
                }
            }).start();
        }
    }

    public void setScreenWidth() {
        //设置  图片的宽高
        image_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each grid image is a third of the screen width minus 50 pixels; a 1080 wide screen gives
        // 310 by 310.
        image_params.height = (MyApplication.screenWidth / 3) - 50;
        image_params.width = (MyApplication.screenWidth / 3) - 50;

        view_params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // On a 1080 wide screen this is 355 pixels high and the full 1080 wide.
        view_params.height = (MyApplication.screenWidth / 3) - 5;
        view_params.width = MyApplication.screenWidth ;
    }
    /**
     * 上传图片
     *
     * @throws IOException
     */
    public void sendImg() throws IOException {
        // The dialog stays up until nextLoad finishes the screen or an upload error closes it.
        waitingDialog("正在加载...");
        if (Bimp.drr != null && Bimp.drr.size() >= 1) {
            imageArr = new ArrayList<>();
            imageArrs = new ArrayList<>();
            for (int i = 0; i < Bimp.drr.size(); i++) {
                final String storagepath = Bimp.drr.get(i);
                // Each image is decoded only to read its width and height for the "(w;h)" suffix.
                Bitmap bm = Bimp.revitionImageSize(storagepath);
                final int h = bm.getHeight();
                final int w = bm.getWidth();
                String[] s = Bimp.drr.get(i).split("/");
                // The last path segment minus its final four characters is the upload name.
                // Example: "IMG_1.jpg" gives "IMG_1".
                final String fileName = s[s.length - 1].substring(0, s[s.length - 1].length() - 4);
                // Each photo gets its own uploader, started in the loop, so several uploads can be
                // in flight at once and report back through these callbacks.
                new OssFileUploadsUtils(getApplicationContext(), "dabaidoctor-image", 1, storagepath, fileName,"image") {
                    @Override
                    public void onSuccessResponse(String Path,String objectKey) {
                        Log.i("阿里拍照："+Path);
                        imageArrs.add(Path);
                        // Example: path ".../x.jpg" with width 720 and height 1280 becomes
                        // ".../x.jpg(720;1280)". Entries are added in callback order, which need
                        // not match the order in drr.
                        String s = Path + "(" + w + ";" + h + ")";
                        imageArr.add(s);
                        // nextLoad runs only when every photo has a successful upload. A failed
                        // upload closes the waiting dialog and tells the user instead.
                        if (imageArr.size() == Bimp.drr.size()) {
                            nextLoad();
                        }
                    }
                    @Override
                    public void onErrorResponse(String objectKey) {
                        Log.i("上传阿里云拍照出错："+objectKey);
                        DissDialog(waittingDialog);
                        showToast("图片上传失败");
                    }
                    @Override
                    public void onProgressing(String objectKey,int byteCount, int totalSize) {
                    }
                };
            }
        } else {
            // With no photos the record is saved straight away.
            nextLoad();
        }
    }

    /**
     * Set by photo() and read back in onActivityResult to find the camera's output file. It is
     * empty until the camera is first launched.
     */
    private String pathName = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bimp's lists are static and outlive this activity, so the screen clears them as it goes
        // away.
        Bimp.clear();
    }
}
