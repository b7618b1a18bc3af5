/*
 * Converts points into batteries and shows past conversions, on two tabs. The starting battery and
 * point totals come from the "mybattery" and "myscore" intent extras. Plus and minus move points
 * in steps of ten between the current total and the amount to convert, and setValue keeps the
 * battery count and the commit strings in step. The convert button sends those strings through
 * ExChangeAction, and the record tab fetches the history; showOnPost handles both results by
 * checking each module's isReturn flag.
 */
package com.belnevia.main.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.network.Presistence;
import com.belnevia.main.presistence.wallet.ExChangeAction;
import com.belnevia.main.presistence.wallet.ExChangeModule;
import com.belnevia.main.presistence.wallet.ExChangeRecord;
import com.belnevia.main.presistence.wallet.ExChangeRecordAction;
import com.belnevia.main.presistence.wallet.ExChangeRecordModule;
import com.belnevia.main.ui.activity.registerandlogin.ServiceTermsActivity;
import com.belnevia.main.ui.adapter.ExChangeRecordAdapter;
import com.belnevia.main.util.Utils;

import java.util.ArrayList;

public class ScoreExChangeActivity extends BaseActivity {
	
	LinearLayout leftview,rightview,ll_tableft,ll_tabright,header;
	TextView tv_tableft,tv_tabright,
	tv_nowbatterynum,tv_nowscorenum,tv_exchangescorenum,tv_exchangebatterynum,tv_exchange,tv_gainscore;
	ImageView iv_tableft,iv_tabright,iv_minus,iv_plus;
	String mybattery,myscore;
	ListView listview;
	ExChangeRecordModule recordmodule;
	ExChangeModule exchangemodule;
	/**
	 * These values are sent with the exchange request. They start at "0", so pressing exchange
	 * before any plus tap only shows a toast.
	 */
	String commit_batterynum = "0";
	String commit_scorenum = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scoreexchangeactivity);
		init();
	}
	
	private void init() {
		recordmodule = new ExChangeRecordModule();
		exchangemodule = new ExChangeModule();
		mybattery = getIntent().getStringExtra("mybattery");
		myscore = getIntent().getStringExtra("myscore");
		leftview = (LinearLayout) findViewById(R.id.leftview);
		rightview = (LinearLayout) findViewById(R.id.rightview);
		ll_tableft = (LinearLayout) findViewById(R.id.tab_ll_left);
		ll_tabright = (LinearLayout) findViewById(R.id.tab_ll_right);
		tv_tableft = (TextView) findViewById(R.id.tab_tv_lefttext);
		tv_tabright = (TextView) findViewById(R.id.tab_tv_righttext);
		iv_tableft = (ImageView) findViewById(R.id.tag_iv_leftline);
		iv_tabright = (ImageView) findViewById(R.id.tab_iv_rightline);
		tv_tableft.setText("积分兑换");
		tv_tabright.setText("兑换记录");

		ll_tableft.setOnClickListener(this);
		ll_tabright.setOnClickListener(this);
		iv_minus = (ImageView)findViewById(R.id.iv_minus);
		iv_plus = (ImageView)findViewById(R.id.iv_plus);
		tv_exchangescorenum = (TextView)findViewById(R.id.exchangescorenum);
		tv_exchangebatterynum = (TextView)findViewById(R.id.exchangebatterynum);
		tv_exchange = (TextView)findViewById(R.id.exchange);
		tv_nowbatterynum = (TextView)findViewById(R.id.nowbatterynum);
		tv_nowscorenum = (TextView)findViewById(R.id.nowscorenum);
		tv_gainscore = (TextView)findViewById(R.id.gainscore);
		listview = (ListView) findViewById(R.id.listview0);
		header = (LinearLayout)findViewById(R.id.listheader);
		// This header is added to the list itself, separate from the listheader layout that
		// showOnPost shows when there are no records.
		View headerview = getLayoutInflater().inflate(R.layout.exchangerecord_header, null);
		listview.addHeaderView(headerview);
		tv_nowbatterynum.setText(mybattery);
		tv_nowscorenum.setText(myscore);
		iv_plus.setOnClickListener(this);
		iv_minus.setOnClickListener(this);
		tv_exchange.setOnClickListener(this);
		tv_gainscore.setOnClickListener(this);
	}

	@Override
	public void onBackClick(View v) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The left tab shows the exchange panel with its tab text in green. The right tab does the
		// reverse and reloads the record list on every tap.
		case R.id.tab_ll_left:
			setTabValue(View.VISIBLE, View.GONE, getResources().getColor(R.color.text_green), getResources().getColor(R.color.black));
			break;
		case R.id.tab_ll_right:
			setTabValue(View.GONE, View.VISIBLE, getResources().getColor(R.color.black), getResources().getColor(R.color.text_green));
			getExchangeRecord();
			break;
		case R.id.iv_minus:
		{

		    // Both counters are read back from the displayed text, so the on-screen values are the
		    // working state. For example, with 20 queued and 50 left, minus gives 10 queued and 60
		    // left.
		    String scorenumminus = tv_exchangescorenum.getText().toString().trim();
		    String mysnuma = tv_nowscorenum.getText().toString().trim();
		    if(scorenumminus!=null)
		    {
		    	int socre = Integer.parseInt(scorenumminus);
		    	int mys = Integer.parseInt(mysnuma);
		    	// Below ten there is nothing left to return, so the queued amount does not go
		    	// negative here.
		    	if(socre>=10)
	    		{
		    		socre = socre-10;
		    		setValue(socre);
		    		
	    			mys = mys+10;
			    	tv_nowscorenum.setText(""+mys);
	    		}else
	    		{
	    			toast("不够减了");
	    		}
		    	
		    }
			
			break;
		}
		case R.id.iv_plus:
		{

		    String scorenum = tv_exchangescorenum.getText().toString().trim();
		    String mysnum = tv_nowscorenum.getText().toString().trim();
		    if(scorenum!=null)
		    {
		    	int socre = Integer.parseInt(scorenum);
		    	int mys = Integer.parseInt(mysnum);
		    	// Points can only be queued while at least ten remain; 50 left and 0 queued
		    	// becomes 40 left and 10 queued.
		    	if(mys>=10)
	    		{
		    		socre = socre+10;
		    		setValue(socre);
		    		
	    			mys = mys-10;
			    	tv_nowscorenum.setText(""+mys);
	    		}else
	    		{
	    			toast("您的积分不够了");
	    		}
		    	
		    }
			
			break;
		}
		case R.id.exchange:
			if(TextUtils.isEmpty(commit_scorenum)||commit_scorenum.equals("0"))
			{
			   toast("请添加积分");
			   	
			}else
			{
				exChanged();
			}
			
			break;
		case R.id.gainscore:
		{
			Intent intent = new Intent(this, ServiceTermsActivity.class);
			intent.putExtra(ServiceTermsActivity.WEBVIEWSERVICEKEY,ServiceTermsActivity.GAINSCORE);
			startActivity(intent);
			break;
		}
		}
	}

	private void exChanged() {
		ExChangeAction exchangeaction = new ExChangeAction(getUserInfo().getUserId(),commit_scorenum+"",commit_batterynum+"");
		Presistence presistence = new Presistence(this);
		startThread(exchangeaction, exchangemodule, presistence);
	}

	private void setValue(int socre) {
		tv_exchangescorenum.setText(""+socre);
		// Ten points buy one battery, and integer division drops any remainder; 30 points gives 3.
		int batterynum = socre/10;
		String batterys = "可换"+batterynum+"个电池";
		SpannableStringBuilder style =new SpannableStringBuilder(batterys);
		// The span skips the two leading characters and the three trailing ones, so only the
		// number is coloured. "可换3个电池" has length 6, so the span runs from 2 to 3; with 12
		// batteries the length is 7 and it runs from 2 to 4.
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_green)),2,batterys.length()-3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		tv_exchangebatterynum.setText(style);
		commit_batterynum=batterynum+"";
		commit_scorenum = socre+"";
	}

	@Override
	public void showOnPost() {
		super.showOnPost();
		// Each module's isReturn flag is checked and cleared separately, so one call can handle a
		// record result, an exchange result, or both.
		if(recordmodule.isReturn)
		{
			recordmodule.isReturn = false;
			ArrayList<ExChangeRecord> list = recordmodule.list;
			if(list!=null&&list.size()>0)
			{
				// With records present, the empty-state layout is hidden. Otherwise it is shown
				// and the list adapter is left unchanged.
				header.setVisibility(View.GONE);
				ExChangeRecordAdapter exchangerecordadpater = new ExChangeRecordAdapter(this, list);
				listview.setAdapter(exchangerecordadpater);
				Utils.setListViewHeightBasedOnChildren(listview);
			}else
			{
				header.setVisibility(View.VISIBLE);
			}
		}
		if(exchangemodule.isReturn)
		{
			exchangemodule.isReturn = false;
			// A failed exchange shows the server's message and leaves the displayed counters and
			// commit values as they were.
			if (!exchangemodule.isStatus) { toast(exchangemodule.msg); return; }
			toast("兑换成功");
			// On success, the totals are replaced by the server's new score and battery values.
			// The queued amount is reset to zero with a matching zero-battery label.
			tv_nowscorenum.setText(exchangemodule.score);
			tv_nowbatterynum.setText(exchangemodule.battery);
			tv_exchangescorenum.setText("0");
			commit_scorenum ="0";
			String batterys = "可换0个电池";
			SpannableStringBuilder style =new SpannableStringBuilder(batterys);
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_green)),2,batterys.length()-3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			tv_exchangebatterynum.setText(style);
		}
	}
	private void getExchangeRecord() {
		ExChangeRecordAction recordaction = new ExChangeRecordAction(getUserInfo().getUserId());
		Presistence presistence = new Presistence(this);
		startNoDialogThread(recordaction, recordmodule, presistence);
	}
	/**
	 * gv1 and gv2 are visibility values for the left and right sides, and color1 and color2 are
	 * their tab text colours. Callers pass opposite pairs, so one panel shows at a time.
	 */
	private void setTabValue(int gv1,int gv2,int color1,int color2) {
		iv_tableft.setVisibility(gv1);
		iv_tabright.setVisibility(gv2);
		tv_tableft.setTextColor(color1);
		tv_tabright.setTextColor(color2);
		leftview.setVisibility(gv1);
		rightview.setVisibility(gv2);
	}
}
