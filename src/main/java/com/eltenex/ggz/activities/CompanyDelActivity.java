/*
 * Shows a business profile built entirely from intent extras, with no request of its own. onCreate
 * creates the FinalBitmap loader and binds the views. getParamMethod then fills in the images and
 * text. It also makes the editor image paths in the introduction HTML absolute and passes that
 * HTML to loadWebView to render in the WebView.
 */
package com.eltenex.ggz.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenex.ggz.view.CircularImage;

import net.tsz.afinal.FinalBitmap;

public class CompanyDelActivity extends BaseActivity {
	private CircularImage image_mine_head;
	private WebView webview;
	/**
	 * Created in onCreate before getParamMethod runs, since getParamMethod uses it to load the
	 * logo and picture into their views.
	 */
	private FinalBitmap bt;
	private ImageView img_bsdel_pic;
	private TextView txt_bsdel_del_addr, txt_bsdel_name, txt_bsdel_address,
			txt_bsdel_introduce, txt_bsdel_phone;
	/**
	 * Holds the introduction HTML after path rewriting and is only passed on to loadWebView.
	 */
	private String url_replace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_company_del);
		bt = FinalBitmap.create(this);
		viewInit();
		getParamMethod();
	}

	public void viewInit() {
		SetTtile("企业介绍");
		SetOnbackListener();
		webview = (WebView) findViewById(R.id.web_company_introduce);
		img_bsdel_pic = (ImageView) findViewById(R.id.img_bsdel_pic);
		image_mine_head = (CircularImage) findViewById(R.id.image_mine_head);
		txt_bsdel_del_addr = (TextView) findViewById(R.id.txt_bsdel_del_addr);
		txt_bsdel_name = (TextView) findViewById(R.id.txt_bsdel_name);
		txt_bsdel_address = (TextView) findViewById(R.id.txt_bsdel_address);
		txt_bsdel_introduce = (TextView) findViewById(R.id.txt_bsdel_introduce);
		txt_bsdel_phone = (TextView) findViewById(R.id.txt_bsdel_phone);

	}

	public void getParamMethod() {
		Intent intent = getIntent();
		String picture = intent.getStringExtra("picture");
		String busi_name = intent.getStringExtra("busi_name");
		String busi_address = intent.getStringExtra("busi_address");
		String busi_intro = intent.getStringExtra("busi_intro");
		String contact = intent.getStringExtra("contact");
		String logo = intent.getStringExtra("logo");
		String name = intent.getStringExtra("name");
		// logo and picture are relative paths appended to the image host prefix. A missing extra
		// is concatenated as the text null.
		bt.display(image_mine_head, "http://203.0.113.2/" + logo);
		bt.display(img_bsdel_pic, "http://203.0.113.2/" + picture);
		txt_bsdel_del_addr.setText(name);
		txt_bsdel_name.setText(busi_name);
		txt_bsdel_address.setText(busi_address);
		txt_bsdel_introduce.setText(busi_intro);
		txt_bsdel_phone.setText(contact);
		// 将介绍内容中的相对图片路径替换为完整地址
		 if (busi_intro.contains("/Uploads/Editor")) {
			 // busi_intro must be present, since contains is called on it. The HTML is loaded with
			 // no base URL, so relative editor paths would not resolve and are prefixed with the
			 // host here.
			 url_replace=busi_intro.replace("/Uploads/Editor", "http://203.0.113.2/Uploads/Editor");
			 // Every "png/" anywhere in the text becomes "png", so a source ending in x.png/
			 // becomes x.png. This happens only when editor paths were found.
			 if (url_replace.contains("png/")) {
				 url_replace=url_replace .replace("png/", "png");	
			}
		}else {
			// Without editor paths the HTML is shown unchanged, with no png rewrite.
			url_replace=busi_intro;
		}
		loadWebView(url_replace);
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void loadWebView(String url) {
		// Several settings are set twice, and the later call wins. Built-in zoom controls
		// therefore end up enabled, and the cache mode ends up LOAD_NO_CACHE.
		WebSettings webSettings = webview.getSettings();
		// 设置webview属性
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置缓存模式
		webSettings.setAllowFileAccess(true);// 设置可以访问文件
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 两种布局排列的算法
		webSettings.supportMultipleWindows();
		webSettings.setUseWideViewPort(false);// 缩放至屏幕的大小
		webSettings.setSupportZoom(false);// 支持缩放
		webSettings.setDisplayZoomControls(false);// 隐藏缩放按钮
		webSettings.setBuiltInZoomControls(false); // 手势缩放
		webSettings.setJavaScriptEnabled(true);// 支持js
		webSettings.setBuiltInZoomControls(true);// 设置内置的缩放控件。
		webSettings.setLoadWithOverviewMode(true);// 自适应屏幕
		webSettings.setLoadsImagesAutomatically(true);
		// 不使用缓存，只从网络获取
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The argument is rendered as HTML text in UTF-8. With a null base URL only absolute
		// resource paths load, which is why getParamMethod rewrites them first.
		webview.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);

	}

}
