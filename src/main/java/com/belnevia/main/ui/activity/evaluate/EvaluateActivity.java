/*
 * A screen where the user rates a doctor on three rating bars, types optional text and submits.
 * init reads doctorid and recordid from the intent, binds the views and listeners, and starts a
 * dialog-less request for the doctor's details. Each rating change stores its value as an integer
 * string. A click on tv_pingjia runs saveEvaluate, which only sends the evaluation once all three
 * bars are set. Both replies are read in showOnPost through each module's isReturn flag, and a
 * successful evaluation closes this screen and the chat screen and copies the ratings into
 * MyApplication statics.
 */
package com.belnevia.main.ui.activity.evaluate;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.network.Presistence;
import com.belnevia.main.presistence.chat.ChatItemStatus;
import com.belnevia.main.presistence.chat.GetItemStatusModule;
import com.belnevia.main.presistence.chat.MyConversation;
import com.belnevia.main.presistence.evaluate.EvaluataDoctor;
import com.belnevia.main.presistence.evaluate.EvaluateAction;
import com.belnevia.main.presistence.evaluate.EvaluateModule;
import com.belnevia.main.presistence.evaluate.GetEvaluateDoctorInfoAction;
import com.belnevia.main.presistence.evaluate.GetEvaluateDoctorInfoModule;
import com.belnevia.main.ui.huanxin.chatuidemo.activity.ChatActivity;
import com.belnevia.main.ui.huanxin.chatuidemo.activity.ChatAllHistoryFragment;
import com.belnevia.main.util.DisplayOptionUtil;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.SharePrefenceUtil;
import com.belnevia.main.util.Utils;

import java.util.ArrayList;

public class EvaluateActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener{


	TextView tv_name,tv_goodat;
	ImageView iv_head;
	TextView tv_rb1,tv_rb2,tv_rb3,tv_size,tv_pingjia;
	RatingBar rb1,rb2,rb3;
	EditText edittext;
	/**
	 * Each holds its bar's rating truncated to an integer string, for example 4.5 becomes "4".
	 * Each stays null until its bar changes, and saveEvaluate relies on that.
	 */
	String star1,star2,star3;
	/**
	 * Both come from intent extras, so either is null when its extra is absent.
	 */
	String doctorid,recordid;
	EvaluateModule evaluatemodule;
	
	GetEvaluateDoctorInfoModule getdoctormodule;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluateactivity);
		init();
	}

	private void init() {
		doctorid=getIntent().getStringExtra("doctorid");
		recordid=getIntent().getStringExtra("recordid");
		evaluatemodule=new EvaluateModule();
		
		getdoctormodule=new GetEvaluateDoctorInfoModule();
		
		iv_head=(ImageView) findViewById(R.id.iv_head);
		edittext=(EditText) findViewById(R.id.edittext);
		rb1=(RatingBar) findViewById(R.id.rb1);
		rb2=(RatingBar) findViewById(R.id.rb2);
		rb3=(RatingBar) findViewById(R.id.rb3);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_goodat=(TextView) findViewById(R.id.tv_goodat);
		tv_rb1=(TextView) findViewById(R.id.tv_rb1);
		tv_rb2=(TextView) findViewById(R.id.tv_rb2);
		tv_rb3=(TextView) findViewById(R.id.tv_rb3);
		tv_size=(TextView) findViewById(R.id.tv_size);
		tv_pingjia=(TextView) findViewById(R.id.tv_pingjia);
		
		tv_pingjia.setOnClickListener(this);
		rb1.setOnRatingBarChangeListener(this);
		rb2.setOnRatingBarChangeListener(this);
		rb3.setOnRatingBarChangeListener(this);
		edittext.addTextChangedListener(watcher);
		
		getDoctorInfo();
	}
	private void setValue(){
		// doctorid is dereferenced by equals below, so a missing extra must stop here.
		if(doctorid==null)
			return;
		try{
			SharePrefenceUtil sp=new SharePrefenceUtil(this, SharePrefenceUtil.CONVERSATIONLIST);
			String listString=sp.getString(SharePrefenceUtil.CONVERSATIONLIST);
			ArrayList<MyConversation> list=Utils.String2List(listString);
			if(list!=null && list.size()>0){
				for(int i=0;i<list.size();i++){
					MyConversation myconversation=list.get(i);
					String thedoctorid=myconversation.getDoctorId();
					// The first conversation whose doctor id matches fills the avatar and name,
					// and break skips the rest.
					if(doctorid.equals(thedoctorid)){
						MyApplication.imageLoader.displayImage(myconversation.getLogo(), iv_head, DisplayOptionUtil.circleoptions_doc);
						tv_name.setText(myconversation.getNickName()+"-");
						break;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void showOnPost() {
		super.showOnPost();
		
		// The flag is cleared before handling so that a later showOnPost call does not toast or
		// finish twice for the same reply.
		if(evaluatemodule.isReturn){
			evaluatemodule.isReturn=false;
			String status=evaluatemodule.status;
			// Only status "1" counts as success. A null or any other value leaves the screen open
			// with no message.
			if(status!=null && status.equals("1")){
				toast("评价成功");
				finish();
				
				ChatActivity.getChatActivityInstance().finish();
				
				MyApplication.ISREFUI=true;
				// Ratings are cast to int, for example 3.0 to 3, and stored with ISREFUI set so
				// they outlive this finished activity.
				MyApplication.rb1=(int)rb1.getRating();
				MyApplication.rb2=(int)rb2.getRating();
				MyApplication.rb3=(int)rb3.getRating();
				MyApplication.evaluate_text=edittext.getText().toString();
				
				// When the history fragment's module and its chat item both exist, the item's
				// status is set to "3".
				GetItemStatusModule itemstatus=ChatAllHistoryFragment.getGetItemStatusModuleInstance();
				if(itemstatus!=null){
					ChatItemStatus chatstatus= itemstatus.chatitem;
					if(chatstatus!=null){
						chatstatus.setStatus("3");
					}
				}
			}
		}
		
		if(getdoctormodule.isReturn){
			getdoctormodule.isReturn=false;
			EvaluataDoctor doctorinfo=getdoctormodule.evaluatedoctor;
			if(doctorinfo!=null){
				MyApplication.imageLoader.displayImage(doctorinfo.getLogo(), iv_head, DisplayOptionUtil.circleoptions_doc);
				// Name and department are joined with "-", unlike setValue, which writes only the
				// name and a trailing "-".
				tv_name.setText(doctorinfo.getNickName()+"-"+doctorinfo.getDeptName());
				tv_goodat.setText(doctorinfo.getAttending());
			}
		}
	}
	private void getDoctorInfo(){
		GetEvaluateDoctorInfoAction getevaluatedoctorinfoaction=new GetEvaluateDoctorInfoAction(doctorid);
		Presistence presistence = new Presistence(this);
		startNoDialogThread(getevaluatedoctorinfoaction,getdoctormodule,presistence);
	}
	private void saveEvaluate(){
		// TextUtils.isEmpty is true for null, so any bar never touched blocks submission with a
		// toast.
		if(TextUtils.isEmpty(star1) || TextUtils.isEmpty(star2) || TextUtils.isEmpty(star3)){
			toast("评分必须全选");
			return;
		}
		// The comment text is trimmed before sending, so text made only of spaces goes out as an
		// empty string.
		EvaluateAction evaluateaction=new EvaluateAction(getUserInfo().getUserId(), doctorid,
				recordid,edittext.getText().toString().trim(), star1, star2, star3);
		Presistence presistence = new Presistence(this);
		startThread(evaluateaction,evaluatemodule, presistence);
		Log.i("评价页面："+doctorid);
	}
	
	@Override
	public void onClick(View view) {
		if(view == tv_pingjia){
			saveEvaluate();
		}
	}
	
	@Override
	public void onBackClick(View view) {
		
	}
	
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Shows the full current length against 100, for example 12 characters gives "12/100".
			// The count is displayed only and not enforced here.
			int number = s.toString().length();
			tv_size.setText(number+"/100");
		}
		

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable eable) {
			
		}
	};
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		if(ratingBar==rb1){
			// A change to rating 0 still yields "0", which is non-empty, so it passes the check in
			// saveEvaluate.
			star1=""+(int)rating;
			tv_rb1.setText(star1+"分");
		}
		if(ratingBar==rb2){
			star2=""+(int)rating;
			tv_rb2.setText(star2+"分");
		}
		if(ratingBar==rb3){
			star3=""+(int)rating;
			tv_rb3.setText(star3+"分");
		}
	}
}
