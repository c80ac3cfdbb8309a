/*
 * Shows one order's number, time, amount, remark and status from the string extras of the starting
 * Intent. The numeric status picks the status label and decides whether a button is shown; that
 * button posts the order id to the server and closes the screen when the request succeeds.
 */
package com.eltenex.ggz.activities;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.eltenex.ggz.tools.CustomToast;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class OrderDetaileActivity extends BaseActivity {
	public TextView tv1, tv2, tv3, tv4, tv5, tv6;
	public Button btn_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_detaile);
		viewInit();
		// 订单号
		String order_sn = getIntent().getStringExtra("order_sn");
		// Final so the button's listener can capture it for the request.
		final String order_id = getIntent().getStringExtra("order_id");
		// 成交时间
		String date = getIntent().getStringExtra("date");
		String remark = getIntent().getStringExtra("remark");
		// 金额总计
		String order_amount = getIntent().getStringExtra("order_amount");
		// 状态
		String order_status = getIntent().getStringExtra("order_status");

		tv1 = (TextView) findViewById(R.id.txt_odel_ordersn);
		tv1.setText(order_sn);
		tv2 = (TextView) findViewById(R.id.txt_odel_time);
		tv2.setText(date);
		tv3 = (TextView) findViewById(R.id.txt_odel_receiver_name);
		// The amount is shown with a yuan sign prefixed, so an extra of "120" displays as ¥120;
		// the total line uses the same text.
		tv3.setText("¥" + order_amount);
		tv4 = (TextView) findViewById(R.id.txt_odel_contact);
		tv4.setText(remark);
		tv5 = (TextView) findViewById(R.id.txt_odel_address);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		// Status 1, 2, 4 and 9 each set a label; only 2 makes the button visible, and any other
		// value leaves the status text as the layout defines it.
		if (Integer.valueOf(order_status) == 1) {
			tv5.setText("待支付");
		} else if (Integer.valueOf(order_status) == 2) {
			tv5.setText("已支付");
			btn_ok.setVisibility(View.VISIBLE);
		} else if (Integer.valueOf(order_status) == 4) {
			tv5.setText("已完成");
		} else if (Integer.valueOf(order_status) == 9) {
			tv5.setText("已催单");
		}

		tv6 = (TextView) findViewById(R.id.txt_odel_allprice);
		tv6.setText("¥" + order_amount);

		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 催单
				FinalHttp finalHttp = new FinalHttp();
				AjaxParams params = new AjaxParams();
				params.put("order_id", order_id);
				// Sends only order_id; the reply body is not read, so any successful HTTP response
				// counts as submitted.
				finalHttp.post("http://203.0.113.20/Home/App/cuidan", params,
						new AjaxCallBack<Object>() {
							@Override
							public void onSuccess(Object t) {
								super.onSuccess(t);
								CustomToast.showToast(OrderDetaileActivity.this,
										"提交成功", 100);
								// The screen closes only on success; on failure it stays open so
								// the user can press again.
								finish();
							}

							@Override
							public void onFailure(Throwable t, int errorNo, String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								CustomToast.showToast(OrderDetaileActivity.this,
										"网络出现状况，请检查网络", 1000);
							}
						});
			}
		});
	}

	public void viewInit() {
		SetTtile("订单详情");
		SetOnbackListener();
	}
}
