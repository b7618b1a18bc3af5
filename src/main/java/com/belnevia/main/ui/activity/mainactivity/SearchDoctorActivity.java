/*
 * Lets the user search doctors by keyword and shows the results as a paged list that loads more
 * when scrolled to the end, 20 per request. Tapping a doctor first checks a payment record, then
 * opens the chat if paid or the doctor's detail page otherwise. Both network requests run through
 * the base class, and their results come back in showOnPost, which tells them apart by each
 * module's isReturn flag. The paging state (keyword, pageIndex, isRef, isMore) is shared between
 * the search triggers, the load-more listener and showOnPost, so any search must set it before
 * calling searchDoctor.
 */
package com.belnevia.main.ui.activity.mainactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.network.Presistence;
import com.belnevia.main.presistence.doctorispay.CheckrecordAction;
import com.belnevia.main.presistence.doctorispay.CheckrecordModule;
import com.belnevia.main.presistence.doctorispay.Ispay;
import com.belnevia.main.presistence.doctorlist.doctors;
import com.belnevia.main.presistence.doctorlist.productList;
import com.belnevia.main.presistence.search.SearchAction;
import com.belnevia.main.presistence.search.SearchModule;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.doclist.DoctorInfoActivity;
import com.belnevia.main.ui.activity.registerandlogin.LoginActivity;
import com.belnevia.main.ui.adapter.DoctorListViewAdapter;
import com.belnevia.main.ui.huanxin.chatuidemo.NewChatAct.NotfinishChatActivity;
import com.belnevia.main.ui.interfaces.DoctorListListener;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class SearchDoctorActivity extends BaseActivity {
	CheckrecordModule checkmodule;
	ImageView iv_search,iv_delete;
	EditText edittext;
	ZrcListView listview;
	DoctorListViewAdapter adapter;
	SearchModule searchmodule;
	final int isFrist = 1;
	/**
	 * Next page to request; it starts at 1 and is incremented in showOnPost after each non-empty
	 * page.
	 */
	int pageIndex = 1;
	/**
	 * mylist backs the adapter and grows as pages arrive, while templist keeps only the latest
	 * first page.
	 */
	ArrayList<doctors> mylist = new ArrayList<doctors>(),templist = new ArrayList<doctors>();
	View noView;
	String keyword = "";
	/**
	 * These flags tell showOnPost how to merge a page: both false replaces the list and builds a
	 * new adapter, isRef replaces it, and isMore appends to it.
	 */
	boolean isRef = false,isMore = false;
	/**
	 * The tapped doctor and its id, name and logo are kept here, so that showOnPost can use them
	 * when the payment check returns.
	 */
	doctors doctor;
	String doctorid;
	String nickname;
	String doctorlogo;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 搜索
		case R.id.iv_search:
			// Resetting the page and both flags makes the result replace the list, not append to
			// it; unlike the keyboard search, this keyword is not trimmed and may be empty.
			mylist.clear();
			keyword = edittext.getText().toString();
			pageIndex = 1;
			isMore = false;
			isRef = false;
			searchDoctor(pageIndex+"",keyword);
			break;
		case R.id.iv_delete:
			edittext.setText("");
			break;
		}
	}
	
	@Override
	public void onBackClick(View v) {
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchdoctoractivity);
		init();
		listViewConfig();
	}
	private void init() {
		checkmodule = new CheckrecordModule();
		searchmodule = new SearchModule();
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		edittext = (EditText) findViewById(R.id.et_search);
		listview = (ZrcListView) findViewById(R.id.listview_search);
		noView = findViewById(R.id.no_content_view);
		
		iv_search.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
		edittext.addTextChangedListener(watcher);
		edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        // The keyboard's search key hides the keyboard, and starts a first-page search
		        // only if the trimmed keyword is not empty.
		        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		            //先隐藏键盘
		            ((InputMethodManager) edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
		                .hideSoftInputFromWindow(
		                		SearchDoctorActivity.this.getCurrentFocus()
		                                    .getWindowToken(),
		                            InputMethodManager.HIDE_NOT_ALWAYS);
		            //搜索功能
		            keyword= edittext.getText().toString().trim();
					if(keyword != null && !keyword.equals("")){
						pageIndex = 1;
						isMore = false;
						isRef = false;
						searchDoctor("1",keyword);
					}
		            return true;
		        }
		        return false;
		    }
		});
	}
	@Override
	public void showOnPost() {
		super.showOnPost();
		if (searchmodule.isReturn) {
			// Clearing the flag before handling keeps a later showOnPost call from handling the
			// same result again.
			searchmodule.isReturn = false;
				ArrayList<doctors> list = searchmodule.list;
				//当搜索结果数据有数据的时候，回调
				if(list != null && list.size()>0){
					listview.startLoadMore();
					// For example, after page 1 arrives pageIndex becomes 2, so the next load-more
					// asks for page 2.
					pageIndex ++;
					//第一次进来的时候
					if(!isRef && !isMore){
						templist.clear();
						mylist.clear();
						mylist.addAll(list);
						templist.addAll(list);
						// Only the first page builds a new adapter over mylist; later pages just
						// notify the existing one.
						setAdapter(mylist);
						adapter.notifyDataSetChanged();
					}else if(isRef){//刷新的时候
						mylist.clear();
						mylist.addAll(list);
						adapter.notifyDataSetChanged();
						isRef = false;
						pageIndex = 1;
					}else if(isMore){//加载更多的时候
						mylist.addAll(list);
						adapter.notifyDataSetChanged();
						isMore = false;
					}
					listview.setRefreshSuccess(""); // 通知加载成功
					listview.setLoadMoreSuccess();
				}else{//当搜索结果没有数据的时候回调
					listview.setRefreshSuccess("");
					listview.setLoadMoreSuccess();
					// An empty page after page 1 means the end of the results, so the list is
					// kept. An empty first page removes the adapter and shows the empty view.
					if(pageIndex > 1){//第二三页时没数据时回调
						toast("没有更多消息了");
						noView.setVisibility(View.GONE);
					}else{//第一页没数据时回调
						listview.setAdapter(null);
						noView.setVisibility(View.VISIBLE);
					}
					
				}
		}
		if(checkmodule.isReturn){
			checkmodule.isReturn = false;
			Ispay ispay = checkmodule.ispay;
			String paystutas = ispay.getIspay();
			// 已付费时直接进入聊天
			if("1".equals(paystutas)){
				System.out.println("从搜索界面 进入到聊天连天页面.......");
				Intent intent = new Intent(this, NotfinishChatActivity.class);
				intent.putExtra("userId", IConstants.ChatUserPrefix +doctorid );
				intent.putExtra("docname", nickname);
				intent.putExtra("doclogo", doctorlogo);
				intent.putExtra("recordId", ispay.getRecordid());
				startActivity(intent);
				// 否则进入医生详情
			}else{
				if(doctor != null){
					toDoctorInfo(doctor);
				}
			}
		}
	}
	//适配器
	private void setAdapter(ArrayList<doctors> list){
		// The listener reads index 0 of the doctor's product list, so each doctor needs at least
		// one product.
		adapter = new DoctorListViewAdapter(this, list, new DoctorListListener() {
			
			@Override
			public void toDoctorInfoOrChat(doctors doc) {
				doctor = doc;
				ArrayList<productList> productlist = doc.getProductlist();
				doctorid = productlist.get(0).getDoctorId();
				nickname = doctor.getNickname();
				doctorlogo = doctor.getLogo();
				// Without logged-in user info, the user is sent to login and no payment check is
				// made.
				if(getUserInfo() != null){
					getIsPay(doctorid,productlist.get(0).getProductId(),getUserInfo().getUserId());
				}else{
					Intent login = new Intent();
					login.setClass(SearchDoctorActivity.this, LoginActivity.class);
					startActivity(login);
				}
			}
		});
		if(list != null && list.size()>0){
			noView.setVisibility(View.GONE);
		}else{
			noView.setVisibility(View.VISIBLE);
		}
		listview.setAdapter(adapter);
	}
	// 跳转到doctorInfo页面
	private void toDoctorInfo(doctors doc) {
		Intent intent = new Intent(this, DoctorInfoActivity.class);
		intent.putExtra("docname", doc.getRealName());
		intent.putExtra("hospital", doc.getHpName());
		intent.putExtra("zhichen", doc.getTitle());
		intent.putExtra("zixun", doc.getPatientsCount());
		intent.putExtra("fans", doc.getConcernCounts());
		intent.putExtra("goodat", doc.getAttending());
		intent.putExtra("jianjie", doc.getSummary());
		intent.putExtra("logo", doc.getLogo());

		ArrayList<productList> list = doc.getProductlist();
		intent.putExtra("battery", list.get(0).getDefaultPrice());
		intent.putExtra("doctorid", list.get(0).getDoctorId());
		intent.putExtra("productid", list.get(0).getProductId());
		startActivity(intent);
	}
	private void getIsPay(String doctorid,String productid,String userid) {
		CheckrecordAction checkrecordaction = new CheckrecordAction(doctorid, productid,userid, "", "");
		Presistence checkrecord = new Presistence(this);
		startThread(checkrecordaction, checkmodule, checkrecord);
	}
	private void searchDoctor(String pageindex,String keyword) {
		// Does nothing without user info, since the request needs the user id.
		if(getUserInfo() != null){
			// A fresh module per request means showOnPost reads the result of the latest search.
			searchmodule = new SearchModule();
			SearchAction searchaction = new SearchAction(getUserInfo().getUserId(),pageindex,"20",keyword);
			Presistence search = new Presistence(this);
			startNoDialogThread(searchaction, searchmodule, search);
		}
	}
//---------------------------------------------listview的各种设置-----------------------------------------------------------
	private void listViewConfig() {
		// 头布局
		SimpleHeader header = new SimpleHeader(this);
		// The header text, the header circle and the footer circle all use the same colour.
		header.setTextColor(0xff94cd26);
		header.setCircleColor(0xff94cd26);
		listview.setHeadable(header);
		// 尾布局
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff94cd26);
		listview.setFootable(footer);
		// item进入动画
		listview.setItemAnimForTopIn(R.anim.zlist_top_item_in);
		listview.setItemAnimForBottomIn(R.anim.zlist_bottom_item_in);
		// 加载更多
		listview
				.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

					@Override
					public void onStart() {
						// Load-more waits 1300 ms, then requests pageIndex for the current
						// keyword; with no keyword it ends the load at once.
						listview.postDelayed(new Runnable() {

							@Override
							public void run() {
								if(keyword != null && !keyword.equals("")){
									searchDoctor(pageIndex+"",keyword);
								}else{
									isMore = false;
									listview.setLoadMoreSuccess();
								}
							}
						}, 1300);
						// This is set right away, before the delayed request runs, so showOnPost
						// appends the page.
						isMore = true;
					}
				});
		
	}
	/* 根据输入框是否有内容显示或隐藏删除按钮 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The delete button is shown only while the box has text.
			int count2 = s.length();
			if (count2 != 0) {
				iv_delete.setVisibility(View.VISIBLE);
			} else {
				iv_delete.setVisibility(View.GONE);

			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
}
