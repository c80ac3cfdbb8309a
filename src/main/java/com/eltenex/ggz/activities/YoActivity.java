/*
 * Loads the articles of category "9" and opens the tapped one in ArticleDetaileActivity. onCreate
 * installs the click listener, then calls getArticle. The response fills gaData and builds the
 * adapter from the same list, so a click position indexes gaData directly.
 */
package com.eltenex.ggz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eltenex.ggz.adapter.GetArticleAdapter;
import com.eltenex.ggz.bean.GetArticlesBean;
import com.eltenex.ggz.utils.HttpResult;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Description: 乐龄（老年人活动与资讯，文章类别 9）
 */
public class YoActivity extends BaseActivity {
	private ListView liv_article_content;
	/**
	 * Assigned only when a successful response has non-null data; the click listener reads it by
	 * position.
	 */
	private List<GetArticlesBean.GetArticles> gaData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yo);
		SetTtile("乐龄");
		SetOnbackListener();
		liv_article_content = (ListView) findViewById(R.id.liv_article_content);
		liv_article_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(YoActivity.this, ArticleDetaileActivity.class);
				Bundle bundle = new Bundle();
				// The detail screen receives the article url and the same category "9" that the
				// request used.
				bundle.putString("url", gaData.get(position).url);
				bundle.putString("type", "9");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		Showdialog();
		getArticle();
	}

	/**
	 * 乐龄文章请求
	 */
	public void getArticle() {
		AjaxParams ajaxParams = new AjaxParams();
		// The category is fixed at "9" for this screen and is passed again to GetArticleAdapter.
		ajaxParams.put("type", "9");
		new FinalHttp().post("http://203.0.113.10:80/ggz5/ArticlesQuery", ajaxParams, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("乐龄返回结果", (String) t);
				HttpResult httpResult = getGs().fromJson((String) t, HttpResult.class);
				if (Integer.parseInt(httpResult.getRetCode()) == 2000) {
					GetArticlesBean articlesbean = getGs().fromJson((String) t, GetArticlesBean.class);
					// When data is null the list is left as it was; Dissdialog still runs after
					// either branch.
					if (articlesbean.data != null) {
						gaData = articlesbean.data;
						liv_article_content.setAdapter(new GetArticleAdapter(YoActivity.this, gaData, "9"));
					}
				} else {
					showToast(httpResult.getMsg());
				}
				Dissdialog();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Dissdialog();
				showToast("网络出现状况，请检查网络");
			}
		});
	}
}
