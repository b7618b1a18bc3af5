/*
 * Shows the current user's score records in a list, with a title-bar button that opens the score
 * rules page. init sets up the button and views, then getScore starts a background action that
 * fills a MyScoreModule. showOnPost reads that module and either attaches a ScoreAdapter or swaps
 * the list for a no-data view.
 */
package com.belnevia.main.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.network.Presistence;
import com.belnevia.main.presistence.wallet.MyScore;
import com.belnevia.main.presistence.wallet.MyScoreAction;
import com.belnevia.main.presistence.wallet.MyScoreModule;
import com.belnevia.main.ui.activity.registerandlogin.ServiceTermsActivity;
import com.belnevia.main.ui.adapter.ScoreAdapter;

import java.util.ArrayList;

public class ScoreActivity extends BaseActivity {
	
	ListView listview;
	TextView tv_nodata;
	MyScoreModule module;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scoreactivity);
		init();
	}
	
	private void init() {
		tv_rightbutton.setVisibility(View.VISIBLE);
		tv_rightbutton.setText("规则");
		tv_rightbutton.setOnClickListener(this);
		tv_rightbutton.setTextColor(getResources().getColor(R.color.gray));
		module = new MyScoreModule();
        listview = (ListView)findViewById(R.id.scorelist);
        tv_nodata = (TextView)findViewById(R.id.tv_nodata);
		getScore();
	}
	
	@Override
	public void showOnPost() {
		super.showOnPost();
		// isReturn marks a fresh result; clearing it keeps a later showOnPost call from rebuilding
		// the list from the same data.
		if(module.isReturn)
		{
			module.isReturn = false;
			ArrayList<MyScore> list = module.list;
			if(list!=null&&list.size()>0)
			{
				ScoreAdapter adapter = new ScoreAdapter(this, list);
				listview.setAdapter(adapter);
			}else
			{
				// A null or empty list hides the ListView and shows the no-data text instead.
				tv_nodata.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			}
		}
	}
	
	private void getScore() {
		// No request is made without a user id; an error toast is shown instead.
		if(getUserInfo().getUserId()!=null)
		{
			MyScoreAction action = new MyScoreAction(getUserInfo().getUserId());
			Presistence presistence = new Presistence(this);
			startThread(action, module, presistence);
		}else
		{
			showToast("出现错误");
		}
	}

	@Override
	public void onBackClick(View v) {
		
	}

	@Override
	public void onClick(View v) {
		if(v==tv_rightbutton)
		{
			Intent intent = new Intent(this,ServiceTermsActivity.class);
			intent.putExtra(ServiceTermsActivity.WEBVIEWSERVICEKEY,ServiceTermsActivity.GAINSCORE);
			startActivity(intent);
		}
	}

}
