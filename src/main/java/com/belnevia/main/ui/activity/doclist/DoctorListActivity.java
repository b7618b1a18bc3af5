/*
 * Shows a list of doctors in one of two modes, chosen by the "mydoctor" intent extra: the
 * logged-in user's own doctors, fetched in one request, or the doctors of the "categoryId"
 * category, fetched page by page. Each request goes through startNoDialogThread into one of three
 * modules. showOnPost later checks each module's isReturn flag, clears it, and applies the result
 * to the shared doctorlist that the adapter draws. When a user is logged in, tapping a doctor
 * first asks checkmodule about payment, and the reply picks between the unfinished chat screen and
 * DoctorInfoActivity.
 */
package com.belnevia.main.ui.activity.doclist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.network.Presistence;
import com.belnevia.main.presistence.doctorispay.CheckrecordAction;
import com.belnevia.main.presistence.doctorispay.CheckrecordModule;
import com.belnevia.main.presistence.doctorispay.Ispay;
import com.belnevia.main.presistence.doctorlist.DoctorListAction;
import com.belnevia.main.presistence.doctorlist.DoctorListModel;
import com.belnevia.main.presistence.doctorlist.DoctorListModule;
import com.belnevia.main.presistence.doctorlist.MyDoctorListAction;
import com.belnevia.main.presistence.doctorlist.MyDoctorListModule;
import com.belnevia.main.presistence.doctorlist.doctors;
import com.belnevia.main.presistence.doctorlist.productList;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.adapter.DoctorListViewAdapter;
import com.belnevia.main.ui.huanxin.chatuidemo.NewChatAct.NotfinishChatActivity;
import com.belnevia.main.ui.interfaces.DoctorListListener;
import com.belnevia.main.util.Log;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 
 * @Description:(展示医生的列表和医生搜索列表)
 *
 */
public class DoctorListActivity extends BaseActivity {
	ZrcListView listview;
	TextView tv_nodata;
	DoctorListViewAdapter adapter;
	String categoryId = null;
	String titlename = null;
	/**
	 * This is the adapter's backing list: a refresh clears it and every reply appends to it, so it
	 * must stay the same instance that startAdapter hands to the adapter.
	 */
	ArrayList<doctors> doctorlist = new ArrayList<doctors>();
	DoctorListModule module;
	/**
	 * The next category page to request. It starts at 1, showOnPost advances it after a page of 10
	 * or more entries, and it is reset to 1 after a shorter page or a refresh.
	 */
	int pageindex = 1;
	boolean isRef = false;
	boolean isMore = false;
	private PtrClassicFrameLayout ptrFrame;
	boolean ISFROMMYDOCTOR;
	MyDoctorListModule mymodule;
	CheckrecordModule checkmodule;
	doctors doctor;
	String doctorid;
	DoctorListModel mydoclist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctorlistactivity);
		init();
	}

	private void init() {
		module = new DoctorListModule();
		mymodule = new MyDoctorListModule();
		checkmodule = new CheckrecordModule();
		categoryId = getIntent().getStringExtra("categoryId");
		titlename = getIntent().getStringExtra("titlename");

		listview = (ZrcListView) findViewById(R.id.listview);
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.fragment_rotate_header_with_view_group_frame);
		ptrFrame.setLastUpdateTimeRelateObject(this);
		// A refresh empties the rows before re-requesting, so the reply replaces the list instead
		// of extending it; category mode also restarts at page 1.
		ptrFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				doctorlist.clear();
				adapter.notifyDataSetChanged();
				if(ISFROMMYDOCTOR){
					//来自我的医生界面的刷新
					getMyDoctorList();
				}else {
					pageindex = 1;
					getListData(categoryId);
				}
			}
			
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// Passes listview instead of the content view, so a pull starts a refresh only
				// when the list itself is scrolled to the top.
				return super.checkCanDoRefresh(frame, listview, header);
			}
		});
		// The refresh handler reads this field only when a refresh begins, so setting it after
		// installing the handler still takes effect.
		ISFROMMYDOCTOR = getIntent().getBooleanExtra("mydoctor", false);
		if (ISFROMMYDOCTOR) {
			getMyDoctorList();
			tv_title.setText("我的医生");
		}else {
			getListData(categoryId);
			if (!TextUtils.isEmpty(titlename)) {
				tv_title.setText(titlename);
			}
		}
		// The adapter is created here, after the first request has been issued; showOnPost calls
		// notifyDataSetChanged on it when replies arrive.
		listViewConfig();
		startAdapter();
	}

	/**
	 * @Description:(获取我的医生列表)
	 */
	private void getMyDoctorList() {
		// With no logged-in user, no request is made for this mode.
		if(getUserInfo() != null){
			MyDoctorListAction myaction = new MyDoctorListAction(getUserInfo().getUserId());
			Presistence preisitence = new Presistence(this);
			startNoDialogThread(myaction, mymodule, preisitence);
		}
	}

	/**
	 * @Description:(获取某分类下的医生列表)
	 */
	private void getListData(String cid) {
		// Guests send an empty user id, so the category list still loads without a login.
		String userid = "";
		if(getUserInfo() != null){
			userid = getUserInfo().getUserId();
		}
		Log.e("加载更多===pageindex"+pageindex+"cid="+cid);
		// The page number is sent as a string; for the second page, for example, it is "2".
		DoctorListAction docaction = new DoctorListAction(cid,userid,""+pageindex);
		Presistence preisitence = new Presistence(this);
		startNoDialogThread(docaction, module, preisitence);
	}
	/**
	 * Counts category replies. The "no data" view replaces an empty page only on the first reply,
	 * so an empty later page (for example after exactly 10 entries on page 1) keeps the rows
	 * already shown.
	 */
	int doclistLoadCount = 0;//数据加载完成页面
	@Override
	public void showOnPost() {
		super.showOnPost();
		if (ptrFrame != null) {
			ptrFrame.refreshComplete();
		}
		if (module.isReturn) {
			module.isReturn = false;
			DoctorListModel doclist = module.doclist;
			// Both the refresh and the load-more indicators are finished on every reply, whichever
			// one started the request.
			listview.setRefreshSuccess("");
			listview.setLoadMoreSuccess();
			if (doclist != null) {
				listview.startLoadMore();
				ArrayList<doctors> list = doclist.doclist;
				if (list == null) list = new ArrayList<doctors>();
				Log.e("返回的一声数量"+list.size());
				// Page-size rule: 10 or more entries means another page may exist. With 10 on page
				// 1, the next load-more asks for page 2; with 7, load-more stops and pageindex
				// returns to 1.
				if (list != null && list.size() >= 10) {
					pageindex++;
				} else {
					listview.stopLoadMore();
					pageindex = 1;
				}
				if (list.size() == 0 && doclistLoadCount == 0 ) {//数据加载完成页面
					tv_nodata.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}else {
					tv_nodata.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
				}
				doctorlist.addAll(list);
				adapter.notifyDataSetChanged();	
			}else {//返回数据为空
				tv_nodata.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
				listview.stopLoadMore();
			}
			// Counted even when the model is null, so a later empty page no longer hides the list.
			doclistLoadCount++;
		}
		if (mymodule.isReturn) {
			mymodule.isReturn = false;
			DoctorListModel mydoclist = mymodule.mydoclist;
			listview.setRefreshSuccess("");
			listview.setLoadMoreSuccess();
			if (mydoclist != null) {
				ArrayList<doctors> doclist = mydoclist.doclist;
				// In my-doctor mode, an empty result shows the "no data" view; a non-empty one is
				// appended to the rows left empty by the refresh.
				if (doclist.size() > 0 ) {
					doctorlist.addAll(doclist);
					adapter.notifyDataSetChanged();	
				}else {
					tv_nodata.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}
				
			}else {
				tv_nodata.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			}
		}
		if (checkmodule.isReturn) {
			checkmodule.isReturn = false;
			Ispay ispay = checkmodule.ispay;
			// Reply to getIsPay. "1" opens the unfinished chat with the prefixed doctor id and the
			// record id; any other value opens the doctor's info. doctor and doctorid were stored
			// by the tap in startAdapter.
			if (ispay.getIspay().equals("1")) {
				// 说明付费未完成
				Intent intent = new Intent(this, NotfinishChatActivity.class);
				intent.putExtra("userId", IConstants.ChatUserPrefix + doctorid);// 这个是医生id
				intent.putExtra("docname", doctor.getRealName());
				intent.putExtra("doclogo", doctor.getLogo());
				intent.putExtra("recordId", ispay.getRecordid());
				intent.putExtra("chatfrom",
						"huanxin_list");
				intent.putExtra("chatfrom_status",
						"weiwancheng");
				startActivity(intent);
			} else {
				// 说明付费
				if (doctor != null) {
					toDoctorInfo(doctor);
				}
			}

		}
	}

	private void startAdapter() {
		adapter = new DoctorListViewAdapter(this, doctorlist,
				new DoctorListListener() {

					@Override
					public void toDoctorInfoOrChat(doctors doc) {
						doctor = doc;
						ArrayList<productList> lists = doc.getProductlist();
						// Uses the first product for both the doctor id and the product id, so
						// each listed doctor needs at least one product.
						doctorid = lists.get(0).getDoctorId();
						// Guests skip the payment check and go straight to the info screen.
						if(getUserInfo() != null ){
							getIsPay(doctorid,lists.get(0).getProductId(),getUserInfo().getUserId());
						}else {
							if (doctor != null) {
								toDoctorInfo(doctor);
							}
						}
					}
				});
		listview.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void toDoctorInfo(doctors doc) {

		Intent intent = new Intent(this, DoctorInfoActivity.class);
		intent.putExtra("docname", doc.getRealName());
		intent.putExtra("hospital", doc.getHpName());
		intent.putExtra("zhichen", doc.getTitle());
		intent.putExtra("zixun", doc.getPatientsCount());// 受咨询次数
		intent.putExtra("fans", doc.getConcernCounts());// 收藏人数
		intent.putExtra("goodat", doc.getAttending());// 擅长
		intent.putExtra("jianjie", doc.getSummary());// 简介
		intent.putExtra("logo", doc.getLogo());// logo
		ArrayList<productList> lists = doc.getProductlist();
		// "battery" carries the first product's default price; the other extras pass the getter
		// values unconverted.
		intent.putExtra("battery", lists.get(0).getDefaultPrice());
		intent.putExtra("doctorid", lists.get(0).getDoctorId());
		intent.putExtra("productid", lists.get(0).getProductId());
		startActivityForResult(intent, 1000);
	}

	/**
	 * @Description:(判断是否付费完成)
	 */
	private void getIsPay(String doctorid,String productid,  String userid) {
		CheckrecordAction checkrecordaction = new CheckrecordAction(doctorid,productid,userid,"","");
		Presistence presistence = new Presistence(this);
		startNoDialogThread(checkrecordaction, checkmodule, presistence);
	}

	@Override
	public void onBackClick(View view) {

	}

	@Override
	public void onClick(View arg0) {

	}

	private void listViewConfig() {
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff94cd26);
		header.setCircleColor(0xff94cd26);
		listview.setHeadable(header);
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(getResources().getColor(
				R.color.default_circle_indicator_fill_color));
		listview.setFootable(footer);
		listview.setItemAnimForTopIn(R.anim.zlist_top_item_in);
		listview.setItemAnimForBottomIn(R.anim.zlist_bottom_item_in);
		// Load-more waits 1300 ms and then requests the current pageindex; in my-doctor mode it
		// requests nothing, because that list arrives in one reply.
		listview.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				listview.postDelayed(new Runnable() {
					@Override
					public void run() {
						isMore = true;
						if (!ISFROMMYDOCTOR) {
							getListData(categoryId);
						}
					}
				}, 1300);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
