/*
 * Shows a web page whose address comes from the "links" extra, with a progress bar while it loads.
 * The title bar text can travel inside the address after a "dabaititle=" marker. onCreate
 * separates that title from the address before initView loads the page, and every later link is
 * kept in the same WebView.
 */
package com.belnevia.main.ui.activity.mainactivity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.util.Log;

public class WebActivity extends BaseActivity {
	/* 模块界面的webview控件 */
	private WebView webView = null;
	/* 声明webview设置类对象 */
	private WebSettings webSettings = null;
	/**
	 * 进度条
	 */
	private ProgressBar pb;
	
	private String url = "";
	private String mTitle = "";			//标题栏文字
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_layout);
		url = getIntent().getStringExtra("links");
		// For "PAGEdabaititle=Help", mTitle first becomes "dabaititle=Help", then url becomes
		// "PAGE" and mTitle becomes "Help". Without the marker, indexOf returns -1 and substring
		// throws, so url stays whole and mTitle stays empty.
		try {
			//分离标题栏文字
			mTitle = url.substring(url.indexOf("dabaititle="), url.length());
			//分离后的URL
			url = url.replace(mTitle, "");
			mTitle = mTitle.substring(mTitle.indexOf("dabaititle=") + "dabaititle=".length(), mTitle.length());
			tv_title.setText(mTitle);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initView();
		Log.e(url);
	}
	
	@Override
	public void onBackClick(View v) {
		
	}
	
	/* webView初始化数据方法 */
	public void initView() {
		webView = (WebView) findViewById(R.id.webView_load);
		pb = (ProgressBar) findViewById(R.id.pb_load);
		pb.setMax(100);
	
		if (url != null) {
			webView.loadUrl(url);
		} else {
			webView.loadUrl(url);
		}

		webView.getSettings().setJavaScriptEnabled(true);
		webSettings = webView.getSettings();
		webView.setInitialScale(39);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is shown again when a load starts at 0 and hidden once it reaches 100.
				if (newProgress == 0) {
					pb.setVisibility(View.VISIBLE);
				}
				pb.setProgress(newProgress);
				pb.postInvalidate();
				// Activity.setProgress uses a 0 to 10000 scale, so the percentage is multiplied by
				// 100.
				setProgress(newProgress * 100);

				if (newProgress >= 100) {
					pb.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				//显示分离的标题栏文字
				if (mTitle != null && !mTitle.equals(""))
					tv_title.setText(mTitle);
				else
					tv_title.setText(title);
			}

		});
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the link here keeps navigation inside this WebView,
				// and oldURL remembers the last link loaded.
				if (url.equals(oldURL)) {
					loadURL(oldURL);
				} else {
					webView.getSettings().setJavaScriptEnabled(true);
					loadURL(url);
				}
				oldURL = url;
				return true;
			}
			
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Switches automatic image loading back on at both page start and page finish, if
				// it was off.
				if (!webView.getSettings().getLoadsImagesAutomatically()) {
					webView.getSettings().setLoadsImagesAutomatically(true);
				}
				super.onPageStarted(view, url, favicon);
			}

			
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (!webView.getSettings().getLoadsImagesAutomatically()) {
					webView.getSettings().setLoadsImagesAutomatically(true);
				}
				
			}

		});
	}
	/**
	 * 重新加载链接
	 * @param uri
	 */
	private void loadURL(String uri){
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(uri);
	}
	
	String oldURL = "";
}
