/*
 * Shows one merchandise item fetched from the server and lets the user pick M, L and XL quantities
 * before placing an order. onCreate reads the item id, order id, discount id and discount limit
 * from the intent, binds the views, then requests the item. The response fills the header views,
 * renders the detail HTML after getNewContent widens its images, and keeps the item map in
 * setOrder. The plus and minus buttons edit the three count views. setnum writes their sum to
 * hgNumView, and isAdd keeps that sum below discountNum. The pay button sends the counts and
 * setOrder through orderWare.
 */
package com.belnevia.main.ui.activity.diantai;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.presistence.invite.JsonUtil;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.ViewFinder;
import com.belnevia.main.util.callback.OnResponseListener;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BuyCommodityContentActivity extends BaseActivity {

	private ViewFinder viewFinder;
	private WebView webView;
	private WebSettings webSettings = null;
	private String userId = "";
	private ImageView headImg;
	private TextView titleView;
	private TextView priceView;
	private TextView oldPriceView;
	/**
	 * The item counts live only as the text of these views, so they must always hold integer text
	 * for the parseInt calls.
	 */
	private TextView mNum, lNum, xlNum;
	private TextView hgNumView;
	private TextView maxHgNumView;

	private String orderId = "";
	private String id = "";
	private String discountId = "";
	/**
	 * Upper bound on the total count; isAdd parses it on every add tap, so it must be an integer
	 * string.
	 */
	private String discountNum = "";

	/**
	 * Copy of the last item in the server's data list. It stays null until that response arrives,
	 * and the pay button does nothing until then.
	 */
	private Map<String, Object> setOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buycommodity_content_layout);
		viewFinder = new ViewFinder(this);
		id = getIntent().getStringExtra("id");
		orderId = getIntent().getStringExtra("orderId");
		discountId =  getIntent().getStringExtra("discountId");
		discountNum = getIntent().getStringExtra("discountNum");
		initView();
		getServiceList(id);
	}

	public void initView() {
		headImg = (ImageView) viewFinder.find(R.id.buycommodity_content_img);
		titleView = (TextView) viewFinder.find(R.id.buycommodity_content_title);
		priceView = (TextView) viewFinder
				.find(R.id.buycommodity_content_price);
		oldPriceView = (TextView) viewFinder
				.find(R.id.buycommodity_content_originalprice);
		webView = (WebView) viewFinder.find(R.id.buycommodity_content_webview);
		viewFinder.onClick(R.id.buycommodity_content_m_add, this);
		viewFinder.onClick(R.id.buycommodity_content_m_jian, this);
		viewFinder.onClick(R.id.buycommodity_content_l_add, this);
		viewFinder.onClick(R.id.buycommodity_content_l_jian, this);
		viewFinder.onClick(R.id.buycommodity_content_xl_add, this);
		viewFinder.onClick(R.id.buycommodity_content_xl_jian, this);
		viewFinder.onClick(R.id.zf_play_btn, this);

		mNum = (TextView) viewFinder.find(R.id.buycommodity_content_m_num);
		lNum = (TextView) viewFinder.find(R.id.buycommodity_content_l_num);
		xlNum = (TextView) viewFinder.find(R.id.buycommodity_content_xl_num);
		hgNumView = (TextView) viewFinder.find(R.id.buycommodity_content_num);
		maxHgNumView = (TextView)viewFinder.find(R.id.buycommodity_content_maxnum);
		// Shows the limit after the running total, for example "/5)" when discountNum is "5".
		maxHgNumView.setText("/"+discountNum+")");
		webView.getSettings().setJavaScriptEnabled(true);
		webSettings = webView.getSettings();
		webView.setInitialScale(39);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// A wide viewport plus overview mode zooms the page out to fit its content width, and
		// SINGLE_COLUMN lays the text out in one column.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	public void getServiceList(String merchandiseId) {// 获取服务包列表
		if (this.isLogin()) {
			userId = this.getUserInfo().getUserId();
		}

		// The item id goes straight into the query string of a GET request, and the tag ties the
		// call to this activity.
		String url = IConstants.addressV2
				+ "/backstage/manager/merchandise/getmerchandise?merchandiseId="
				+ merchandiseId;
		OkHttpUtils.get(url).tag(this)
				.execute(new OnResponseListener<Map>(Map.class) {

					@Override
					public void onError(boolean isFromCache, Call call,
							@Nullable Response response, @Nullable Exception e) {
						super.onError(isFromCache, call, response, e);
					}

					@SuppressWarnings({ "static-access", "rawtypes", "unchecked" })
					@Override
					public void onResponse(boolean isFromCache, Map o,
							Request request, @Nullable Response response) {
						if (o != null) {
							try {
								Log.e("获取全部服务包列表===" + o.toString());
								// Concatenating with "" turns any value, null included, into a
								// string, so a missing code gives "null" and skips the update.
								String code = o.get("code") + "";
								if (code.equals("200")) {
									List<Map<String, Object>> resultList = (List<Map<String, Object>>) o
											.get("data");
									if (resultList != null
											&& resultList.size() > 0) {
										// Every entry overwrites setOrder and the views, so with
										// several entries the last one is what is shown and
										// ordered.
										for (Map<String, Object> result : resultList) {

											setOrder = new HashMap<>();
											setOrder.putAll(result);
											
											String img = result.get("img1")+"";
											// The regex strips only a trailing ".0", so 99.0 shows
											// as "99" and 99.5 stays "99.5".
											String price = (result.get("price")+"").replaceAll("\\.0$",
													"");
											String oldPrice = (result.get("oriPrice")+"")
													.replaceAll("\\.0$", "");
											String title = result.get("title")+"";
											String contents = result.get("detail")+"";

											MyApplication.imageLoader
													.displayImage(img, headImg);
											priceView.setText(price);
											oldPriceView.setText(oldPrice);
											oldPriceView
													.getPaint()
													.setFlags(
															Paint.STRIKE_THRU_TEXT_FLAG);
											titleView.setText(title);
											// With a null base URL, relative links in the detail
											// HTML have no base to resolve against.
											webView.loadDataWithBaseURL(null,
													getNewContent(contents),
													"text/html", "utf-8", null);
										}
									}

								}
							} catch (Exception e) {
							}

						}
					}

				});

	}

	/**
	 * Jsoup wraps the fragment in a full html/head/body document. Every img gets width 100% and
	 * height auto so it scales to the WebView width, and the whole document is serialized back.
	 */
	private String getNewContent(String htmltext) {

		final Document doc = Jsoup.parse(htmltext);
		Elements elements = doc.getElementsByTag("img");

		for (Element element : elements) {
		     element.attr("width", "100%").attr("height", "auto");
		}
		
		Log.d("VACK", doc.toString());
		return doc.toString();
	}

	@Override
	public void onBackClick(View view) {
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.buycommodity_content_m_jian:
			// Decrementing stops at zero, so 0 stays 0 and 3 becomes 2; setnum then refreshes the
			// total.
			int mtempjian = Integer.parseInt(mNum.getText().toString().trim());
			if (mtempjian > 0) {
				mtempjian = mtempjian - 1;
			}
			mNum.setText(mtempjian + "");
			setnum();
			break;
		case R.id.buycommodity_content_m_add:
			// An increment happens only while the total is below the limit. With discountNum "3"
			// and a total of 3, the tap is ignored.
			if(isAdd()){
				int mtempadd = Integer.parseInt(mNum.getText().toString().trim());
				mtempadd = mtempadd + 1;
				mNum.setText(mtempadd + "");
				setnum();
			}
			
			break;
		case R.id.buycommodity_content_l_jian:
			int ltempjian = Integer.parseInt(lNum.getText().toString().trim());
			if (ltempjian > 0) {
				ltempjian = ltempjian - 1;
			}
			lNum.setText(ltempjian + "");
			setnum();
			break;
		case R.id.buycommodity_content_l_add:
			if(isAdd()){
				int ltempadd = Integer.parseInt(lNum.getText().toString().trim());
				ltempadd = ltempadd + 1;
				lNum.setText(ltempadd + "");
				setnum();
			}
			
			break;
		case R.id.buycommodity_content_xl_jian:
			int xltempjian = Integer.parseInt(xlNum.getText().toString().trim());
			if (xltempjian > 0) {
				xltempjian = xltempjian - 1;
			}
			xlNum.setText(xltempjian + "");
			setnum();
			break;
		case R.id.buycommodity_content_xl_add:
			if(isAdd()){
				int xtempadd = Integer.parseInt(xlNum.getText().toString().trim());
				xtempadd = xtempadd + 1;
				xlNum.setText(xtempadd + "");
				setnum();
			}
			
			break;
		case R.id.zf_play_btn:
			int t3 = Integer.parseInt(xlNum.getText().toString().trim());
			int t2 = Integer.parseInt(lNum.getText().toString().trim());
			int t1 = Integer.parseInt(mNum.getText().toString().trim());
			
			// Any one positive size is enough to order; all three at zero only shows a toast.
			if (t1 <= 0 && t2 <= 0 && t3 <= 0) {
				showToast("选择不可为空");
			} else {
				if(setOrder != null){
					orderWare(setOrder);
				}
			}
			break;
		default:
			break;
		}
	}

	@SuppressWarnings({ "static-access", "rawtypes", "unchecked" })
	public void orderWare(Map<String, Object> result) {
		// The "props" list holds the item's size variants, each with a propName1 and an id.
		List<Map<String, Object>> hgXinghao = (List<Map<String,Object>>)result.get("props");

		int t3 = Integer.parseInt(xlNum.getText().toString().trim());
		int t2 = Integer.parseInt(lNum.getText().toString().trim());
		int t1 = Integer.parseInt(mNum.getText().toString().trim());
		List<Map<String, Object>> subSpecsList = new ArrayList<>();
		if (hgXinghao != null && hgXinghao.size() > 0) {
			for (Map<String, Object> m : hgXinghao) {
				String propName1 = m.get("propName1") + "";
				String specid = m.get("id") + "";
				// replace removes every ".0" substring, not just a trailing one; for example
				// "12.0" becomes "12".
				specid = specid.replace(".0", "");
				
				// Only props named exactly M, L or XL with a positive count become entries; other
				// names are skipped.
				if (propName1.equals("M") && t1 > 0) {
					Map<String, Object> m1 = new HashMap<>();
					m1.put("specName", propName1);
					m1.put("specNum", t1 + "");
					m1.put("specId", specid);
					subSpecsList.add(m1);
				} else if (propName1.equals("L") && t2 > 0) {
					Map<String, Object> m2 = new HashMap<>();
					m2.put("specName", propName1);
					m2.put("specNum", t2 + "");
					m2.put("specId", specid);
					subSpecsList.add(m2);
				} else if (propName1.equals("XL") && t3 > 0) {
					Map<String, Object> m3 = new HashMap<>();
					m3.put("specName", propName1);
					m3.put("specNum", t3 + "");
					m3.put("specId", specid);
					subSpecsList.add(m3);
				}
			}
		}
		// Serialized as a JSON array of maps with specName, specNum and specId, sent below as one
		// parameter.
		String subSpecs = JsonUtil.toJson(subSpecsList);
		String userId = getUserInfo().getUserId();
		String wareId = (result.get("id")+"").replace(".0", "");
		
		String url = IConstants.addressV2 + "/backstage/ware/orderWare";
		// Integer addition runs before the string concatenation, so counts M=1, L=2, XL=0 send num
		// "3", not "120".
		OkHttpUtils.get(url).tag(this).params("discountId", discountId)
				.params("wareType", "0").params("confirm", "0")
				.params("wareId", wareId).params("userId", userId)
				.params("num", t1 + t2 + t3 + "").params("mainOrderId", orderId)
				.params("subSpecs", subSpecs)
				.execute(new OnResponseListener<Map>(Map.class) {

					@Override
					public void onError(boolean isFromCache, Call call,
							@Nullable Response response, @Nullable Exception e) {
						super.onError(isFromCache, call, response, e);
						Log.e(e != null ? e.getMessage() + "" : "onError");
					}

					@Override
					public void onResponse(boolean isFromCache, Map s,
							Request request, @Nullable Response response) {
						try {
							Log.e("换购商品下单===" + s.toString());
							String code = s.get("code") + "";
							String msg = s.get("msg") + "";
							// Both code and msg must match before the screen closes; any other
							// reply leaves the screen open with no message.
							if (code.equals("200") && msg.equals("success")) {
								Map map = (Map) s.get("result");
								BuyCommodityContentActivity.this.finish();
							}

						} catch (Exception e) {
							// Any exception while reading the reply, including a null map, ends
							// here and shows the order-failed toast.
							Log.e(e + "");
							BuyCommodityContentActivity.this.showToast("下单失败");
						}

					}

				});
	}

	/**
	 * The names differ from orderWare's, but the sum is the same: for example XL=1, L=0, M=2
	 * writes "3".
	 */
	public void setnum() {
		int t1 = Integer.parseInt(xlNum.getText().toString().trim());
		int t2 = Integer.parseInt(lNum.getText().toString().trim());
		int t3 = Integer.parseInt(mNum.getText().toString().trim());

		hgNumView.setText(t1 + t2 + t3 + "");
	}
	
	/**
	 * The total is read from hgNumView, so setnum must run after every count change for this check
	 * to stay current.
	 */
	public boolean isAdd(){
		int t1 = Integer.parseInt(hgNumView.getText().toString().trim());
		int t2 = Integer.parseInt(discountNum);
		
		return t1<t2;
		
	}

}
