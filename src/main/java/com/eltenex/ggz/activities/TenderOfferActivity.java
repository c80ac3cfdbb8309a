/*
 * Shows the warm-offering list for the type given in the otype extra and links to the publishing
 * screen. The query runs from onResume, not onCreate, so it runs on first display and again on
 * every return. Each successful reply replaces the adapter with a new TendOfferAdapter over the
 * fresh list.
 */
package com.eltenex.ggz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltenex.ggz.adapter.TendOfferAdapter;
import com.eltenex.ggz.bean.TendOfferBean;
import com.eltenex.ggz.utils.HttpResult;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 温情奉献列表
 */
public class TenderOfferActivity extends BaseActivity {

	/**
	 * 温情信息类型（otype，可为空）
	 */
	private String otype;
	/**
	 * 温情奉献列表
	 */
	private ListView liv_offer_content;
	/**
	 * 发布
	 */
	private TextView txt_add;
	private TendOfferAdapter toAdapter;
	private List<TendOfferBean.GetTendOffer> gtData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tender_offer);
		otype = getIntent().getStringExtra("otype");
		viewInit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到本页都刷新，发布的内容即可显示
		warmQuery();
	}

	/**
	 * 初始化布局控件
	 */
	public void viewInit() {
		SetTtile("温情奉献");
		SetOnbackListener();
		liv_offer_content = (ListView) findViewById(R.id.liv_offer_content);
		txt_add = (TextView) findViewById(R.id.txt_add);
		txt_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TenderOfferActivity.this, AdddedicationActivity.class);
				// The publishing screen receives the same otype under the key type, so new entries
				// belong to the list shown here.
				intent.putExtra("type", otype);
				startActivity(intent);
			}
		});
	}

	/**
	 * 温情奉献列表查询
	 */
	public void warmQuery() {
		Showdialog();
		AjaxParams params = new AjaxParams();
		/** type 温情信息类型 */
		params.put("type", otype);
		FinalHttp fh = new FinalHttp();
		fh.post("http://203.0.113.2:80/ggz5/WarmQuery", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("温情奉献列表返回结果", (String) t);
				// A new Gson is used here instead of getGs, with the same two-step parse:
				// HttpResult for retCode and msg, then TendOfferBean for the data.
				Gson gs = new Gson();
				HttpResult httpResult = gs.fromJson((String) t, HttpResult.class);
				int retCode = Integer.parseInt(httpResult.getRetCode());
				String msg = httpResult.getMsg();
				// Only 2000 fills the list. Every other code shows the server message and leaves
				// the current list on screen.
				switch (retCode) {
				case 2000:
					TendOfferBean tob = gs.fromJson((String) t, TendOfferBean.class);
					if (tob.data != null) {
						gtData = tob.data;
						toAdapter = new TendOfferAdapter(TenderOfferActivity.this, gtData);
						liv_offer_content.setAdapter(toAdapter);
					}
					break;
				default:
					showToast(msg);
					break;
				}
				// Dismissed after either branch of the switch.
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
