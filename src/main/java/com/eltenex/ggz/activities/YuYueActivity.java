/*
 * Collects a reservation for an item chosen elsewhere and posts it. onCreate reads the item's
 * details from the intent extras, shows them, and wires the OK button. The button checks the three
 * required fields before calling yuYue. yuYue sends the intent values together with the typed
 * fields and closes the screen on success.
 */
package com.eltenex.ggz.activities;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.eltenex.ggz.utils.HttpResult;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 预约服务界面：填写预约人、电话、时间和备注后提交
 */
public class YuYueActivity extends BaseActivity {
	/**
	 * Read once from the launching intent; three are shown on screen and all six are sent back
	 * unchanged in the request.
	 */
	private String goods_name, price, store_name, sid, uid, type;
	private EditText edt_name, edt_mobile, edt_time, edt_remark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuyue);
		SetTtile("预约");
		SetOnbackListener();
		goods_name = getIntent().getStringExtra("goods_name");
		price = getIntent().getStringExtra("price");
		store_name = getIntent().getStringExtra("store_name");
		sid = getIntent().getStringExtra("sid");
		uid = getIntent().getStringExtra("uid");
		type = getIntent().getStringExtra("type");
		aq.find(R.id.txt1).text(goods_name);
		// The price extra is shown with a ￥ prefix, e.g. "30" becomes ￥30.
		aq.find(R.id.txt2).text("￥" + price);
		aq.find(R.id.txt3).text(store_name);
		edt_name = (EditText) findViewById(R.id.edt_1);
		edt_mobile = (EditText) findViewById(R.id.edt_2);
		edt_time = (EditText) findViewById(R.id.edt_3);
		edt_remark = (EditText) findViewById(R.id.edt_4);
		aq.find(R.id.btn_ok).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Name, phone and time are required after trimming, so whitespace alone is
				// rejected; the remark may be empty. On failure it returns before any request.
				if (edt_name.getText().toString().trim().equals("")
						|| edt_mobile.getText().toString().trim().equals("")
						|| edt_time.getText().toString().trim().equals("")) {
					showToast("请填写预约人、联系电话和预约时间");
					return;
				}
				yuYue();
			}
		});
	}

	// 提交预约
	private void yuYue() {
		Showdialog();
		AjaxParams params = new AjaxParams();
		// The token and the ids from the intent identify the user, the store and the item to the
		// server.
		params.put("req_token", SharedPreferencesUtils.Read_req_token(this));
		params.put("uid", uid);
		params.put("sid", sid);
		params.put("goods_name", goods_name);
		params.put("price", price);
		params.put("store_name", store_name);
		params.put("type", type);
		// The typed values are trimmed before sending, matching the check in the click handler.
		params.put("name", edt_name.getText().toString().trim());
		params.put("mobile", edt_mobile.getText().toString().trim());
		params.put("reserve_time", edt_time.getText().toString().trim());
		params.put("remark", edt_remark.getText().toString().trim());
		new FinalHttp().post("http://203.0.113.10:80/ggz5/UserReserveInsert", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Dissdialog();
				HttpResult result = getGs().fromJson((String) t, HttpResult.class);
				// The server message is shown either way. Only retCode 2000 finishes the activity;
				// otherwise the form stays open for another try.
				showToast(result.getMsg());
				if (Integer.parseInt(result.getRetCode()) == 2000) {
					finish();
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
