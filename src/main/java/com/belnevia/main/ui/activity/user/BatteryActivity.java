/*
 * Shows the user's battery records in a list with pull-to-refresh and load-more, 20 per page, and
 * shows the available total in a text view. getBattery starts a MyBatteryAction through
 * startThread with the shared module. showOnPost reads that module's list and account once its
 * isReturn flag is set. Rows accumulate in mylist: a refresh clears it and restarts at page 1, and
 * load-more asks for the next page.
 */
package com.belnevia.main.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.network.Presistence;
import com.belnevia.main.presistence.wallet.MyBattery;
import com.belnevia.main.presistence.wallet.MyBatteryAction;
import com.belnevia.main.presistence.wallet.MyBatteryModule;
import com.belnevia.main.ui.adapter.BatteryAdapter;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class BatteryActivity  extends BaseActivity{
	
	/**
	 * Shared by every page request; clearing isReturn in showOnPost makes sure each response is
	 * handled once.
	 */
	MyBatteryModule module;
	ZrcListView listview;
	BatteryAdapter adapter;
	TextView tv;
	/**
	 * Last requested page, starting at 1. Load-more increments it before requesting, and refresh
	 * resets it to 1.
	 */
	int pageindex=1;
	int pagesize=20;
	ArrayList<MyBattery> mylist=new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.batteryactivity);
		init();
	}

	private void init() {
		module=new MyBatteryModule();
		listview=(ZrcListView)findViewById(R.id.batterylist);
		tv=(TextView)findViewById(R.id.tv_batteryaccount);
		getBattery(1, pagesize);
		listViewConfig();
	}
	
	
	@Override
	public void showOnPost() {
		super.showOnPost();
		if(module.isReturn){
			module.isReturn=false;
			ArrayList<MyBattery> list=module.list;

			// Refresh success is signalled on every response, including load-more pages, and the
			// total text is refreshed each time.
			listview.setRefreshSuccess("");
			tv.setText("可用电池"+"     "+module.account);
			if(list!=null){
				if(list.size()>0){
					// A full page suggests more data: 20 rows keep load-more active, while 7 rows
					// or an empty page stop it.
					if(list.size()==pagesize){
						listview.startLoadMore();
						listview.setLoadMoreSuccess();
					}else{
						listview.stopLoadMore();
					}
					// An empty mylist means the first page or a page just after a refresh cleared
					// it, so a new adapter is attached. Later pages are appended and the existing
					// adapter is notified.
					if(mylist.size()==0){
						mylist.addAll(list);
						adapter=new BatteryAdapter(this, mylist);
						listview.setAdapter(adapter);
					}else{
						mylist.addAll(list);
						adapter.notifyDataSetChanged();
					}
				}else{
					listview.stopLoadMore();
				}
			}
		}
	}

	
	private void listViewConfig() {
		// Head
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff94cd26);
		header.setCircleColor(0xff94cd26);
		listview.setHeadable(header);

		// Foot
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff94cd26);
		listview.setFootable(footer);

		listview.setItemAnimForTopIn(R.anim.zlist_top_item_in);
		listview.setItemAnimForBottomIn(R.anim.zlist_bottom_item_in);

		// 下拉刷新事件回调
		listview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// Cleared before the request so that the refreshed page 1 replaces the old rows
				// instead of extending them.
				mylist.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				pageindex=1;
				getBattery(1, pagesize);
			}
		});

		// 加载更多事件回调
		listview.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				pageindex=pageindex+1;
				getBattery(pageindex,pagesize);
			}
		});

		// 点击事件
		listview.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
			}
		});
	}



	private void getBattery(int pageindex,int pagesize){
		MyBatteryAction action=new MyBatteryAction(getUserInfo().getUserId(),pageindex+"",pagesize+"");
		Presistence presistence=new Presistence(this);
		startThread(action, module, presistence);
	}
	
	@Override
	public void onClick(View paramView) {

	}

	@Override
	public void onBackClick(View paramView) {

	}

}
