/*
 * Sends user feedback text to the server. The submit button rejects text that is empty after
 * trimming, then shows a loading dialog and calls userFeedBack, which posts the saved req_token
 * with the content. On retCode 2000 it thanks the user and closes the screen. Any other code shows
 * the server's message and keeps the text for another try.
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
 * 给予支持（意见反馈）
 */
public class UserFeedBackActivity extends BaseActivity {
	private EditText edtTxt_uf_content;
	private Button btn_uf_commite;
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_feed_back);
		viewInit();
	}

	private void viewInit() {
		SetTtile("给予支持");
		SetOnbackListener();
		edtTxt_uf_content = (EditText) findViewById(R.id.edtTxt_uf_content);// 反馈内容
		btn_uf_commite = (Button) findViewById(R.id.btn_uf_commite);// 提交
		btn_uf_commite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This check trims the text, but userFeedBack sends it untrimmed, so leading and
				// trailing spaces reach the server.
				if ("".equals(edtTxt_uf_content.getText().toString().trim())) {
					CustomToast.showToast(getBaseContext(), "反馈内容不能为空", 1000);
				} else {
					dialog = new LoadingDialog(UserFeedBackActivity.this);
					dialog.show();
					userFeedBack();
				}
			}
		});
	}

	/**
	 * 提交反馈
	 */
	public void userFeedBack() {
		AjaxParams params = new AjaxParams();
		// The token is read from preferences as saved at login. Unlike AddRepairActivity, this
		// screen does not check the token before posting.
		params.put("req_token", SharedPreferencesUtils.Read_req_token(this));
		params.put("content", edtTxt_uf_content.getText().toString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://203.0.113.10:80/ggz5/UserFeedBack", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("提交反馈返回结果", (String) t);
				HttpResult result = getGs().fromJson((String) t, HttpResult.class);
				if (Integer.parseInt(result.getRetCode()) == 2000) {
					CustomToast.showToast(getBaseContext(), "感谢您的支持", 1000);
					finish();
				} else {
					CustomToast.showToast(getBaseContext(), result.getMsg(), 1000);
				}
				// Closed after either outcome, and the failure callback closes it too, so each
				// finished request closes the dialog.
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
