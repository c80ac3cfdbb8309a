/*
 * Collects identity details (name, ID card number, address) for the logged-in user and submits
 * them. On create it queries the user record with the stored req_token, fills in the read-only
 * mobile field and fills the other fields only when the server has all three values. The address
 * is picked in RZActivity and comes back through onActivityResult. Submitting checks the fields in
 * order, asks for confirmation, then posts and finishes on retCode 2000.
 */
package com.eltenex.ggz.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltenex.ggz.bean.User;
import com.eltenex.ggz.tools.SharedPreferencesUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class RenzhengActivity extends BaseActivity {
	private EditText edt_1;
	private EditText edt_2;
	private EditText edt_3;
	private TextView edt_4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renzheng);
		initview();
		UserQuery();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1000 is handled, and the returned Intent is expected to carry "addr".
		// The request code is not checked.
		if (resultCode == 1000) {
			String addr = data.getStringExtra("addr");
			edt_4.setText(addr);

		}
	}

	private void initview() {
		SetTtile("身份认证");
		SetOnbackListener();
		edt_1 = (EditText) findViewById(R.id.edt_1);
		edt_2 = (EditText) findViewById(R.id.edt_2);
		edt_3 = (EditText) findViewById(R.id.edt_3);
		edt_4 = (TextView) findViewById(R.id.edt_4);
		// Mobile cannot be edited; it is filled only by UserQuery, yet it is still required at
		// submit, so submitting is blocked until the query has filled it.
		edt_2.setEnabled(false);

		edt_4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent data = new Intent(RenzhengActivity.this, RZActivity.class);
				// Request code 1000 is passed here, but onActivityResult checks the result code
				// instead.
				startActivityForResult(data, 1000);
			}
		});
		aq.find(R.id.ok).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (edt_1.getText().toString().equals("")) {
					showToast("请填写您的姓名");
				} else if (edt_2.getText().toString().equals("")) {
					showToast("请填写您的手机号码");
				} else if (edt_3.getText().toString().equals("")) {
					showToast("请填写您身份证号码");
				} else if (edt_4.getText().toString().equals("")
						|| edt_4.getText().toString().equals("点击选择详细地址")) {
					showToast("请选择您的详细地址");
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(RenzhengActivity.this);
					builder.setTitle("是否确认提交");
					builder.setPositiveButton("确定提交", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The network request starts first; the dialog is dismissed right away
							// without waiting for the reply.
							UserUpdateInfo();
							dialog.dismiss();
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
			}
		});
	}

	/**
	 * Values are trimmed and mobile is not sent; the stored req_token is what identifies the user
	 * to the server.
	 */
	private void UserUpdateInfo() {
		String area = edt_4.getText().toString().trim();
		String name = edt_1.getText().toString().trim();
		String id_card = edt_3.getText().toString().trim();
		String req_token = SharedPreferencesUtils.Read_req_token(this);
		AjaxParams params = new AjaxParams();
		params.put("area", area);
		params.put("name", name);
		params.put("id_card", id_card);
		params.put("req_token", req_token);
		FinalHttp fh = new FinalHttp();
		fh.post("http://203.0.113.10:80/ggz5/UserUpdateInfo", params,
				new AjaxCallBack<Object>() {
					public void onSuccess(Object t) {
						System.out.println("接口返回来的" + t);
						JSONObject json;
						try {
							json = new JSONObject((String) t);
							int code = json.getInt("retCode");
							if (code == 2000) {
								showToast("感谢您的配合，我们的工作人员会尽快审核。");
								finish();
							} else {
								// msg is read only on failure and shown as the toast text.
								String msg = json.getString("msg");
								showToast(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						super.onSuccess(t);

					};
				});
	}

	public void UserQuery() {
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("req_token", SharedPreferencesUtils.Read_req_token(this));
		finalHttp.post("http://203.0.113.10:80/ggz5/UserQuery", params,
				new AjaxCallBack<Object>() {
					public void onSuccess(Object t) {
						super.onSuccess(t);
						System.out.println("用户信息" + t);
						JSONObject json;
						try {
							json = new JSONObject((String) t);
							int code = json.getInt("retCode");
							// Any other code leaves the form as it is, with mobile empty.
							if (code == 2000) {
								// 通过Gson将json串转化为 obj对象
								Gson gson = new Gson();
								User bean = gson.fromJson((String) t, User.class);
								edt_2.setText(bean.data.mobile);
								// A record missing any one of name, ID card or area leaves all
								// three fields untouched, so the user enters them from scratch.
								if (bean.data.name != null && bean.data.name.length() > 0
										&& bean.data.id_card != null && bean.data.id_card.length() > 0
										&& bean.data.area != null && bean.data.area.length() > 0) {
									edt_1.setText(bean.data.name);
									edt_3.setText(bean.data.id_card);
									edt_4.setText(bean.data.area);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
