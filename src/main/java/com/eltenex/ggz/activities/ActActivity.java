/*
 * Shows a list of activities fetched from the server for the "type" passed in the launching
 * intent, and opens one when its row is tapped. onCreate binds the views first, then reads the
 * type and posts it, so the callback can fill the list. The success callback stores the raw JSON
 * body in json and checks its retcode. On 2000 it builds a GetActAdapter over the data. Tapping a
 * row sends that whole raw body plus the row position to ActInfoActivity, which parses it again,
 * so json must be set before any row can be opened.
 */
package com.eltenex.ggz.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltenex.ggz.adapter.GetActAdapter;
import com.eltenex.ggz.bean.GetArticlesBean;
import com.eltenex.ggz.utils.HttpResult;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 活动类
 *
 */
public class ActActivity extends BaseActivity {
	private ListView liv_article_content;
	private String type;
	/**
	 * Rows from the latest 2000 response whose data was non-null; the adapter is built over this
	 * list.
	 */
	private List<GetArticlesBean.GetArticles> gaData;
	private ImageView titlebar_article_back;
	private TextView  titlebar_article_title;
	private WebView webview;
	private GetActAdapter gaAdapter;
	/**
	 * Raw response body, stored before it is parsed, so it holds the last body received even when
	 * the retcode was not 2000.
	 */
	private String json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_act);
		Viewinit();
		// Must run after Viewinit, because it writes to titlebar_article_title, which stays null
		// until Viewinit looks it up.
		getParamMethod();
	}

	private void Viewinit() {
		liv_article_content = (ListView) findViewById(R.id.liv_article_content);
		liv_article_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ActActivity.this, ActInfoActivity.class);
			      intent.putExtra("json", json);
			      // The position travels as text: row 2 becomes "2", and ActInfoActivity turns it
			      // back into an index with Integer.valueOf.
			      intent.putExtra("index", position+"");

			      startActivity(intent);
			}
		});
		titlebar_article_back = (ImageView) findViewById(R.id.titlebar_article_back);
		titlebar_article_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActActivity.this.finish();
			}
		});
		titlebar_article_title = (TextView) findViewById(R.id.titlebar_article_title);
	}

	public void getParamMethod() {
		type = getIntent().getStringExtra("type");
			// Clears the title to an empty string; the type is not shown.
			titlebar_article_title.setText("");
		getArticle(type);
	}

	public void getArticle(final String type) {
		Showdialog();
		AjaxParams params = new AjaxParams();
		params.put("type", type);
		FinalHttp fh = new FinalHttp();
		fh.post("http://203.0.113.1/Home/App/hdlist", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
		Log.e("", (String) t);
		json = (String)t;
		Gson gson = new Gson();
		// HttpResult reads only the envelope fields here; the same body is parsed again below into
		// GetArticlesBean for the rows.
		HttpResult httpResult = gson.fromJson((String) t, HttpResult.class);
		// The retcode arrives as a string and is parsed, so "2000" becomes 2000 for the comparison
		// below.
		int retcode = Integer.parseInt(httpResult.getRetcode());
		String msg = httpResult.getMsg();
		if (retcode == 2000) {
			GetArticlesBean gaB = gson.fromJson((String) t,
					GetArticlesBean.class);
			// When data is null the list keeps whatever adapter it already had.
			if (gaB.data != null) {
				gaData = gaB.data;
				gaAdapter = new GetActAdapter(
						ActActivity.this,
						gaData,type);
				liv_article_content.setAdapter(gaAdapter);
			}
		} else {
			ActActivity.this.showToast(msg);
		}
		// Reached after either branch, so the dialog opened by Showdialog is closed whether or not
		// the code was 2000.
		ActActivity.this.Dissdialog();
						
											
					}
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// The failure path also closes the dialog, so both callbacks leave no
						// dialog open.
						ActActivity.this.Dissdialog();
						ActActivity.this.showToast(
								"");
					}
				});

	}
	
	
	
	/**
	 * Sets up webview with JavaScript, file access, single-column layout and zoom settings, then
	 * renders the string it is given as HTML content with no base URL. The string is not loaded as
	 * an address.
	 */
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void loadWebView(String url) {
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setAllowFileAccess(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.supportMultipleWindows();
		webSettings.setUseWideViewPort(false);
		webSettings.setSupportZoom(false);
		webSettings.setDisplayZoomControls(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
	}
	
}
