/*
 * Home screen for finding doctors: a category grid and a doctor list, both built from one
 * home-page request. When online, getIndexData sends the request into homepagemodel. showOnPost
 * then saves the category and doctor models as JSON in the "indexString" preferences and calls
 * setDate, which reads them back and builds the adapters. When offline, setDate alone shows
 * whatever the last reply saved. Category taps open DoctorListActivity; doctor taps run a payment
 * check for logged-in users, then open either the unfinished chat or DoctorInfoActivity.
 */
package com.belnevia.main.ui.activity.doclist;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.network.Presistence;
import com.belnevia.main.presistence.doctorispay.CheckrecordAction;
import com.belnevia.main.presistence.doctorispay.CheckrecordModule;
import com.belnevia.main.presistence.doctorispay.Ispay;
import com.belnevia.main.presistence.homepage.CategoryListModel;
import com.belnevia.main.presistence.homepage.DocContentModel;
import com.belnevia.main.presistence.homepage.DocListModel;
import com.belnevia.main.presistence.homepage.contentList;
import com.belnevia.main.presistence.homepage.doctor;
import com.belnevia.main.presistence.homepage.homepageAction;
import com.belnevia.main.presistence.homepage.homepageModule;
import com.belnevia.main.presistence.homepage.products;
import com.belnevia.main.presistence.login.LoginModel;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.mainactivity.SearchDoctorActivity;
import com.belnevia.main.ui.activity.registerandlogin.LoginActivity;
import com.belnevia.main.ui.adapter.GridViewIndexAdapter;
import com.belnevia.main.ui.adapter.ListViewIndexAdapter;
import com.belnevia.main.ui.huanxin.chatuidemo.NewChatAct.NotfinishChatActivity;
import com.belnevia.main.ui.interfaces.ConfirmOrCancleListener;
import com.belnevia.main.ui.interfaces.GridViewFragmentOneListener;
import com.belnevia.main.ui.interfaces.IndexDoctorClickListener;
import com.belnevia.main.ui.widget.LoginAndExit;
import com.belnevia.main.ui.widget.MyGridView;
import com.belnevia.main.util.SharePrefenceUtil;
import com.belnevia.main.util.Utils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/** 发现医生的首页
 * @Description:(发现医生的首页)
 *
 */
public class FindDactorActivity extends BaseActivity{
	homepageModule homepagemodel;
	GridViewIndexAdapter gridadapter;
	MyGridView gridview;
	ListView listview;
	ListViewIndexAdapter listviewadapter;
	homepageModule module;
	private PtrClassicFrameLayout ptrFrame;
	CategoryListModel categorymodel;
	DocListModel doclist;
	LinearLayout ll_data;
	RelativeLayout rl_refresh;
	/**
	 * Replaced by a new module on each doctor tap, so getIsPay, which reads this field, writes
	 * that tap's reply into that tap's own module.
	 */
	CheckrecordModule checkmodule;
	homepageModule fragmentmodule;
	doctor indexdoc;
	String doctorid;
	private ScrollView scrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_homepage);
		homepagemodel = new homepageModule();
		checkmodule = new CheckrecordModule();
		initView();
		getIndexData();
		
	}
	
	public void initView(){
		ptrFrame = (PtrClassicFrameLayout) this
				.findViewById(R.id.fragment_rotate_header_with_view_group_frame);
		scrollView = (ScrollView) findViewById(R.id.main_scrollview);
		// A pull re-runs the same home-page request as onCreate.
		ptrFrame.setPtrHandler(new PtrHandler() {
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				updateIndex();
			}
			
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// A pull is accepted only when scrollView, not the content view, is at its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
			}
		});
		ptrFrame.setLastUpdateTimeRelateObject(this);
		gridview = (MyGridView)findViewById(R.id.gridview);
		listview = (ListView)findViewById(R.id.listview);
		rl_refresh = (RelativeLayout)findViewById(R.id.pull_to_refresh);
		ll_data = (LinearLayout)findViewById(R.id.ll_data);
		// The search button opens SearchDoctorActivity for a logged-in user; otherwise it shows a
		// dialog whose confirm button opens LoginActivity.
		tv_rightbutton.setVisibility(View.VISIBLE);
		Drawable drawableTop = getResources().getDrawable(R.drawable.search);  
		tv_rightbutton.setCompoundDrawablesWithIntrinsicBounds(drawableTop, null, null, null);
		tv_rightbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isLogin()) {
					Intent intent = new Intent(FindDactorActivity.this, SearchDoctorActivity.class);
					startActivity(intent);
				}else {
	        		LoginAndExit.creatAlertDialog(FindDactorActivity.this);
	        		LoginAndExit.setOnConfirmOrCancleListener(new ConfirmOrCancleListener() {
						
						@Override
						public void ok() {
							Intent intent = new Intent(FindDactorActivity.this, LoginActivity.class);
							startActivity(intent);
						}
						
						@Override
						public void cancle() {
							
						}
					});
				}
			}
		});
	}
	
/**
 * 
 * @Description:(显示数据，如果是请求数据失败，用上次缓存在本地的jsonobject显示数据)
 */
	public void setDate(){
		// Always reads from preferences, even right after a reply, so the online and offline paths
		// draw the screen the same way; any parse error is printed, and the models keep their
		// earlier values.
		try {
			SharePrefenceUtil sp = new SharePrefenceUtil(this, "indexString");
			String gridString = sp.getString(IConstants.indexgrid);
			String listString = sp.getString(IConstants.indexlist);
			
			// An empty stored string leaves the matching model unchanged, so nothing new is built
			// from it.
			if (!TextUtils.isEmpty(gridString)) {
				CategoryListModel gridmodel = SharePrefenceUtil.getGrid(gridString);
				categorymodel = gridmodel;
			}
			if (!TextUtils.isEmpty(listString)) {
				DocListModel listmodel = SharePrefenceUtil.getList(listString);
				doclist = listmodel;
			}
			if (categorymodel != null) {
				ArrayList<contentList> list = categorymodel.list;
				// Each adapter is built only when its list has at least one entry.
				if (list != null && list.size() > 0) {
					setGridViewAdapter();
				}
			}
			if (doclist != null) {
				ArrayList<DocContentModel> doccontentlist = doclist.doclist;
				if (doccontentlist != null && doccontentlist.size() > 0) {
					setListViewAdapter();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @Description:(更新数据)
	 */
	private void updateIndex() {
		getIndexData();
	}
	private void setListViewAdapter() {
		listviewadapter = new ListViewIndexAdapter(this,doclist,new GridViewFragmentOneListener() {
			
			@Override
			public void ClickItem(String categoryId, String titlename) {
				Intent gridveiwintent = new Intent(FindDactorActivity.this, DoctorListActivity.class);
				gridveiwintent.putExtra("categoryId", categoryId);
				gridveiwintent.putExtra("titlename", titlename);
				startActivity(gridveiwintent);
			}
		},new IndexDoctorClickListener() {
			
			@Override
			public void toDoctorInfoOrChat(doctor doc) {
				indexdoc = doc;
				ArrayList<products> list = doc.getProductlist();
				// The ""+ turns the first product's doctor id into a String, whatever type the
				// getter returns.
				doctorid = ""+list.get(0).getDoctorId();
				// Login state is read directly from the USERINFO preferences here.
				SharePrefenceUtil su = new SharePrefenceUtil(FindDactorActivity.this, SharePrefenceUtil.USERINFO);
				LoginModel m = su.getUserInfo();
				if (m != null) {
					final doctor tapdoc = doc;
					final String tapdoctorid = doctorid;
					// The final copies below fix this tap's doctor, id and module for the timer,
					// so a later tap that replaces checkmodule and indexdoc cannot change the
					// screen this tap opens.
					final CheckrecordModule tapmodule = new CheckrecordModule();
					checkmodule = tapmodule;
					checkmodule.ispay = null;
					// checkmodule must already point at tapmodule, because getIsPay hands
					// checkmodule to the request.
					final Presistence task = getIsPay(doctorid, ""+list.get(0).getProductId(), m.getUserId());
					// After 300 ms the timer waits for this tap's reply and reads
					// that reply's ispay. If it is null (no result), the tap opens nothing.
					final Timer t = new Timer();
					t.schedule(new TimerTask() {
						
						@Override
						public void run() {
							t.cancel();
							// This tap's doctor, not a later tap's.
							doctor indexdoc = tapdoc;
							String doctorid = tapdoctorid;
							// Blocks the timer thread until this tap's request finishes; any
							// exception is ignored, and the null check below then covers a missing
							// reply.
							try { task.get(); } catch (Exception e) { }
							Ispay ispay = tapmodule.ispay;
							if (ispay != null) {
								if (ispay.getIspay().equals("1")) {
									// 说明付费未完成
									Intent intent = new Intent(FindDactorActivity.this, NotfinishChatActivity.class);
									intent.putExtra("userId", IConstants.ChatUserPrefix + doctorid);//这个是医生id                                                                                         
									intent.putExtra("docname", indexdoc.getRealName());
									intent.putExtra("doclogo", indexdoc.getLogo());
									intent.putExtra("recordId",ispay.getRecordid());
									intent.putExtra("chatfrom", "huanxin_list");
									intent.putExtra("chatfrom_status", "weiwancheng");
									// Started with request code 999, while the info screen uses
									// 100.
									FindDactorActivity.this.startActivityForResult(intent,999);
				
								} else {
									// 说明付费
									if (indexdoc != null) {
										toDoctorInfo(indexdoc);
									}
								}	
							}
						}
					}, 300);
					
			
				}else {
					if (indexdoc != null) {
						toDoctorInfo(indexdoc);
					}
				}
			
				
				
			}
		});
		listview.setAdapter(listviewadapter);
		Utils.setListViewHeightBasedOnChildren(listview);
	}
	/**
	 * @Description:(判断是否付费完成)
	 */
	private Presistence getIsPay(String doctorid,String productid,  String userid) {
		CheckrecordAction checkrecordaction = new CheckrecordAction(doctorid,productid,userid,"","");
		Presistence presistence = new Presistence(this);
		startNoDialogThread(checkrecordaction, checkmodule, presistence);
		return presistence;
	}
	private void toDoctorInfo(doctor doc) {
		Intent intent = new Intent(this, DoctorInfoActivity.class);
		intent.putExtra("docname", doc.getRealName());
		intent.putExtra("hospital", doc.getHpName());
		intent.putExtra("zhichen", doc.getTitle());
		// ""+ turns these values into Strings, so every extra here is a String.
		intent.putExtra("zixun", ""+doc.getPatientsCount());//受咨询次数
		intent.putExtra("fans", ""+doc.getConcernCounts());//收藏人数
		intent.putExtra("goodat", ""+doc.getAttending());//擅长
		intent.putExtra("jianjie", ""+doc.getSummary());//简介
		intent.putExtra("logo", doc.getLogo());//logo
		ArrayList<products> list = doc.getProductlist();
		// All three product extras come from the first product, which must exist.
		intent.putExtra("battery", ""+list.get(0).getDefaultPrice());
		intent.putExtra("doctorid", ""+list.get(0).getDoctorId());
		intent.putExtra("productid", ""+list.get(0).getProductId());
		startActivityForResult(intent, 100);
	}
	private void setGridViewAdapter() {
		gridadapter = new GridViewIndexAdapter(this,categorymodel,new GridViewFragmentOneListener() {
			
			@Override
			public void ClickItem(String categoryId, String titlename) {
				Intent gridveiwintent = new Intent(FindDactorActivity.this, DoctorListActivity.class);
				gridveiwintent.putExtra("categoryId", categoryId);
				gridveiwintent.putExtra("titlename", titlename);
				startActivity(gridveiwintent);				
			}
		});
		gridview.setAdapter(gridadapter);
	}

	public void getIndexData(){
		// Stops the pull indicator as soon as the request is sent, not when the reply arrives.
		ptrFrame.refreshComplete();
		if (Utils.isNetworkConnect(this)) {
			// 主页面的请求
			String userid = "";
			// Guests send an empty user id, so the home page still loads.
			if(getUserInfo() != null){
				userid = getUserInfo().getUserId();
			}
			homepageAction action = new homepageAction(userid);
			Presistence presistence = new Presistence(this);
			startNoDialogThread(action, homepagemodel, presistence);
		}else {
			setDate();
		}
	}
	@Override
	public void onBackClick(View view) {


	}
	@Override
	public void showOnPost() {
		super.showOnPost();
		if (homepagemodel.isReturn) {
			homepagemodel.isReturn = false;
			CategoryListModel gridmodel = homepagemodel.categorylist;
			DocListModel docmodel = homepagemodel.doclist;
		 	// Both models must be present; otherwise nothing is saved, and the screen keeps
		 	// whatever was drawn from the earlier cache.
		 	if (gridmodel != null && docmodel != null) {
		 		SharePrefenceUtil sp = new SharePrefenceUtil(this, "indexString");
		 		// Stored with fastjson and parsed back in setDate through
		 		// SharePrefenceUtil.getGrid and getList, so these keys are what the offline path
		 		// reads.
		 		sp.saveString(IConstants.indexgrid, JSONObject.toJSONString(gridmodel));
		 		sp.saveString(IConstants.indexlist, JSONObject.toJSONString(docmodel));
				setDate();//显示数据
			}
		 }
		
	}

	
}
