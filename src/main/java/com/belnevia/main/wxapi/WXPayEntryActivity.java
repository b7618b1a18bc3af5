/*
 * Runs a WeChat in-app recharge as a chain of asynchronous Volley requests. A button click starts
 * launchRecharge, whose success calls weixinPlOrder, whose success calls payWx to hand a signed
 * PayReq to the WeChat app. WeChat's answer arrives through handleIntent in onCreate or
 * onNewIntent and reaches onResp, which calls confirmsuccess to query the payment status;
 * rechargeBattery then reports a result code to the recharge endpoint. MyApplication.orderId
 * carries the order between these stages, and the waiting dialog opened before a chain is
 * dismissed in the callbacks that end it.
 */
package com.belnevia.main.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.ConfirmModule;
import com.belnevia.main.model.LaunchRechargeModule;
import com.belnevia.main.model.WXOrderModule;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.NetUtil;
import com.belnevia.main.util.ViewFinder;
import com.belnevia.main.vollery.OnVolleyResponseListener;
import com.belnevia.main.vollery.PostRequest;
import com.belnevia.main.vollery.VolleyManager;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implementing IWXAPIEventHandler lets api.handleIntent deliver WeChat requests and responses to
 * onReq and onResp on this activity.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	/**
	 * Created in onCreate and used both to send the pay request and to decode incoming intents;
	 * onClick checks it for null before use.
	 */
	private IWXAPI api;
	private ViewFinder viewFinder;
	private Button rechargeBtn;  //充值
	private EditText rechargeEdit;
	/**
	 * Set in onClick to the trimmed amount text, right after the recharge request is queued.
	 */
	private String money = "";
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_layout);
		// handleIntent runs on the starting intent, so an activity launched with a WeChat result
		// calls onResp before the views are set up.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
		
		viewFinder = new ViewFinder(this);
		initView();
	}

	@Override
	public void onBackClick(View view) {
	}
   
	public void initView(){
		rechargeBtn = viewFinder.find(R.id.btn_recharge_id);
		rechargeEdit = viewFinder.find(R.id.edit_recharge_id);
		rechargeBtn.setOnClickListener(this);
		rechargeEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			
			// Clears the field only when its whole content is the single character "0". Typing "0"
			// first is therefore refused, while "10" is kept because its length is 2.
			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString(); 
				// 不允许以0开头
				if(s.toString().length() ==1){
					if(str.equals("0")){
						s.clear();
					}
				}
			}
		});
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("执行了查询未完成订单方法");
	}

	//发起充值订单
	public void launchRecharge(String money){
		 // Posts userId and rechargeAmount to create the recharge order. On success it chains
		 // straight into weixinPlOrder and then stores the order id in MyApplication.orderId for
		 // the later status query. The waiting dialog stays open on success, because the next
		 // request dismisses it.
		 PostRequest<LaunchRechargeModule> request = new PostRequest<LaunchRechargeModule>(Constants.LAUNCH_RECHARGE_URl, LaunchRechargeModule.class,new OnVolleyResponseListener() {

			@Override
			public void onError(VolleyError error) {
				Toast.makeText(WXPayEntryActivity.this, "返回错误=" +error.toString(), Toast.LENGTH_SHORT).show();
				if(waittingDialog!=null){
					DissDialog(waittingDialog);
				}
			}
			
			@Override
			public void onSuccess(Object response) {
				// weixinPlOrder takes the order id from the response itself, so calling it before
				// MyApplication.orderId is set does not affect the prepay request.
				weixinPlOrder((LaunchRechargeModule)response);
				MyApplication.orderId = ((LaunchRechargeModule)response).getData().getOrderId();
			}
		});
		 
		Map<String,String> map = new HashMap<String,String>(); 
		map.put("userId", getUserInfo().getUserId());
		map.put("rechargeAmount", money);
		request.setParams(map);
		VolleyManager.addRequest(request, this); 
	}
	
	/**
	 * Requests a WeChat prepay order for the order created by launchRecharge, sending a map signed
	 * by SignUtil. On success it closes the dialog and passes the prepay result to payWx.
	 */
	public void weixinPlOrder(final LaunchRechargeModule module){
		 PostRequest<WXOrderModule> request = new PostRequest<WXOrderModule>(Constants.WX_PL_ORDER_URL, WXOrderModule.class,new OnVolleyResponseListener() {

			@Override
			public void onError(VolleyError error) {
				Toast.makeText(WXPayEntryActivity.this, "下单返回错误=" +error.toString(), Toast.LENGTH_SHORT).show();
				if(waittingDialog!=null){
					DissDialog(waittingDialog);
				}
			}
			
			@Override
			public void onSuccess(Object response) {
				try {
					// The dialog is closed before payWx hands control to WeChat. The catch closes
					// it again, so an exception thrown by payWx, such as a response without a
					// result, still ends the waiting state.
					if(waittingDialog!=null){
						DissDialog(waittingDialog);
					}
					payWx((WXOrderModule)response);
				} catch (Exception e) {
					if(waittingDialog!=null){
						DissDialog(waittingDialog);
					}
					e.printStackTrace();
				}
			}
		});
		
		 
		Map<String,String> map = new HashMap<String,String>(); 
		/**
		 * 必填字段
		 * 
		 * 签名中appid，mch_id,sys_name,module_name,out_trade_no,total_fee为必填字段，其中total_fee是大于0的整型数，不含小数
		 */
		map.put("appid", "YOUR_WX_APP_ID");       //应用APPID
		map.put("mch_id", "YOUR_WX_MCH_ID");    // 商户号
		map.put("sys_name", "sample_android");     // 系统名称
		map.put("module_name", "sample_pay");  // 模块名字
		map.put("body", "示例商品");                              //   商品或支付单简要描述             
		map.put("detail", "");                               //商品名称明细列表
		map.put("attach", "");                              //附加数据
		map.put("out_trade_no", module.getData().getOrderId());            //商户系统内部的订单号
		map.put("fee_type", "");                         //货币类型
		// The amount string is turned into cents for total_fee. For example "12" becomes 1200.0,
		// and the int cast gives 1200. The cast truncates any fraction of a cent.
		double d = Double.valueOf(module.getData().getRechargeAmount())*100;
		map.put("total_fee", "" + (int) d); // 订单总金额，只能为整数,单位为分
		map.put("trade_type", "APP");

		// The signature is computed before "sign" is put into the map, so the signature does not
		// cover itself.
		map.put("sign", SignUtil.getSignStr(map, "YOUR_WX_API_KEY"));      //签名
		request.setParams(map);
		VolleyManager.addRequest(request, this); 
	}
	
	/**
	 * Fills a PayReq from the prepay result and signs it locally with genAppSign. The six
	 * name/value pairs are added in alphabetical key order (appid, noncestr, package, partnerid,
	 * prepayid, timestamp), and that order is the order genAppSign joins them in. The app is
	 * registered with WeChat just before sendReq.
	 */
	public void payWx(WXOrderModule module){
		PayReq req = new PayReq();
		req.appId			= module.getResult().getAppid();
		req.partnerId		= "YOUR_WX_MCH_ID";
		req.prepayId		= module.getResult().getPrepayid();
		req.nonceStr		= module.getResult().getNoncestr();
		req.timeStamp		= module.getResult().getTimestamp();
		req.packageValue	= module.getResult().getPackageStr();
		req.extData			= "app data"; // optional
		
		// 在支付之前，如果应用没有注册到微信，应该先调用IWXAPI.registerApp将应用注册到微信
		List<NameValuePair>	unifiedPayParaList = new LinkedList<NameValuePair>();
		
		unifiedPayParaList.add(new BasicNameValuePair("appid",req.appId));
		unifiedPayParaList.add(new BasicNameValuePair("noncestr",req.nonceStr));
		unifiedPayParaList.add(new BasicNameValuePair("package",req.packageValue));
		unifiedPayParaList.add(new BasicNameValuePair("partnerid",req.partnerId));
		unifiedPayParaList.add(new BasicNameValuePair("prepayid",req.prepayId));
		unifiedPayParaList.add(new BasicNameValuePair("timestamp",req.timeStamp));
		// 生成签名
		req.sign = genAppSign(unifiedPayParaList);
		Log.e("orion"+unifiedPayParaList.toString());
		api.registerApp("YOUR_WX_APP_ID");
		api.sendReq(req);
	}
	//生成签名
	private String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WX_API_KEY");

		String appSign = MD5.getMessageDigest(sb.toString().getBytes());
		Log.e("orion"+appSign);
		return appSign;
	}
	
	//从微信支付开放平台返回    查询支付状态
	public void confirmsuccess(){
		if(MyApplication.orderId != null && !MyApplication.orderId.equals("")){
			PostRequest<ConfirmModule> request = new PostRequest<ConfirmModule>(Constants.WX_INQUIRE_PAYSTATUS_URL, ConfirmModule.class,new OnVolleyResponseListener() {
				
				@Override
				public void onError(VolleyError error) {
					DissDialog(waittingDialog);
					Toast.makeText(WXPayEntryActivity.this, "订单查询失败="+error.toString(), Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onSuccess(Object response) {
					try {
						DissDialog(waittingDialog);
						Log.e("支付是否成功================"+response.toString());
						rechargeBattery((ConfirmModule)response);
						
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
		   });
		   Map<String,String> map = new HashMap<String, String>();
			
			map.put("appid", "YOUR_WX_APP_ID");       //应用APPID
			map.put("mch_id", "YOUR_WX_MCH_ID");    // 商户号
			map.put("out_trade_no", MyApplication.orderId); //商户系统内部的订单号
			request.setParams(map);
			request.setIsParseJson(true);
			VolleyManager.addRequest(request, this);  
		}else{
			showToast("订单号为空");
		}
	}
	
	public void bindingPhone(){
		
	}
	
	
	
	//支付结果通知接口  充值
	public void rechargeBattery(ConfirmModule module){
		if(module.getReturn_code().equals("SUCCESS") && module.getStatus().equals("SUCCESS") && module.getResult_code().equals("SUCCESS")){//充值成功
			PostRequest<String> request = new PostRequest<String>(Constants.USER_RECHARGE_URL, String.class,new OnVolleyResponseListener() {
				
				@Override
				public void onError(VolleyError error) {
					DissDialog(waittingDialog);
					Log.e("充值是否成功=="+error.toString());
					Toast.makeText(WXPayEntryActivity.this, "充值失败="+error.toString(), Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onSuccess(Object response) {
					try {
						DissDialog(waittingDialog);
						Log.e("充值是否成功1=="+response.toString());
						showToast("充值成功");
						// Only the fully successful branch closes the activity once the server
						// accepts the report.
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
			 });
			Map<String,String> map = new HashMap<String, String>();
			map.put("userId", getUserInfo().getUserId().trim());
			map.put("orderId", MyApplication.orderId.trim());
			map.put("rechargeResult", "1");                 //充值结果
			// The "Sign" key is added after signing, so the signature covers only userId, orderId
			// and rechargeResult.
			map.put("Sign", SignUtil.getSignStr(map, "YOUR_RECHARGE_SIGN_KEY"));
			
			request.setParams(map);
			request.setIsParseJson(false);
			VolleyManager.addRequest(request, this);
		}else if(module.getReturn_code().equals("SUCCESS") && module.getStatus().equals("NOTPAY")){
			showToast("用户未支付");
			
			PostRequest<String> request = new PostRequest<String>(Constants.USER_RECHARGE_URL, String.class,new OnVolleyResponseListener() {
				
				@Override
				public void onError(VolleyError error) {
					DissDialog(waittingDialog);
					Log.e("充值是否成功=="+error.toString());
					Toast.makeText(WXPayEntryActivity.this, "充值失败="+error.toString(), Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onSuccess(Object response) {
					try {
						DissDialog(waittingDialog);
						Log.e("充值是否成功2=="+response.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
			 });
			Map<String,String> map = new HashMap<String, String>();
			map.put("userId", getUserInfo().getUserId().trim());
			map.put("orderId", MyApplication.orderId.trim());
			map.put("rechargeResult", "99");                 //充值结果
			map.put("Sign", SignUtil.getSignStr(map, "YOUR_RECHARGE_SIGN_KEY"));
			
			request.setParams(map);
			request.setIsParseJson(false);
			VolleyManager.addRequest(request, this);
		}else if(module.getReturn_code().equals("SUCCESS") && module.getResult_code().equals("FAIL")){
			showToast("支付出现问题");
			
			PostRequest<String> request = new PostRequest<String>(Constants.USER_RECHARGE_URL, String.class,new OnVolleyResponseListener() {
				
				@Override
				public void onError(VolleyError error) {
					DissDialog(waittingDialog);
					Log.e("充值是否成功=="+error.toString());
					Toast.makeText(WXPayEntryActivity.this, "充值失败="+error.toString(), Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onSuccess(Object response) {
					try {
						DissDialog(waittingDialog);
						Log.e("充值是否成功3=="+response.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
			 });
			Map<String,String> map = new HashMap<String, String>();
			map.put("userId", getUserInfo().getUserId().trim());
			map.put("orderId", MyApplication.orderId.trim());
			map.put("rechargeResult", "3");                 //充值结果
			map.put("Sign", SignUtil.getSignStr(map, "YOUR_RECHARGE_SIGN_KEY"));
			
			request.setParams(map);
			request.setIsParseJson(false);
			VolleyManager.addRequest(request, this);
		}else{
			PostRequest<String> request = new PostRequest<String>(Constants.USER_RECHARGE_URL, String.class,new OnVolleyResponseListener() {
				
				@Override
				public void onError(VolleyError error) {
					DissDialog(waittingDialog);
					Log.e("充值是否成功=="+error.toString());
					Toast.makeText(WXPayEntryActivity.this, "充值失败="+error.toString(), Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onSuccess(Object response) {
					try {
						DissDialog(waittingDialog);
						Log.e("充值是否成功99=="+response.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
			 });
			Map<String,String> map = new HashMap<String, String> ();
			map.put("userId", getUserInfo().getUserId().trim());
			map.put("orderId", MyApplication.orderId.trim());
			map.put("rechargeResult", "99");                 //充值结果
			map.put("Sign", SignUtil.getSignStr(map, "YOUR_RECHARGE_SIGN_KEY"));
			
			request.setParams(map);
			request.setIsParseJson(false);
			VolleyManager.addRequest(request, this);
		}
	}

	/**
	 * The recharge button passes a chain of checks in this order: a bound phone (otherwise
	 * BindingPhoneActivity opens with the userId), non-empty amount text, a created api, an
	 * installed WeChat app, a positive amount and an available network. Only then does it open the
	 * dialog and start launchRecharge.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_recharge_id:
			if(getUserInfo().getPhone() == null || getUserInfo().getPhone().equals("")){
				Intent intent = new Intent(WXPayEntryActivity.this,BindingPhoneActivity.class);
				intent.putExtra("userId", getUserInfo().getUserId());
				startActivity(intent);
			}else{
				if(rechargeEdit.getText().toString().trim() == null || rechargeEdit.getText().toString().trim().equals("")){
					Toast.makeText(WXPayEntryActivity.this, "请输入金额", Toast.LENGTH_SHORT).show();
				}else{
					if (api != null) {
						if (api.isWXAppInstalled()) {
							// Integer.valueOf needs whole-number text here, so only integer
							// amounts move on to the positive check.
							int num = Integer.valueOf(rechargeEdit.getText().toString().trim());
							if(num > 0){
								if(NetUtil.hasNetwork(WXPayEntryActivity.this)){
									waitingDialog("正在获取...");
									launchRecharge(rechargeEdit.getText().toString().trim());
									 money = rechargeEdit.getText().toString().trim();
								}else{
									showToast("请检查网络设置");
									DissDialog(waittingDialog);
								}
							}else{
								showToast("充值金额不可为0");
							}
						} else {
							Toast.makeText(WXPayEntryActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			
			break;
		default:
			break;
		}
	}
	

	
	/**
	 * setIntent makes getIntent return the newest intent. handleIntent lets a WeChat result that
	 * reaches an already running activity still call onResp.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		showToast("onReq");
	}
	

	/**
	 * When MyApplication.ISKECHENG is set, the activity finishes, clears the flag and returns
	 * without handling the payment. Otherwise it responds only to pay responses.
	 */
	public void onResp(BaseResp resp) {  
		if(MyApplication.ISKECHENG){
    		finish();
    		MyApplication.ISKECHENG = false;
    		return;
    	}
		
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			// errCode = 0 成功    -1 失败    -2 用户取消；均通过服务端再次查询支付状态
			if(resp.errCode == 0 || resp.errCode == -1 || resp.errCode == -2 ){
					if(NetUtil.hasNetwork(WXPayEntryActivity.this)){
						waitingDialog("正在获取...");
						confirmsuccess();
					}else{
						showToast("请检查网络设置");
						DissDialog(waittingDialog);
					}
			}
		}
		
	}

}
