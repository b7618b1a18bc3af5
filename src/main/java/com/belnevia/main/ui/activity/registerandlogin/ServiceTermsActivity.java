/*
 * Shows one of several fixed web pages in a WebView. The caller picks the page with a string extra
 * stored under WEBVIEWSERVICEKEY. init maps that key to a page under IConstants.addressV2, sets
 * the matching title, turns off zoom and loads the page.
 */
package com.belnevia.main.ui.activity.registerandlogin;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.statics.IConstants;

/**
 * 使用WebView显示以下内容：
 * 		1） 手机注册的服务条款。
 * 		2） 带有‘声明’的页面。
 */
public class ServiceTermsActivity extends BaseActivity {
	/**
	 * Callers store one of the constants below under this key, as RegisterActivity does with
	 * REGISTERSERVICE.
	 */
	public static String	WEBVIEWSERVICEKEY=
			"servicetermsactivitykey";//传值用的key
	public static String 	REGISTERSERVICE="registerservice",//手机注册的服务条款。
			SHENGMING="shengming",//带有‘声明’的页面。
			HELP="help",//关于帮助
			ABOUT="about",
			GAINSCORE="gainscore";
	WebView webview;
	String path;
	public String url =IConstants.addressV2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.servicetermsactivity);
		init();
	}

	private void init(){
		//如果是注册页面的服务条款，传值为"registerservice",如果是声明，传值为"shengming",
		String mykey=getIntent().getStringExtra(WEBVIEWSERVICEKEY);
		// The keys are all different, so at most one branch matches. REGISTERSERVICE keeps the
		// default title and loads the same page as SHENGMING, but without the "?isDoctor=0" query.
		if( REGISTERSERVICE.equals(mykey)){
			path=url+"/health/page/aboutStatement.html";

		}	
		if( SHENGMING.equals(mykey)){
			tv_title.setText("声明");
			path=url+"/health/page/aboutStatement.html?isDoctor=0";

		}
		if( HELP.equals(mykey)){
			tv_title.setText("帮助");
			path=url+"/health/page/aboutHelpPatient.html";
		}
		if( ABOUT.equals(mykey)){
			tv_title.setText("关于我们");
			path=url+"/health/page/aboutUs.html";
		}
		if( GAINSCORE.equals(mykey)){
			tv_title.setText("积分规则");
			path=url+"/health/page/integrationRuleA.html";
		}

		webview = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();

		// 设置页面显示，不支持缩放
		webSettings.setUseWideViewPort(false);
		// The page is shown in one column at normal text size, with zoom and zoom controls
		// switched off.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		// 启用javascript  
		webSettings.setJavaScriptEnabled(true);
		// Loads whichever path the key chose in the branches above.
		webview.loadUrl(path);
	}


	@Override
	public void onBackClick(View view) {

	}

	@Override
	public void onClick(View v) {

	}

}
