/*
 * Shows one topic's detail page: the topic's HTML body and title, then a pull-to-refresh list of
 * comment rows built by hand inside a LinearLayout. getHuatiContent posts the page request, and
 * the response goes through setDate into setCommDate, which either replaces or appends rows
 * depending on isRef. The fields index, firstTime and isRef are set by the pull handlers before
 * each request and decide which page is asked for and how rows are merged. Tapping a row's
 * pictures opens one shared full-screen pager dialog. Tapping a row's share icon opens a bottom
 * popup that sends a share URL for that row to a WeChat chat or to the WeChat timeline.
 */
package com.belnevia.main.ui.activity.shequ;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.HuatiContentModule;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.adapter.DiaryPictureAdapter;
import com.belnevia.main.ui.adapter.HuatiCommAdapter;
import com.belnevia.main.ui.adapter.PictureGridAdapter;
import com.belnevia.main.util.DisplayOptionUtil;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.URLImageParser;
import com.belnevia.main.util.ViewFinder;
import com.belnevia.main.vollery.OnVolleyResponseListener;
import com.belnevia.main.vollery.PostRequest;
import com.belnevia.main.vollery.VolleyManager;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 话题详情页面
 */
public class HuatiContentActivity extends BaseActivity {
	private TextView mContentText;
	private ScrollView mScrollView;
	private PtrClassicFrameLayout ptrFrame;
	/**
	 * Rows are added to this layout directly rather than through an adapter, so setCommDate alone
	 * decides whether old rows are kept.
	 */
	private LinearLayout mListView;
	/**
	 * Replaced on every row built; the row listeners capture only the row's own bean, never this
	 * field.
	 */
	private ViewHolder viewHolder;
	private DiaryPictureAdapter mPicAdapter;
	private View mImageBrowserLayout;
	private ViewPager mViewpager;
	private LayoutInflater mLayoutInflater;
	private AlertDialog mPictureBrowserDialog;
	/**
	 * Taken from the "talkId" Intent extra and sent with every content request; it is also passed
	 * on to CommHuatiActivity.
	 */
	private String talkId = "";// 话题主题id

	private HuatiCommAdapter huatiCommAdapter;
	private PictureGridAdapter pictureGridAdapter;
	private ViewFinder viewFinder = null;
	/**
	 * Only the request made from onCreate sends 1; both pull handlers set it to 0 before they
	 * request.
	 */
	private int firstTime = 1;//是否是第一次加载:0不是,1是
	/**
	 * Page number sent as pageIndex. It goes up by one only after a successful "200" response, so
	 * a failed load-more asks for the same page again.
	 */
	private int index = 1;
	/**
	 * Tells setCommDate whether to clear the rows first. It stays true after a refresh until a
	 * load-more sets it back to false.
	 */
	private boolean isRef = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huaticontent_layout);
		viewFinder = new ViewFinder(this);
		mLayoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		talkId = getIntent().getStringExtra("talkId");
		initView();
		// Builds the grid height params that setCommDate reads. This runs before any response
		// arrives, so the params exist when rows are built.
		setScreenWidth();
		Log.e("oncreate调用");
		getHuatiContent();
		// The dialog and picture adapter are created here after the request is sent. Grid clicks
		// can only happen once a response has built rows, so they find these objects already set.
		initDialogs();
	}

	public void initView() {
		mContentText = (TextView) viewFinder.find(R.id.huati_content_text_id);
		setTitleBarRightImageBtnSrc(R.drawable.add_huati_img);
		mListView = (LinearLayout) viewFinder.find(R.id.listview);
		mScrollView = (ScrollView) viewFinder.find(R.id.scrollView);
		ptrFrame = (PtrClassicFrameLayout) viewFinder
				.find(R.id.fragment_rotate_header_with_view_group_frame);
		// PtrDefaultHandler2 handles both directions: pulling down starts onRefreshBegin and
		// pulling up starts onLoadMoreBegin.
		ptrFrame.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// Keeps index as it was after the last success, so this requests the next page and
				// its rows are appended.
				isRef = false;
				firstTime = 0;
				Log.e("加载跟多调用");
				getHuatiContent();
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				isRef = true;
				firstTime = 0;
				// Goes back to page 1; with isRef true, setCommDate clears the old rows before
				// adding the new ones.
				index = 1;
				Log.e("下拉刷新调用");
				getHuatiContent();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// Checks the inner ScrollView instead of the frame's content view, so a pull only
				// starts when the ScrollView is at its top or bottom edge.
				return super.checkCanDoRefresh(frame, mScrollView, header);
			}

			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame,
					View content, View footer) {
				return super
						.checkCanDoLoadMore(frame, mScrollView, footer);
			}
		});
	}

	@Override
	public void onTitleBarRightImgBtnClick(View view) {
		super.onTitleBarRightImgBtnClick(view);
		// Opens CommHuatiActivity for the same talkId.
		Intent intent = new Intent(this,CommHuatiActivity.class);
		intent.putExtra("talkId", talkId);
		startActivity(intent);
	}
	
	@Override
	public void onBackClick(View view) {
	}

	/**
	 * 获得话题详情
	 */
	public void getHuatiContent() {
		String url = IConstants.addressV2 + "/health/community/talk/getContent";
		PostRequest postRequest = new PostRequest<>(url,
				HuatiContentModule.class, new OnVolleyResponseListener() {
					@Override
					public void onError(VolleyError volleyError) {
						// Ends the pull animation on failure too; index and the shown rows stay as
						// they were.
						ptrFrame.refreshComplete();
					}

					@Override
					public void onSuccess(Object response) {
						ptrFrame.refreshComplete();
						Log.e("话题详情======="+response.toString());
						HuatiContentModule huatiContentModule = (HuatiContentModule) response;
						// Only a "200" code counts as success. For example, after the first load
						// index goes from 1 to 2, so the next load-more sends pageIndex=2.
						if (huatiContentModule != null&& huatiContentModule.getCode().equals("200")) {
							index++;
							setDate(huatiContentModule);
						} else {
							showToast("没有获取到数据");
						}

					}
				});
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getUserInfo().getUserId());
		map.put("talkId", talkId);
		map.put("pageIndex", index+"");
		map.put("isApp", "1");
		// Example: the first request sends pageIndex=1 and firstTime=1; a later refresh sends
		// pageIndex=1 and firstTime=0.
		map.put("firstTime", firstTime+"");
		Log.e("index=="+map.toString());
		postRequest.setParams(map);
		postRequest.setIsParseJson(true);
		// Queued under this activity; the listener above runs when the response arrives.
		VolleyManager.addRequest(postRequest, this);
	}
	
	public void setDate(HuatiContentModule huatiContentModule) {
		try {
			HuatiContentModule.ResultBean.MainContentBean mainContentBean = huatiContentModule.getResult().getMainContent();
			
			// Both fields get the raw share path. URLSTR keeps it, and showPopwindow builds the
			// full share link into urlStr from it.
			urlStr = huatiContentModule.getResult().getShareUrl();
			URLSTR=huatiContentModule.getResult().getShareUrl();
			// URLImageParser loads the img tags in the HTML body into mContentText.
			mContentText.setText(Html.fromHtml(mainContentBean.getContent(),new URLImageParser(mContentText),null));
			tv_title.setText(mainContentBean.getTalkName());
			
			// Rows are built before contentId is chosen, so a failure while building rows also
			// leaves contentId unchanged.
			setCommDate(huatiContentModule.getResult().getContentlist());
			if (huatiContentModule.getResult().getContentlist() != null&& huatiContentModule.getResult().getContentlist().size() > 0) {
				// Only changes when the page has rows; it is the first row of the latest page. A
				// row's share tap replaces it with that row's id.
				contentId=huatiContentModule.getResult().getContentlist().get(0).getContentId();
			}
		} catch (Exception e) {
			// Any exception, such as a missing result, is only logged, and every step after it in
			// this method is skipped.
			e.printStackTrace();
		}
	}

	/**
	 * Two preset grid heights, filled in by setScreenWidth; the one used depends on how many
	 * images a row has.
	 */
	private LinearLayout.LayoutParams image_params, view_params;

	public void setCommDate(
			final List<HuatiContentModule.ResultBean.ContentlistBean> contentlist) {
		// On a refresh the old rows are removed even when the new page is empty.
		if (isRef) {
			mListView.removeAllViews();
		}
		// With a null or empty list nothing is added; on a load-more the page stays as it was.
		if (contentlist != null && contentlist.size() > 0) {
			for (final HuatiContentModule.ResultBean.ContentlistBean contentlistBean : contentlist) {
				View pictureItem = mLayoutInflater.inflate(
						R.layout.item_huati_comment_list_layout, null);
				viewHolder = new ViewHolder();
				viewHolder.mHeadView = (ImageView) pictureItem
						.findViewById(R.id.item_huati_comm_head_id);
				viewHolder.mTitleView = (TextView) pictureItem
						.findViewById(R.id.item_huati_comm_title_id);
				viewHolder.mTimeView = (TextView) pictureItem
						.findViewById(R.id.item_huati_comm_time_id);
				viewHolder.mWeizhiView = (TextView) pictureItem
						.findViewById(R.id.item_huati_comm_weizhi_id);
				viewHolder.mContentView = (TextView) pictureItem
						.findViewById(R.id.item_huati_comm_content_id);
				viewHolder.mShoucangView = (TextView) pictureItem
						.findViewById(R.id.item_huati_comm_shoucang_id);
				viewHolder.mDianzanView = (TextView) pictureItem
						.findViewById(R.id.item_huati_comm_dianzan_id);
				viewHolder.mFenxiangView = (ImageView) pictureItem
						.findViewById(R.id.item_huati_comm_fenxiang_id);
				viewHolder.mGridView = (GridView) pictureItem
						.findViewById(R.id.noScrollgridview);
				viewHolder.mFenxiangView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Points the share at this row before the popup builds its URL from
						// contentId.
						contentId = contentlistBean.getContentId();
						showPopwindow();
					}
				});

				// The row view carries its bean as a tag.
				pictureItem.setTag(contentlistBean);
				MyApplication.imageLoader.displayImage(contentlistBean.getLogo(),
						viewHolder.mHeadView,
						DisplayOptionUtil.circleoptions_doc);

				if (contentlistBean.getImageList() != null
						&& contentlistBean.getImageList().size() > 0) {
					pictureGridAdapter = new PictureGridAdapter(this,
							contentlistBean.getImageList());
					viewHolder.mGridView.setAdapter(pictureGridAdapter);
					// More than three images get the taller height. Example with screenWidth 1080:
					// four or more images use 720, and one to three images use 350.
					if (contentlistBean.getImageList().size() > 3) {
						viewHolder.mGridView.setLayoutParams(image_params);
					} else {
						viewHolder.mGridView.setLayoutParams(view_params);
					}
					viewHolder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// All rows share one adapter, pager and dialog, so each tap loads that
							// row's own image list into them first.
							mPicAdapter.setmPaths(contentlistBean
									.getImageList());
							mPicAdapter
									.setOnClick(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mPictureBrowserDialog.dismiss();
										}
									});
							mViewpager.setAdapter(mPicAdapter);
							mViewpager.setCurrentItem(position);
							// The window content is swapped to the pager layout after show(), then
							// sized to the full screen values from MyApplication.
							mPictureBrowserDialog.show();
							Window window = mPictureBrowserDialog.getWindow();
							window.setContentView(mImageBrowserLayout);
							WindowManager.LayoutParams diologParams = mPictureBrowserDialog
									.getWindow().getAttributes();
							diologParams.width = MyApplication.screenWidth;
							diologParams.height = MyApplication.screenHeigh;
							mPictureBrowserDialog.getWindow().setAttributes(diologParams);
						}
					});
				}
				viewHolder.mTitleView
						.setText(contentlistBean.getNickName());
				viewHolder.mTimeView.setText(contentlistBean
						.getCreateT());
				viewHolder.mWeizhiView
						.setText(contentlistBean.getLocation());
				viewHolder.mContentView
						.setText(contentlistBean.getContentReview());
				viewHolder.mShoucangView.setText(contentlistBean.getStoreNum());
				viewHolder.mDianzanView.setText(contentlistBean.getPraiseNum());
				mListView.addView(pictureItem);
			}
		}
	}

	public void initDialogs() {
		// Created once and reused for every picture tap in every row.
		mPictureBrowserDialog = new AlertDialog.Builder(this).create();
		View layout = mLayoutInflater.inflate(
				R.layout.diary_picture_dialog_layout, null);
		mImageBrowserLayout = layout;// 设置整个图片浏览界面
		mPictureBrowserDialog.setCanceledOnTouchOutside(true);
		mPicAdapter = new DiaryPictureAdapter(this);
		mViewpager = (ViewPager) layout.findViewById(R.id.pager);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
	}

	class ViewHolder {
		ImageView mHeadView;// 头像
		TextView mTitleView;// 标题
		TextView mTimeView;// 时间
		TextView mWeizhiView;// 位置
		TextView mContentView;// 内容
		TextView mShoucangView;// 收藏
		TextView mDianzanView;// 点赞
		ImageView mFenxiangView;// 分享
		GridView mGridView;// 图片

	}

	// 根据屏幕宽度设置图片网格的高度
	public void setScreenWidth() {
		image_params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Two thirds of the screen width, enough for two rows of three images.
		image_params.height = (MyApplication.screenWidth / 3) * 2;
		view_params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// One third of the screen width minus 10, for a single row of images.
		view_params.height = MyApplication.screenWidth / 3 - 10;
	}
	
	
	// 文章内容分享到微信和朋友圈
	String urlStr = "";
	/**
	 * Keeps the share path from the last response; urlStr is rebuilt from it each time the popup
	 * opens and set back to it when a popup button is tapped.
	 */
	String URLSTR = "";
	String contentId ="";

	IWXAPI api;
	 private Button btn_pengyouquan;
	 private Button btn_weinxin;
	private void showPopwindow() {
		final Bitmap thumb = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.ic_launcher);
		// Example: base + "/" + path + "?userId=7&contentId=42", using the contentId of the tapped
		// row or the one setDate chose.
		urlStr = IConstants.addressV2 
				+ "/"
				+ URLSTR + "?userId=" + getUserInfo().getUserId()+"&contentId="+contentId;
		Log.e(urlStr);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(
				R.layout.sharedialog, null);
		btn_weinxin = (Button) view.findViewById(R.id.btn_take_photo);
		btn_pengyouquan = (Button) view.findViewById(R.id.btn_pick_photo);
		Button cancle = (Button) view.findViewById(R.id.btn_cancel);

		// 创建PopupWindow对象
		final PopupWindow window = new PopupWindow(view,LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes key input and touches while it is open.
		window.setFocusable(true);
		// 设置背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// A translucent black background behind the buttons; the popup is shown at the bottom over
		// ptrFrame.
		window.setBackgroundDrawable(dw);
		// 设置window显示的位置
		window.showAtLocation(ptrFrame, Gravity.BOTTOM, 0, 0);
		// 微信分享
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// A new API object is made and registered each time the popup opens.
		api.registerApp("YOUR_WECHAT_APP_ID");
		btn_weinxin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				// The chat button checks that the WeChat client is installed and shows a toast
				// instead of sharing if it is not.
				if (!api.isWXAppInstalled()) {
					Toast.makeText(HuatiContentActivity.this,
							"您还未安装微信客户端", Toast.LENGTH_SHORT).show();
				} else {
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = urlStr;
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.setThumbImage(thumb);
					msg.title = tv_title.getText().toString();
					// This second setThumbImage call, with the icon drawable, sets the thumbnail
					// that is sent.
					Bitmap thumb = BitmapFactory.decodeResource(
							getResources(), R.drawable.icon);
					msg.setThumbImage(thumb);
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The current millisecond time is used as a tag for this request.
					req.transaction = String.valueOf(System
							.currentTimeMillis());
					req.message = msg;
					// WXSceneSession sends to a chat; the other button uses WXSceneTimeline to
					// post to the timeline.
					req.scene = SendMessageToWX.Req.WXSceneSession;
					api.sendReq(req);
					// Sets urlStr back to the raw path after the request is sent.
					urlStr = URLSTR;

				}
			}
		});
		btn_pengyouquan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl =urlStr;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.setThumbImage(thumb);
				msg.title = tv_title.getText().toString();
				Bitmap thumb = BitmapFactory.decodeResource(
						getResources(), R.drawable.icon);
				msg.setThumbImage(thumb);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				// Unlike the chat button, this one sends without checking that the client is
				// installed.
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
				urlStr = URLSTR;
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				window.dismiss();
				// Cancel also sets urlStr back to the raw path.
				urlStr = URLSTR;
			}
		});

	}
}
