/*
 * Shows a list of articles for one category and opens the chosen one in ArticleDetaileActivity.
 * onCreate finds the views first. Then getParamMethod reads the "type" extra, sets the title, and
 * either fills the list from a JSON extra or asks the server for the category through getArticle.
 * Both paths store rows in gaData and bind a new GetArticleAdapter to it. The item click reads
 * gaData by position, so gaData must match what the adapter shows.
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
import com.eltenex.ggz.adapter.GetArticleAdapter;
import com.eltenex.ggz.bean.GetArticlesBean;
import com.eltenex.ggz.utils.HttpResult;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Description: 文章列表（健康小常识、紧急求助、公告等）
 */
public class HealthActivity extends BaseActivity
{

	private WebView webview;
	private String type;//文章类别
	private ListView liv_article_content;//文章列表
	private String json;//如果传过来的是值，就只展示数据，不需要再请求
	private GetArticleAdapter gaAdapter;
	/**
	 * Starts empty and is replaced as a whole, never appended to, so a failed or empty load leaves
	 * the earlier rows in place.
	 */
	private List<GetArticlesBean.GetArticles> gaData = new ArrayList<GetArticlesBean.GetArticles>();
	private ImageView titlebar_article_back;//titlebar返回
	private TextView titlebar_article_title;//标题
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health);
		// Viewinit must run before getParamMethod, which writes the title into
		// titlebar_article_title and binds the list.
		Viewinit();
		getParamMethod();
	}
	
	/**
	 * 初始化控件
	 */
	private void Viewinit()
	{
		liv_article_content = (ListView)findViewById(R.id.liv_article_content);
		liv_article_content.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// gaData holds the rows the list shows.
				String url =  gaData.get(position).url;
				Intent intent = new Intent(HealthActivity.this,ArticleDetaileActivity.class);   
	            Bundle bundle = new Bundle();
	            bundle.putString("url", url);
	            // The category is passed on with the url; for announcements that url holds the
	            // article content rather than an address (see getParamMethod).
	            bundle.putString("type", type);
	            intent.putExtras(bundle);   
	            startActivity(intent);     
			}
			
		});
		
		titlebar_article_back = (ImageView)findViewById(R.id.titlebar_article_back);
		titlebar_article_back.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		titlebar_article_title = (TextView)findViewById(R.id.titlebar_article_title);
	}
	
	public void getParamMethod()
	{
		Intent intent = getIntent();
		// A "type" extra is required, since each branch below calls equals on it. Codes "0" to "8"
		// only choose a title and then fall through to the server request; any other code, for
		// example "9", is read as an announcement.
		type = intent.getStringExtra("type");
		
		if(type.equals("0"))
		{
			titlebar_article_title.setText("健康小常识");
		}
		else if(type.equals("1"))
		{
			titlebar_article_title.setText("紧急求助");
		}
		else if(type.equals("2"))
		{
			titlebar_article_title.setText("安全常识");
		}
		else if(type.equals("3"))
		{
			titlebar_article_title.setText("黑板报");
		}
		else if(type.equals("4"))
		{
			titlebar_article_title.setText("建党时政");
		}
		
		else if(type.equals("5"))
		{
			titlebar_article_title.setText("移动居委会");
		}
		else if(type.equals("6"))
		{
			titlebar_article_title.setText("政府办事指南");
		}
		else if(type.equals("7"))
		{
			titlebar_article_title.setText("温情邻里");
		}
		else if(type.equals("8"))
		{
			titlebar_article_title.setText("村史简介");
		}
		else
		{
			//公告：数据随intent传入，直接展示
			titlebar_article_title.setText("公告");
			json = intent.getStringExtra("json");
			Gson gson = new Gson();
			GetArticlesBean articlesbean = gson.fromJson(json, GetArticlesBean.class);
			
			ArrayList<GetArticlesBean.GetArticles> temp_data = new ArrayList<GetArticlesBean.GetArticles>();
			// Each article's content is copied into its url field, so the item click, which only
			// forwards url, hands the content to the detail screen. A null data list skips the
			// loop and leaves the list unbound.
			for(int i=0;articlesbean.data!=null&&i<articlesbean.data.size();i++)
			{
				GetArticlesBean.GetArticles getarticles = articlesbean.data.get(i);
				getarticles.url = articlesbean.data.get(i).content;
				temp_data.add(getarticles);
			}
				if(articlesbean.data!=null)
				{
					gaData = temp_data;
					gaAdapter = new GetArticleAdapter(HealthActivity.this, gaData, type);
					liv_article_content.setAdapter(gaAdapter);
				}
			// Returning here keeps announcements from also calling getArticle.
			return ;
		}
		getArticle(type);
	}
	
	/**
	 * 文章数据请求
	 */
	public void getArticle(final String type)
	{
		// The progress dialog opened here is closed in both callbacks: after the success handling,
		// or before the failure toast.
		Showdialog();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("type", type);
		new FinalHttp().post("http://203.0.113.10:80/ggz5/ArticlesQuery", ajaxParams, new AjaxCallBack<Object>()
		{
			@Override
			public void onSuccess(Object t)
			{
				super.onSuccess(t);
				Log.e("健康小常识返回结果", (String)t);
				Gson gson = new Gson();
				// The same response text is parsed twice: first as HttpResult for the status code
				// and message, then, only on code 2000, as GetArticlesBean for the rows. Any other
				// code shows the server's message and leaves the list as it was.
				HttpResult httpResult = gson.fromJson((String)t, HttpResult.class);
				int retCode = Integer.parseInt(httpResult.getRetCode());
				String msg = httpResult.getMsg();
				if(retCode==2000)
				{
					GetArticlesBean articlesbean = gson.fromJson((String)t, GetArticlesBean.class);
					// With no data, gaData keeps its earlier value, which is empty on first load.
					if(articlesbean.data!=null)
					{
						gaData = articlesbean.data;
					}
					
					//村史简介直接打开第一篇文章
					if (getIntent().getStringExtra("type").equals("8") && gaData.size() > 0) {
						// Type 8 skips the list: this screen closes and the first article opens
						// directly. With no article the (empty) list stays.
						finish();

						String url = gaData.get(0).url;
						Intent intent = new Intent(HealthActivity.this, ArticleDetaileActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("url", url);
						// Uses the callback's type parameter, which equals the extra checked
						// above.
						bundle.putString("type", type);
						intent.putExtras(bundle);
						
						// finish() above only asks the system to close this screen, so this start
						// still goes through.
						startActivity(intent);
					} else {
						// A new adapter replaces any earlier one on each successful load.
						gaAdapter = new GetArticleAdapter(HealthActivity.this, gaData, type);
						liv_article_content.setAdapter(gaAdapter);
					}
				}
				else
				{
					showToast(msg);
				}
				Dissdialog();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg)
			{
				super.onFailure(t, errorNo, strMsg);
				Dissdialog();
				showToast("网络出现状况，请检查网络");
			}
		});
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
	private void loadWebView(String content)
    {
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
        
        //不使用缓存：LOAD_NO_CACHE
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.loadDataWithBaseURL(null, content, "text/html", "utf-8",  null);
    }
    
}
