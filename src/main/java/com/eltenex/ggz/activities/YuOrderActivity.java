/*
 * Lists the current user's reservations. onCreate calls reserveQuery, which posts the stored
 * token, parses the body straight into the nested Reservebean and gives its data list to
 * ReserveAdapter. Each row is a two-line platform layout showing the item and store on the first
 * line and the time and price on the second.
 */
package com.eltenex.ggz.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenex.ggz.tools.SharedPreferencesUtils;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 我的预约：列出用户在预约界面提交的预约
 */
public class YuOrderActivity extends BaseActivity {
	private ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yu_order);
		SetTtile("我的预约");
		SetOnbackListener();
		listview = (ListView) findViewById(R.id.listview);
		// The request starts as soon as the screen is created; there is no refresh path.
		reserveQuery();
	}

	private void reserveQuery() {
		Showdialog();
		AjaxParams params = new AjaxParams();
		params.put("req_token", SharedPreferencesUtils.Read_req_token(this));
		new FinalHttp().post("http://203.0.113.10:80/ggz5/UserReserveQuery", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Dissdialog();
				Reservebean bean = getGs().fromJson((String) t, Reservebean.class);
				// Three outcomes: code 2000 with at least one item fills the list; code 2000 with
				// null or empty data shows a toast; any other code shows the server msg.
				if (bean.retCode == 2000 && bean.data != null && bean.data.size() > 0) {
					listview.setAdapter(new ReserveAdapter(bean.data));
				} else if (bean.retCode == 2000) {
					showToast("暂时没有预约");
				} else {
					showToast(bean.msg);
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

	/**
	 * Parsed directly from the response body. Here retCode is an int, so it is compared without a
	 * parse step.
	 */
	public static class Reservebean {
		public int retCode;
		public String msg;
		public List<Data> data;

		/**
		 * Of these string fields the adapter shows only goods_name, store_name, reserve_time and
		 * price.
		 */
		public class Data {
			public String id, goods_name, price, store_name, name, mobile, reserve_time, remark;
		}
	}

	// 预约列表适配器
	private class ReserveAdapter extends BaseAdapter {
		private List<Reservebean.Data> data;

		ReserveAdapter(List<Reservebean.Data> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and a new one is inflated only when convertView is null.
			if (convertView == null) {
				convertView = View.inflate(YuOrderActivity.this, android.R.layout.simple_list_item_2, null);
			}
			Reservebean.Data d = data.get(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(d.goods_name + "  " + d.store_name);
			((TextView) convertView.findViewById(android.R.id.text2)).setText("预约时间:" + d.reserve_time + "  ￥" + d.price);
			// Example: reserve_time 10:00 and price 50 give the second line 预约时间:10:00  ￥50.
			return convertView;
		}
	}
}
