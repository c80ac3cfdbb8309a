/*
 * Shows an article in a full-screen WebView with its own title bar and back button. The launching
 * intent supplies a type code that picks the title text, and a "url" extra whose content is passed
 * to loadDataWithBaseURL as HTML after relative upload paths are made absolute.
 */
package com.eltenex.ggz.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

public class ArticleDetaileActivity extends BaseActivity {

	private WebView webview;
	private TextView web_title;
	private ImageView web_back ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web_view);
		viewInit();
		getParamMethod();
	}

	/**
	 * 初始化控件
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	public void viewInit() {
		webview = (WebView) findViewById(R.id.web_webview);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.e("webview加载完毕", "加载完毕");
			}
		});
		web_title = (TextView) findViewById(R.id.web_title);
		web_back = (ImageView) findViewById(R.id.web_back);
		web_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 获取参数的方法
	 */
	public void getParamMethod() {
		Intent intent =  getIntent();
	    String type = intent.getStringExtra("type");
	    // Codes "0" to "8" each pick a fixed title; any other value, such as "9", shows "活动详情".
	    // The type extra must be present, since equals is called on it.
	    if (type.equals("0")) {
	    	web_title.setText("健康小常识详情");
		} else if (type.equals("1")) {
			web_title.setText("紧急求助详情");
		} else if (type.equals("2")) {
			web_title.setText("安全常识详情");
		} else if (type.equals("3")) {
			web_title.setText("黑板报详情");
		} else if (type.equals("4")) {
			web_title.setText("建党时政详情");
		} else if (type.equals("5")) {
			web_title.setText("移动居委会详情");
		} else if (type.equals("6")) {
			web_title.setText("政府办事指南");
		} else if (type.equals("7")) {
			web_title.setText("温情邻里");
		} else if (type.equals("8")) {
			web_title.setText("村史简介");
		} else {
			web_title.setText("活动详情");
		}
		String url=  intent.getStringExtra("url");
		// Despite its key, this string is loaded as HTML markup below; because the base URL is
		// null, replacing "/Uploads/Editor" with an absolute prefix is what lets images in that
		// markup load.
		loadWebView(url.trim().replace("/Uploads/Editor", "http://203.0.113.20/Uploads/Editor"));
	}
    @SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void loadWebView(String url) {
    	Log.e("url", url);
		// Several settings are set twice and the later call wins: zoom support ends off, built-in
		// zoom controls end on, and the cache mode ends as LOAD_NO_CACHE. File access stays
		// disabled for this view.
		WebSettings webSettings = webview.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setAllowFileAccess(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.supportMultipleWindows();
		webSettings.setUseWideViewPort(false);
		webSettings.setSupportZoom(false);
		webSettings.setDisplayZoomControls(false);
		webSettings.setBuiltInZoomControls(false);
		
		webSettings.setJavaScriptEnabled(true); // 设置支持javascript脚本  
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLoadWithOverviewMode(true);
	   webSettings.setLoadsImagesAutomatically(true);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  
		webview.loadDataWithBaseURL(null, url, "text/html", "utf-8",null);
	}
}
