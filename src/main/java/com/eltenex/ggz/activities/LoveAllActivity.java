/*
 * Lists all recommended products. On open it posts to the recommendation endpoint with no
 * parameters. When retCode is 2000 and data is present, it keeps the list in shoplist and shows it
 * through HomePageAdapter. Tapping a row opens the product detail screen with that row's sid,
 * goods_id and introduction and a type of 1.
 */
package com.eltenex.ggz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eltenex.ggz.adapter.HomePageAdapter;
import com.eltenex.ggz.bean.RecProducts1bean;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 猜你喜欢：全部推荐商品
 */
public class LoveAllActivity extends BaseActivity {
	private ListView home_lv;
	private List<RecProducts1bean.Data> shoplist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loveall_activity);
		SetTtile("猜你喜欢");
		SetOnbackListener();
		home_lv = (ListView) findViewById(R.id.home_lv);
		// The tapped position is used directly as an index into shoplist, which matches because
		// the adapter is built from that same list. Before the reply arrives the list has no rows
		// to tap.
		home_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(LoveAllActivity.this, BIZDetaileActivity.class);
				intent.putExtra("sid", shoplist.get(arg2).sid);
				intent.putExtra("goods_id", shoplist.get(arg2).goods_id);
				intent.putExtra("introduction", shoplist.get(arg2).introduction);
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});
		RecProducts1();
	}

	// 猜你喜欢接口
	private void RecProducts1() {
		Showdialog();
		new FinalHttp().post("http://203.0.113.10:80/ggz5/RecProducts1", new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Dissdialog();
				RecProducts1bean bean = getGs().fromJson((String) t, RecProducts1bean.class);
				// Any other retCode, or a null data list, leaves the list empty and shows no
				// message.
				if (bean.retCode == 2000 && bean.data != null) {
					shoplist = bean.data;
					home_lv.setAdapter(new HomePageAdapter(shoplist, LoveAllActivity.this));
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
