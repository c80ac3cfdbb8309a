/*
 * Shows a list of businesses and opens CompanyDelActivity for the tapped one. The list comes from
 * a JSON string passed in the intent when one is present; otherwise businessQuery fetches it. Both
 * paths end in showList, which parses the JSON and sets gbData and the adapter together, so a
 * click position always matches gbData.
 */
package com.eltenex.ggz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eltenex.ggz.adapter.ZhongdianAdapter;
import com.eltenex.ggz.bean.BusinessQueryBean;
import com.eltenex.ggz.utils.HttpResult;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 重点企业：企业列表，点击进入企业介绍
 */
public class ZhongDianActivity extends BaseActivity {
	private ListView listview;
	/**
	 * Set by showList and read by the click listener; it stays null until a response with non-null
	 * data arrives.
	 */
	private List<BusinessQueryBean.GetBusinessQuery> gbData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhong_dian);
		// mytype "1" shows 重点企业; any other value, including a missing extra, shows 企业展示.
		SetTtile("1".equals(getIntent().getStringExtra("mytype")) ? "重点企业" : "企业展示");
		SetOnbackListener();
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ZhongDianActivity.this, CompanyDelActivity.class);
				Bundle bundle = new Bundle();
				// Each field of the tapped business is copied into extras, so the detail screen
				// needs no request of its own.
				bundle.putString("picture", gbData.get(position).picture);
				bundle.putString("busi_name", gbData.get(position).busi_name);
				bundle.putString("busi_address", gbData.get(position).busi_address);
				bundle.putString("busi_intro", gbData.get(position).busi_intro);
				bundle.putString("contact", gbData.get(position).contact);
				bundle.putString("logo", gbData.get(position).logo);
				bundle.putString("id", gbData.get(position).id);
				bundle.putString("name", gbData.get(position).name);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// The data extra holds a raw response in the BusinessQuery shape; when it is present no
		// network call is made.
		String data = getIntent().getStringExtra("data");
		if (data == null) {// 首页还没取到企业数据时自己查询
			businessQuery();
		} else {
			showList(data);
		}
	}

	/**
	 * Parses a BusinessQuery-shaped JSON string; when data is null, neither the adapter nor gbData
	 * is changed.
	 */
	private void showList(String json) {
		BusinessQueryBean bean = getGs().fromJson(json, BusinessQueryBean.class);
		if (bean.data != null) {
			gbData = bean.data;
			listview.setAdapter(new ZhongdianAdapter(this, gbData));
		}
	}

	public void businessQuery() {
		Showdialog();
		// The request carries no parameters.
		new FinalHttp().post("http://203.0.113.10:80/ggz5/BusinessQuery", new AjaxParams(), new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Dissdialog();
				HttpResult result = getGs().fromJson((String) t, HttpResult.class);
				if (Integer.parseInt(result.getRetCode()) == 2000) {
					// On success the same body string goes to showList, so fetched data and data
					// passed in the intent take one path.
					showList((String) t);
				} else {
					showToast(result.getMsg());
				}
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
