/*
 * Binds a new mobile number to the logged-in account. The confirm button checks that the number is
 * non-empty and at least 11 characters, shows a loading dialog and calls userUpdateMobile, which
 * posts the saved req_token and the number. On retCode 2000 the number is also saved through
 * SharedPreferencesUtils, so screens that read the saved mobile show the new one, and the screen
 * closes.
 */
package com.eltenex.ggz.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.tools.LoadingDialog;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.eltenex.ggz.utils.HttpResult;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 绑定手机
 */
public class UpdateMobileActivity extends BaseActivity {
	private EditText edtTxt_upmb_mobile;
	private Button btn_upmb_sure;
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_mobile);
		viewInit();
	}

	private void viewInit() {
		SetTtile("绑定手机");
		SetOnbackListener();
		edtTxt_upmb_mobile = (EditText) findViewById(R.id.edtTxt_upmb_mobile);// 手机号输入
		btn_upmb_sure = (Button) findViewById(R.id.btn_upmb_sure);// 确定
		btn_upmb_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = edtTxt_upmb_mobile.getText().toString();
				// Only emptiness and a minimum length of 11 are checked. The text is not trimmed,
				// so spaces count toward the length.
				if ("".equals(mobile)) {
					CustomToast.showToast(getBaseContext(), "手机号不能为空", 1000);
				} else if (mobile.length() < 11) {
					CustomToast.showToast(getBaseContext(), "手机号格式不正确", 1000);
				} else {
					dialog = new LoadingDialog(UpdateMobileActivity.this);
					dialog.show();
					userUpdateMobile(mobile);
				}
			}
		});
	}

	/**
	 * 修改绑定的手机号
	 */
	public void userUpdateMobile(final String mobile) {
		AjaxParams params = new AjaxParams();
		// The token is read from the values LoginActivity saved at login.
		params.put("req_token", SharedPreferencesUtils.Read_req_token(this));
		params.put("mobile", mobile);
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://203.0.113.10:80/ggz5/UserUpdateMobile", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("绑定手机返回结果", (String) t);
				HttpResult result = getGs().fromJson((String) t, HttpResult.class);
				if (Integer.parseInt(result.getRetCode()) == 2000) {
					// The saved copy changes only after the server accepts the number, so a
					// rejected number never reaches preferences.
					SharedPreferencesUtils.Save_mobile(UpdateMobileActivity.this, mobile);
					CustomToast.showToast(getBaseContext(), "绑定成功", 1000);
					finish();
				} else {
					CustomToast.showToast(getBaseContext(), result.getMsg(), 1000);
				}
				// Dismissed after the toast in both branches. The dialog is a field because it is
				// created in the click handler and closed here.
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				CustomToast.showToast(getBaseContext(), "网络出现状况，请检查网络", 1000);
				dialog.dismiss();
			}
		});
	}
}
