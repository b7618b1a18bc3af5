/*
 * Lets the user enter or edit a baby's nickname, gender and birthday and sends them to the server.
 * Intent extras prefill the form. If a name, age or birthday arrives, issave is set and the
 * title-bar button sends an edit through saveBabyInfo with familyId; otherwise addBabyInfo creates
 * a new record. check() must pass first, because it copies the form into babynick, babybirthday
 * and gender, which both requests read. Requests run through startThread with a module object, and
 * showOnPost later tests each module's isReturn flag to react to whichever finished: it updates
 * stored user info, notifies other screens by broadcast and closes.
 */
package com.belnevia.main.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.network.Presistence;
import com.belnevia.main.presistence.login.LoginModel;
import com.belnevia.main.presistence.user.AddBabyInfo;
import com.belnevia.main.presistence.user.AddBabyinfoModule;
import com.belnevia.main.presistence.user.BabyInfo;
import com.belnevia.main.presistence.user.GetBabyInfo;
import com.belnevia.main.presistence.user.GetBabyInfoAction;
import com.belnevia.main.presistence.user.GetBabyInfoModule;
import com.belnevia.main.presistence.user.SaveBabyInfoAction;
import com.belnevia.main.presistence.user.SaveBabyInfoModule;
import com.belnevia.main.ui.activity.doclist.DescribeActivity;
import com.belnevia.main.util.DataAndTimeUtils;
import com.belnevia.main.util.DateTimePickDialogUtil;
import com.belnevia.main.util.SharePrefenceUtil;
import com.belnevia.main.util.Utils;

import java.util.ArrayList;

/**
 * 用户 宝宝信息page
 */
public class BabyInfoActivity extends BaseActivity {

    TextView tv_babybirthday, tv_male, tv_female, nextBtn;
    RelativeLayout rl_birthday;
    EditText nickname;
    /**
     * Filled by check() from the form and sent in the add or edit request; gender holds "1" for
     * male or "0" for female, as set by the gender buttons or copied from the sex extra.
     */
    String babynick, gender, babybirthday;
    /**
     * True when an existing record is being edited; onClick uses it to choose between the edit
     * request and the add request.
     */
    boolean issave;
    /**
     * Raw extras from the caller. The "" default of familyId is overwritten in onCreate by the
     * extra, which is null when the caller sent none.
     */
    String name, age, sex, birthday, from,familyId="";

    /**
     * One module per request type; each holds the parsed response plus an isReturn flag that
     * showOnPost checks and clears.
     */
    AddBabyinfoModule addmodule;
    GetBabyInfoModule getbabyinfomodule;
    SaveBabyInfoModule babymodule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.babyinfoactivity);
        name = getIntent().getStringExtra("name");
        age = getIntent().getStringExtra("age");
        sex = getIntent().getStringExtra("sex");
        birthday = getIntent().getStringExtra("birthday");
        from = getIntent().getStringExtra("from");
        familyId= getIntent().getStringExtra("familyId");
        if(familyId!=null){
            // Strips ".0" from the id, e.g. "12.0" becomes "12", before it is sent with edits and
            // in the refresh broadcast.
            familyId=familyId.replace(".0","");
        }


        init();
    }

    private void init() {
        addmodule = new AddBabyinfoModule();
        getbabyinfomodule = new GetBabyInfoModule();
        babymodule = new SaveBabyInfoModule();

        // The title-bar button serves as the save action; its click is routed through check() to
        // the add or edit request.
        tv_rightbutton.setVisibility(View.VISIBLE);
        tv_rightbutton.setText("保存");
        tv_rightbutton.setTextColor(getResources().getColor(R.color.gray));

        rl_birthday = (RelativeLayout) findViewById(R.id.rl_babybirthday);
        nickname = (EditText) findViewById(R.id.tv_babynickname);
        tv_babybirthday = (TextView) findViewById(R.id.tv_babybirthday);
        tv_male = (TextView) findViewById(R.id.tv_babymale);
        tv_female = (TextView) findViewById(R.id.tv_babyfemale);
        nextBtn = (TextView) findViewById(R.id.baby_tj_next_btn);

        // The next button appears only when the caller passed a non-empty from value.
        if (from==null||from.equals("")){
            nextBtn.setVisibility(View.GONE);
        }


        rl_birthday.setOnClickListener(this);
        tv_male.setOnClickListener(this);
        tv_female.setOnClickListener(this);
        tv_rightbutton.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        nickname.setFilters(new InputFilter[]{Utils.filter});
        // Any prefilled name, age or birthday means an existing baby is being edited. The birthday
        // is split on "-" and shown as year, month and day, e.g. "2020-05-07" becomes
        // "2020年05月07日"; fewer than three parts leaves the field blank.
        if ((name != null && !name.equals("")) || (age != null && !age.equals("")) || (birthday != null && !birthday.equals(""))) {

            issave = true;
            // Copying sex into gender means an untouched gender choice is resent as it arrived.
            gender = sex;
            String[] s = birthday.split("-");
            if (s.length >= 3) {
                tv_babybirthday.setText(s[0] + "年" + s[1] + "月" + s[2] + "日");
            }
            // Names over 10 characters are shown as the first 10 (the nickname filter drops the
            // "..."). check() reads the field back and sends the full name while this shortened
            // text is left unedited.
            if (name != null && name.length() > 10) {
                nickname.setText(name.substring(0, 10) + "...");
            } else {
                nickname.setText(name);
            }
            setGender(sex);


        }
    }

    private String sexStr;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Acts only when MyApplication.mbundle is set. It maps sex "1"/"0" to 男/女, opens
            // DescribeActivity, stores a greeting built from name, sex and age in
            // MyApplication.babyInfoStr, then closes. Any exception is swallowed and the screen
            // stays open.
            case R.id.baby_tj_next_btn:
                Intent intent2;
                try {
                    if (MyApplication.mbundle!=null){
                        if (sex!=null){
                            if(sex.equals("1")){
                                sexStr = "男";
                            }else if(sex.equals("0")){
                                sexStr = "女";
                            }
                        }
                        intent2 = new Intent(this, DescribeActivity.class);
                        startActivity(intent2);
                        MyApplication.babyInfoStr = "大夫您好,我的宝宝:"+name+","+sexStr+","+age;
                        finish();
                    }

                } catch (Exception e) {

                }
                break;
            // Each gender button stores "1" or "0" in gender; check() will not allow a save until
            // one is set.
            case R.id.tv_babymale:
                gender = "1";
                setGender(gender);
                break;
            case R.id.tv_babyfemale:
                gender = "0";
                setGender(gender);
                break;
            case R.id.rl_babybirthday:
                // The picker opens on today's date, reformatted from "yyyy-MM-dd" to the displayed
                // "yyyy年MM月dd日" form. It is handed tv_babybirthday, the field check() reads the
                // date back from.
                String initEndDateTime = DataAndTimeUtils.getYMDCurrentTime(); // 初始化结束时间
                String[] s = initEndDateTime.split("-");
                if (s.length >= 3) {
                    initEndDateTime = s[0] + "年" + s[1] + "月" + s[2] + "日";
                }
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, initEndDateTime);
                dateTimePicKDialog.dateTimePicKDialog(tv_babybirthday);

                break;
            case R.id.tv_rightbutton:
                // Nothing is sent until check() passes. Then issave chooses between an edit of
                // familyId and a new record.
                if (check()) {
                    if (issave) {
                        saveBabyInfo();
                    } else {
                        addBabyInfo();
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackClick(View v) {
    }

    @Override
    public void showOnPost() {
        super.showOnPost();
        // Edit response. The flag is cleared first so a later showOnPost does not handle this
        // result again. Only status "1" counts as success: it sets the "hasbaby" preference,
        // returns a summary to the caller with result code 500, copies the nickname, computed age
        // and gender into the stored LoginModel, and broadcasts refresh_baby_info with familyId.
        if (babymodule.isReturn) {
            babymodule.isReturn = false;
            String status = babymodule.status;
            if (status != null) {
                if (status.equals("1")) {
                    toast("保存成功");

                    new SharePrefenceUtil(this, "hasbaby").saveBoolean("has", true);

                    String sex;
                    if (gender.equals("1")) {
                        sex = "男";
                    } else {
                        sex = "女";
                    }

                    // value is computed by babyBirthday from getSmokingDate() and the yyyy-MM-dd
                    // birthday made by check(); it goes into the summary and is stored as the
                    // baby's age.
                    String value = DataAndTimeUtils.babyBirthday(DataAndTimeUtils.getSmokingDate(), babybirthday, "yyyy-MM-dd");

                    Intent intent = new Intent();
                    intent.putExtra("babyinfo", "姓名:" + babynick + "性别:" + sex + "生日" + value);
                    setResult(500, intent);

                    SharePrefenceUtil su = new SharePrefenceUtil(this, SharePrefenceUtil.USERINFO);
                    LoginModel loginmodel = su.getUserInfo();
                    loginmodel.setBabyNickName(babynick);
                    loginmodel.setBabyAge(value);
                    loginmodel.setBabySex(gender);
                    su.saveObject(SharePrefenceUtil.USERINFO, loginmodel);
                    sendBroadcast(new Intent("refresh_baby_info").putExtra("babyId", familyId));

                    finish();
                }

            }


        }

        // Fetch response. The first record prefills the form and supplies familyId, which switches
        // the screen to editing. A null or empty list sets issave to false, so the next save
        // creates a record.
        if (getbabyinfomodule.isReturn) {
            getbabyinfomodule.isReturn = false;
            ArrayList<GetBabyInfo> list = getbabyinfomodule.list;
            if (list != null && list.size() > 0) {
                String babynickname = list.get(0).getNickName();
                String[] s = list.get(0).getBirthday().split("-");
                if (s.length >= 3) {
                    tv_babybirthday.setText(s[0] + "年" + s[1] + "月" + s[2] + "日");
                }
                if (babynickname != null && babynickname.length() > 10) {
                    nickname.setText(babynickname.substring(0, 10) + "...");
                } else {
                    nickname.setText(list.get(0).getNickName());
                }
                gender = list.get(0).getSex();
                setGender(gender);
                familyId = list.get(0).getId();
                Utils.setEditTextCursor(nickname);

                issave = true;
            } else {
                issave = false;
            }
        }

        // Add response. The success toast and the user-specific "hasbaby" flag do not depend on
        // the content. The result intent and the LoginModel update happen only when info came
        // back, while the getBabyList broadcast and finish happen either way.
        if (addmodule.isReturn) {
            addmodule.isReturn = false;
            toast("保存成功");
            BabyInfo info = addmodule.info;

            new SharePrefenceUtil(this, getUserInfo().getUserId() + "hasbaby").saveBoolean("has", true);
            if (info != null) {

                Intent intent = new Intent();
                intent.putExtra("babyinfo", "姓名:" + info.getBabyname() + ";性别:" + info.getBabysex() + ";年龄:" + info.getBabyage() + ".");
                setResult(500, intent);
            }

            if (info != null) {
                SharePrefenceUtil su = new SharePrefenceUtil(this, SharePrefenceUtil.USERINFO);
                LoginModel loginmodel = su.getUserInfo();
                loginmodel.setBabyNickName(info.getBabyname());
                loginmodel.setBabySex(info.getBabysex());
                loginmodel.setBabyAge(info.getBabyage());
                su.saveObject(SharePrefenceUtil.USERINFO, loginmodel);
            }
            sendBroadcast(new Intent("getBabyList"));

            finish();
        }

    }

    /**
     * 保存宝宝信息
     */
    private void addBabyInfo() {
        // Sends the values check() collected together with the logged-in user id; the reply lands
        // in addmodule for showOnPost.
        AddBabyInfo addbaby = new AddBabyInfo(getUserInfo().getUserId(), gender, babynick, babybirthday);
        Presistence presistence = new Presistence(this);
        startThread(addbaby, addmodule, presistence);

    }

    /**
     * 编辑宝宝信息
     */
    private void saveBabyInfo() {
        // Sends the same fields as an add, plus familyId, which identifies the existing record.
        // The reply lands in babymodule.
        SaveBabyInfoAction babyaction = new SaveBabyInfoAction(babybirthday, babynick, gender,getUserInfo().getUserId(),familyId);
        Presistence presistence = new Presistence(this);
        startThread(babyaction, babymodule, presistence);
    }

    private boolean check() {
        boolean result = false;
        babynick = nickname.getText().toString().trim();
        if (name != null && name.length() > 10 && nickname.getText().toString().equals(name.substring(0, 10))) {
            babynick = name;
        }
        babybirthday = tv_babybirthday.getText().toString().trim();
        // "yyyy年MM月dd日" -> "yyyy-MM-dd"
        if (babybirthday.length() >= 10) {
            // The fixed offsets assume a two-digit month and day: "2020年05月07日" yields
            // "2020-05-07". Text shorter than 10 characters, such as "2020年5月7日", is sent
            // unchanged.
            babybirthday = babybirthday.substring(0, 4) + "-" + babybirthday.substring(5, 7) + "-"
                    + babybirthday.substring(8, 10);
        }
        // The fields are checked in the order nickname, birthday, gender, and only the first
        // missing one is reported.
        if (!TextUtils.isEmpty(babynick)) {
            if (!TextUtils.isEmpty(babybirthday)) {
                if (!TextUtils.isEmpty(gender)) {
                    result = true;
                } else {
                    toast("请选择性别");
                }
            } else {
                toast("请填写生日");
            }
        } else {
            toast("请填写昵称");
        }

        return result;
    }

    /**
     * 获取宝宝信息
     */
    private void getBabyInfo() {
        // Runs without a progress dialog. With no user id it shows an error toast and sends
        // nothing.
        if (getUserInfo().getUserId() != null) {
            GetBabyInfoAction getbabyinfoaction = new GetBabyInfoAction(getUserInfo().getUserId());
            Presistence presistence = new Presistence(this);
            startNoDialogThread(getbabyinfoaction, getbabyinfomodule, presistence);
        } else {
            showToast("出现错误~");
        }

    }

    private void setchanged(TextView tv, int drawable, int color) {
        tv.setBackgroundResource(drawable);
        tv.setTextColor(color);
    }

    /**
     * Highlights the chosen button and resets the other. Any value other than "1", including "0",
     * highlights female.
     */
    private void setGender(String gender) {
        if (gender.equals("1")) {
            setchanged(tv_male, R.drawable.bg_botton_green, this.getResources().getColor(R.color.white));
            setchanged(tv_female, R.drawable.bg_baby_edit, this.getResources().getColor(R.color.black));
        } else {
            setchanged(tv_male, R.drawable.bg_baby_edit, this.getResources().getColor(R.color.black));
            setchanged(tv_female, R.drawable.bg_botton_green, this.getResources().getColor(R.color.white));
        }
    }


}
