/*
 * Shows one activity that the user picked in ActActivity. It parses the raw JSON and index from
 * the intent again and keeps the chosen entry in model. It then wires three actions. The first
 * opens model.content in ArticleDetaileActivity as "url" with type "10". The second sends model.id
 * to ActSubmitActivity under an empty-string key. The third sends model.id to TPActivity under
 * "id". Last, it fetches the comments for model.id and lists them through ActAdapter. model is
 * read by getPl and by every click handler, so it has to be set during onCreate before any of them
 * runs.
 */
package com.eltenex.ggz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltenex.ggz.adapter.ActAdapter;
import com.eltenex.ggz.bean.GetArticlesBean;
import com.eltenex.ggz.bean.QureyPoliceBean;
import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.utils.HttpResult;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ActInfoActivity extends BaseActivity {
	/**
	 * Entry chosen from the parsed list. It is set only when the passed body has retcode 2000.
	 */
	public GetArticlesBean.GetArticles model;
	public ListView listView;
	public ActAdapter qpAdapter;
	public TextView txt_add;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_actinfo);
		ImageView titlebar_article_back = (ImageView)this.findViewById(R.id.titlebar_article_back);
		titlebar_article_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String json = getIntent().getStringExtra("json");
		String index = getIntent().getStringExtra("index");
		Gson gson = new Gson();
		HttpResult httpResult = gson.fromJson(json, HttpResult.class);
		int retcode = Integer.parseInt(httpResult.getRetcode());
		String msg = httpResult.getMsg();
		if (retcode == 2000) {
			GetArticlesBean gaB = gson.fromJson(json,
					GetArticlesBean.class);
			// The index string picks the entry: "2" becomes data.get(2). The list is the same one
			// ActActivity showed, so row positions line up.
			model = gaB.data.get(Integer.valueOf(index));
		} else {
			showToast(msg);
		}
		
		System.out.println("myinfo:"+model.id+model.content+gson.toJson(model));
		TextView intro = (TextView)findViewById(R.id.intro);
		intro.setText(model.introduce);
		Button btn_ok1 = (Button)findViewById(R.id.btn_ok2);
		Button btn_ok2 = (Button)findViewById(R.id.btn_ok3);
		btn_ok1.setOnClickListener(new View.OnClickListener() {//活动介绍
			@Override
			public void onClick(View view) {
				String asd= model.content;
				Intent intent = new Intent(ActInfoActivity.this, ArticleDetaileActivity.class);
				Bundle b = new Bundle();
				b.putString("url", asd);
				b.putString("type", "10");
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		
		
		btn_ok2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String asd= model.id;
				Intent intent = new Intent(ActInfoActivity.this, ActSubmitActivity.class);
				// The key is an empty string. ActSubmitActivity reads the id back with the same
				// empty key, so the two must match.
				intent.putExtra("",asd);
				startActivity(intent);
			}
		});
		// listView must be found before getPl, because the comment callback sets its adapter.
		this.listView = (ListView) findViewById(R.id.liv_article_content);
		 getPl();
		 txt_add = (TextView)findViewById(R.id.txt_add);
		 txt_add.setOnClickListener(new View.OnClickListener() {
			 @Override
				public void onClick(View v) {
					String asd= model.id;
					Intent intent = new Intent(ActInfoActivity.this, TPActivity.class);
					intent.putExtra("id",asd);
					startActivity(intent);
				}
			    });
		}
	
	public  void getPl(){
		
	
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		
		// The activity id is appended as the last path segment of the GET. The params object is
		// empty.
		fh.get("http://203.0.113.1/Home/App/viewpl/aid/"+model.id,params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("", (String) t);
				Gson gson = new Gson();
				HttpResult httpResult = gson.fromJson((String) t,
						HttpResult.class);
				int retcode = Integer.parseInt(httpResult.getRetcode());
				String msg = httpResult.getMsg();
				if (retcode == 2000) {
					QureyPoliceBean qrByName = gson.fromJson((String) t,
							QureyPoliceBean.class);
					// A null or empty comment list, or any retcode other than 2000, leaves the
					// list unchanged and shows nothing.
					if (qrByName.data != null && qrByName.data.size() > 0) {
						List<QureyPoliceBean.GetQureyPolice> gqData = qrByName.data;
						qpAdapter = new ActAdapter(ActInfoActivity.this,gqData);
						listView.setAdapter(qpAdapter);
					}
				} 
			}
			@Override
			public void onFailure(Throwable t, int errorNo,
					String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				CustomToast.showToast(getBaseContext(), "", 1000);
			}
			});
	}
}
