/*
 * Lets the user search goods by keyword and shows the matches in a grid. Tapping the search image
 * shows the progress bar and posts the search box text to the search endpoint. The reply is read
 * first as a generic result for its code and message, then, on code 2000, as a list of goods that
 * becomes the grid's adapter. That list is kept in a field so a tapped cell can be mapped back to
 * its sid and goods id, which are passed to the detail screen.
 */
package com.eltenex.ggz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltenex.ggz.adapter.SearchGoodsAdapter;
import com.eltenex.ggz.bean.SearchGoodsBean;
import com.eltenex.ggz.utils.HttpResult;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class SearchGoodsActivity extends BaseActivity {
	private ImageView img_sergds_btn;// 搜索按钮
	private RelativeLayout relLay_schgds_back;// 返回按钮
	private EditText txt_sergds_search;// 搜索框
	private GridView grd_sergds_goods;// 显示搜索内容网格
	private ProgressBar prb_sergds_when;//进度条

	// ----回调数据
	private SearchGoodsAdapter sgAdapter;//搜索物资适配器
	private List<SearchGoodsBean.GetSearchGoods> gsData;//搜索到的物资数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature is requested before setContentView, because window features must be
		// set before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_goods);
		viewInit();
	}

	/**
	 * 页面控件初始化
	 */
	public void viewInit() {
		relLay_schgds_back = (RelativeLayout) findViewById(R.id.relLay_schgds_back);
		prb_sergds_when=(ProgressBar)findViewById(R.id.prb_sergds_when);
		img_sergds_btn = (ImageView) findViewById(R.id.img_sergds_btn);
		img_sergds_btn.setOnClickListener(new View.OnClickListener() {// 点击搜索按钮
					@Override
					public void onClick(View v) {
						// The bar is shown before the request is sent and hidden again in both the
						// success and the failure callback.
						prb_sergds_when.setVisibility(View.VISIBLE);
						searchGoods();
					}
				});

		relLay_schgds_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		grd_sergds_goods = (GridView) findViewById(R.id.grd_sergds_goods);
		grd_sergds_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 搜索到的列表项点击
				Intent intent = new Intent(SearchGoodsActivity.this,
						BIZDetaileActivity.class);
				// The position indexes gsData, the same list handed to the current adapter, so the
				// tapped cell and the record line up; type "2" goes along with the two ids.
				intent.putExtra("type", "2");
				intent.putExtra("sid", gsData.get(position).sid);
				intent.putExtra("goods_id", gsData.get(position).goods_id);
				startActivity(intent);
			}
		});

		txt_sergds_search = (EditText) findViewById(R.id.txt_sergds_search);
		txt_sergds_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false leaves the editor action unconsumed, so the box keeps its
				// default behaviour and a search starts only from the button.
				return false;
			}
		});
	}

	/**
	 * 搜索物资
	 */
	public void searchGoods() {
		AjaxParams params = new AjaxParams();
		params.put("keyword", txt_sergds_search.getText()
				.toString());
		FinalHttp fh = new FinalHttp();
		fh.post("http://203.0.113.10:80/ggz5/ProductsSearch", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						
						super.onSuccess(t);
						Log.e("搜索返回结果",(String)t);
						Gson gs = new Gson();
						// The reply string is decoded twice: first as HttpResult only to read the
						// return code and message, then, on success, as SearchGoodsBean for the
						// data list.
						HttpResult bean = gs.fromJson(
								(String) t, HttpResult.class);
						int code = Integer.parseInt(bean.getRetCode());
						String str = bean.getMsg();
						if (code == 2000) {
							showToast(str);
							// 成功
							SearchGoodsBean sgBean = gs
									.fromJson((String) t,
											SearchGoodsBean.class);
							// A null or empty data list is treated as no result even though the
							// code is 2000.
							if (sgBean.data != null
									&& sgBean.data.size() > 0) {
								gsData = sgBean.data;
								sgAdapter = new SearchGoodsAdapter(
										SearchGoodsActivity.this, gsData);
								grd_sergds_goods.setAdapter(sgAdapter);
							} else {// 没搜到：不再显示上一次的结果
								grd_sergds_goods.setAdapter(null);
							}
						} else {
							// 失败
							showToast(str);
						}
						prb_sergds_when.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);

						prb_sergds_when.setVisibility(View.GONE);
						showToast("网络出现状况，请检查网络");
					}
				});
	}

}
