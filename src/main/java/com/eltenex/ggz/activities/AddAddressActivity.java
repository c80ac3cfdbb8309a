/*
 * Form for adding or changing a delivery address. The button checks the three fields in order:
 * address, then name, then mobile. The first empty one stops the request with a toast. Otherwise
 * it posts them with the stored req_token. The reply is read with org.json under the key
 * "retCode", not through HttpResult. On 2000 the screen closes. Another code or a body that is not
 * valid JSON shows a toast and keeps the form open. The dialog is dismissed in every path.
 */
package com.eltenex.ggz.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.eltenex.ggz.tools.SharedPreferencesUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加/修改地址
 *
 */
public class AddAddressActivity extends BaseActivity {
	private EditText edt_add_address;
	private EditText edt_add_name;
	private EditText edt_add_mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		Viewinit();
	}

	private void Viewinit() {
		SetTtile("添加/修改地址");
		SetOnbackListener();

		edt_add_address = (EditText) findViewById(R.id.edt_add_address);
		edt_add_name = (EditText) findViewById(R.id.edt_add_name);
		edt_add_mobile = (EditText) findViewById(R.id.edt_add_mobile);
		aq.find(R.id.btn_add_ok).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an exactly empty field is rejected; a field of spaces passes this check.
				if (edt_add_address.getText().toString().equals("")) {
					AddAddressActivity.this.showToast("");
				} else if (edt_add_name.getText().toString().equals("")) {
					AddAddressActivity.this.showToast("");
				} else if (edt_add_mobile.getText().toString().equals("")) {
					AddAddressActivity.this.showToast("请填写联系方式");
				} else {
					UserAddressInsert();
				}
			}
		});
	}

	private void UserAddressInsert() {
		Showdialog();
		AjaxParams params = new AjaxParams();
		// req_token is read from SharedPreferencesUtils on each submit and sent with the three
		// field values.
		params.put("req_token", SharedPreferencesUtils.Read_req_token(this));
		params.put("address", edt_add_address.getText().toString());
		params.put("name", edt_add_name.getText().toString());
		params.put("contact", edt_add_mobile.getText().toString());
		FinalHttp fn = new FinalHttp();
		fn.post("http://203.0.113.2:80/ggz5/UserAddressInsert", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						try {
							JSONObject object = new JSONObject((String) t);
							// Throws JSONException when "retCode" is missing or not a number, and
							// that case takes the catch below.
							int retcode = object.getInt("retCode");
							if (retcode == 2000) {
								AddAddressActivity.this.showToast("");
								AddAddressActivity.this.Dissdialog();
								AddAddressActivity.this.finish();
							} else {
								AddAddressActivity.this.showToast("");
								AddAddressActivity.this.Dissdialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							AddAddressActivity.this.showToast("网络开小差,请重试");
							AddAddressActivity.this.Dissdialog();
						}
						// The parent's onSuccess runs only after the reply has been handled.
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						AddAddressActivity.this.showToast("网络开小差,请重试");
						AddAddressActivity.this.Dissdialog();
					}

				});
	}

}
