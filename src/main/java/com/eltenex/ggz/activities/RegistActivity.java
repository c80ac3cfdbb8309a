/*
 * Drives phone-number registration: the user asks for an SMS code, which starts a 60-second
 * countdown on the send-code view, then submits mobile, password, confirmation and code.
 * Submitting checks the fields locally, then asks the server to verify the code, and only on
 * retCode 2000 posts the registration with the push registration ID as device_token. The countdown
 * field mc is shared by the click handler, the code-request callbacks and onDestroy, which cancel
 * it and reset the send-code view. The loading dialog shown before verification is closed by
 * whichever callback ends the chain.
 */
package com.eltenex.ggz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.eltenex.ggz.http.HttpReqGetCode;
import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.tools.LoadingDialog;
import com.eltenex.ggz.utils.HttpResult;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity {
	private TextView txt_regist_sendcode;// 发送验证码
	private EditText edtTxt_regist_mobile;
	private EditText edtTxt_regist_pssd;
	private EditText edtTxt_regist_config;
	private TextView txt_regist_login;
	private Button btn_regist;
	private EditText edtTxt_regist_code;
	private LoadingDialog dialog;
	private MyCount mc;
	private String device_id;// 推送设备号
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		JPushInterface.getRegistrationID(getApplicationContext());
		// The ID is read after init and kept in device_id, which registMethod later sends as
		// device_token.
		device_id=JPushInterface.getRegistrationID(getApplicationContext());
		System.out.println("设备号:"+device_id);
		viewinit();
	}

	private void viewinit() {
		SetTtile("用户注册");
		SetOnbackListener();
		edtTxt_regist_mobile = (EditText) findViewById(R.id.edtTxt_regist_mobile);// 手机号输入
		txt_regist_sendcode = (TextView) findViewById(R.id.txt_regist_sendcode);// 发送验证码控件
		edtTxt_regist_code = (EditText) findViewById(R.id.edtTxt_regist_code);// 验证码输入
		edtTxt_regist_pssd = (EditText) findViewById(R.id.edtTxt_regist_pssd);// 密码输入
		edtTxt_regist_config = (EditText) findViewById(R.id.edtTxt_regist_config);// 确认密码输入
		btn_regist = (Button) findViewById(R.id.btn_regist);// 注册按钮
		txt_regist_login = (TextView) findViewById(R.id.txt_regist_login);// 登录页面跳转
		// Each view gets its own listener instance, but onClick switches on the view id, so one
		// class serves all three.
		txt_regist_login.setOnClickListener(new onclick());
		txt_regist_sendcode.setOnClickListener(new onclick());
		btn_regist.setOnClickListener(new onclick());
	}

	class onclick implements View.OnClickListener {
		// 点击事件
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_regist_login:
				Intent it_login = new Intent(RegistActivity.this,
						LoginActivity.class);
				startActivity(it_login);
				finish();
				break;
			case R.id.txt_regist_sendcode:
				if ("".equals(edtTxt_regist_mobile.getText().toString())) {
					CustomToast.showToast(getBaseContext(), "手机号不能为空", 1000);
				} else if (edtTxt_regist_mobile.getText().toString().length() < 11) {
					CustomToast.showToast(getBaseContext(), "手机格式不正确", 1000);
				} else {
					// 60000 ms with 1000 ms ticks gives about sixty countdown updates. The view is
					// made unclickable so another tap cannot start a second timer until onFinish
					// or a failed request makes it clickable again.
					mc = new MyCount(60000, 1000);
					mc.start();
					txt_regist_sendcode.setClickable(false);
					// The countdown starts before the request, so it already runs while the
					// request is in flight.
					GetCodeMethod();

				}
				break;
			case R.id.btn_regist:
				infoCompletely();
				break;

			}
		}
	}

	/**
	 * 检验输入信息的完整性
	 * */
	public void infoCompletely() {
		if ("".equals(edtTxt_regist_mobile.getText().toString())) {
			CustomToast.showToast(getBaseContext(), "手机号不能为空", 1000);

		} else if (edtTxt_regist_mobile.getText().toString().length() < 11) {
			CustomToast.showToast(getBaseContext(), "手机号格式不正确", 1000);
		} else if ("".equals(edtTxt_regist_pssd.getText().toString())) {
			CustomToast.showToast(getBaseContext(), "密码不能为空", 1000);

		} else if (edtTxt_regist_pssd.getText().toString().length() < 6) {
			CustomToast.showToast(getBaseContext(), "密码长度不能小于6位", 1000);

		} else if (!edtTxt_regist_config.getText().toString()
				.equals(edtTxt_regist_pssd.getText().toString())) {
			CustomToast.showToast(getBaseContext(), "重复密码与密码不相等", 1000);
		}

		else if ("".equals(edtTxt_regist_code.getText().toString())) {
			CustomToast.showToast(getBaseContext(), "验证码不能为空", 1000);
		} else {
			dialog = new LoadingDialog(this);
			dialog.show();
			verifyCode();
		}
	}

	/**
	 * On retCode 2000 the dialog stays open and registMethod continues the chain; any other code
	 * shows the server's msg and closes the dialog.
	 */
	public void verifyCode() {
		AjaxParams params = new AjaxParams();
		params.put("mobile", edtTxt_regist_mobile.getText().toString());
		params.put("code", edtTxt_regist_code.getText().toString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://203.0.113.10:80/ggz5/SmsVerify", params,
				new AjaxCallBack<Object>() {
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("验证验证码服务端返回结果", (String) t);
						JSONObject json;
						try {
							json = new JSONObject((String) t);
							int code = json.getInt("retCode");
							String msg = json.getString("msg");
							if (code == 2000) {
								registMethod();
							} else {
								CustomToast.showToast(getBaseContext(), msg,
										1000);
								dialog.dismiss();
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						CustomToast.showToast(getBaseContext(), "网络出现状况，请检查网络",
								1000);
						dialog.dismiss();
					}

				});
	}

	/**
	 * 注册请求
	 * */
	public void registMethod() {
		// The mobile number doubles as user_name. On success the activity closes and no other
		// screen is started here.
		AjaxParams params = new AjaxParams();
		
		params.put("user_name", edtTxt_regist_mobile.getText().toString());
		params.put("password", edtTxt_regist_pssd.getText().toString());
		params.put("device_token", device_id);
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://203.0.113.10:80/ggz5/UserRegist", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("注册返回结果为：", (String) t);
						Gson gson = new Gson();
						HttpResult result = gson.fromJson((String) t,
								HttpResult.class);
						// retCode comes back as a string in HttpResult and is parsed before it is
						// compared with 2000.
						int code = Integer.parseInt(result.getRetCode());// 返回的ret值
						String msg = result.getMsg();// 返回的提示信息
						if (code == 2000) {
							CustomToast.showToast(getBaseContext(),
									"注册成功，请前往认证身份，认证后可以开通更多功能", 1000);
							finish();
						} else {
							CustomToast.showToast(getBaseContext(), msg, 1000);
						}
						// Reached in both branches, so the dialog opened in infoCompletely closes
						// whether registration succeeds or not.
						dialog.dismiss();
					}

					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						CustomToast.showToast(getBaseContext(), "网络出现状况，请检查网络",
								1000);
						dialog.dismiss();
					}
				});
	}

	/**
	 * 获取验证码请求
	 * */
	public void GetCodeMethod() {
		// Order matters: setMobile must come before genParams, and the request object itself is
		// then posted as the parameters to the address given by getFuncName.
		HttpReqGetCode getCode = new HttpReqGetCode();
		getCode.setMobile(edtTxt_regist_mobile.getText().toString());
		Log.e("传入服务端的手机号", edtTxt_regist_mobile.getText().toString());
		getCode.genParams();
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(getCode.getFuncName(), getCode,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("获取验证码服务端返回结果为：", (String) t);
						Gson gson = new Gson();
						HttpResult result = gson.fromJson((String) t,
								HttpResult.class);
						int code = Integer.parseInt(result.getRetCode());// 返回的ret值
						String msg = result.getMsg();// 返回提示信息
						if (code == 2000) {
							CustomToast.showToast(getBaseContext(), "验证码已发送到您的手机，请注意查收",
									2000);
						} else {
							CustomToast.showToast(getBaseContext(), msg, 2000);
							CustomToast.showToast(getBaseContext(), msg, 2000);
							// A rejected request stops the countdown and resets the label and
							// clickability, so the user can retry at once.
							if (mc != null) {
								mc.cancel();
								txt_regist_sendcode.setText("发送验证码");
								txt_regist_sendcode.setClickable(true);
							}
						}
					}

					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						CustomToast
								.showToast(getBaseContext(), "网络出现状况请稍后再试", 2000);
						if (mc != null) {
							mc.cancel();
							txt_regist_sendcode.setText("发送验证码");
						}
						txt_regist_sendcode.setClickable(true);
					}
				});
	}

	/* 定义一个倒计时的内部类 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * After the full 60 seconds the label returns to its prompt and the view can be tapped
		 * again.
		 */
		@Override
		public void onFinish() {
			txt_regist_sendcode.setText("发送验证码");
			txt_regist_sendcode.setClickable(true);
		}

		/**
		 * Integer division shows whole seconds left, e.g. 59400 ms becomes "59".
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			txt_regist_sendcode.setText(millisUntilFinished / 1000 + "");
		}
	}
	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from updating views after the activity is destroyed.
		if(mc!=null){
			mc.cancel();
		}
		txt_regist_sendcode.setClickable(true);
		super.onDestroy();
	}
}
