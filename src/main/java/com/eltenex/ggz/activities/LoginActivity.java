/*
 * Logs a user in with a mobile number and password. Clicks on forgot-password, register and login
 * all go through one listener that switches on the view id. Login first runs infoCompletely, which
 * checks the fields in order and only then shows a loading dialog and calls loginMethod.
 * loginMethod posts the credentials with the JPush registration id. On retCode 2000 it copies each
 * returned user field into SharedPreferencesUtils, where other screens read the session token, and
 * closes the screen.
 */
package com.eltenex.ggz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.eltenex.ggz.bean.User;
import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.tools.LoadingDialog;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.eltenex.ggz.utils.HttpResult;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 用户登录
 */
public class LoginActivity extends BaseActivity {
	private EditText edtTxt_login_mobile;
	private EditText edtTxt_login_psd;
	private TextView txt_login_forgetpssd;
	private Button btn_login;
	private Button btn_regist;
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// JPush is set up here, and loginMethod later reads its registration id to send as
		// device_token.
		JPushInterface.init(this);
		// 无论登录页怎样关闭（返回键、标题栏返回、登录成功），主界面回来时都回到首页，选中的标签与页面一致
		SharedPreferencesUtils.SaveIfLogin(this, "1");
		viewinit();
	}

	private void viewinit() {
		SetTtile("用户登录");
		// Uses the login-specific back handler from BaseActivity instead of the SetOnbackListener
		// that other screens use.
		SetLoginOnbackListener();
		edtTxt_login_mobile = (EditText) findViewById(R.id.edtTxt_login_mobile);// 手机号输入
		edtTxt_login_psd = (EditText) findViewById(R.id.edtTxt_login_psd);// 密码输入
		txt_login_forgetpssd = (TextView) findViewById(R.id.txt_login_forgetpssd);// 忘记密码
		btn_login = (Button) findViewById(R.id.btn_login);// 登录按钮
		btn_regist = (Button) findViewById(R.id.btn_regist);// 注册页面跳转
		txt_login_forgetpssd.setOnClickListener(new onclick());
		btn_login.setOnClickListener(new onclick());
		btn_regist.setOnClickListener(new onclick());
	}

	/**
	 * One listener class serves the three clickable views. Each setOnClickListener call creates
	 * its own instance, but the instances behave the same because the class holds no state.
	 */
	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_login_forgetpssd:
				startActivity(new Intent(LoginActivity.this, FindPssdActivity.class));
				break;
			case R.id.btn_regist:
				startActivity(new Intent(LoginActivity.this, RegistActivity.class));
				break;
			case R.id.btn_login:
				infoCompletely();
				break;
			}
		}
	}

	/**
	 * 检验输入信息的完整性
	 * */
	public void infoCompletely() {
		String mobile = edtTxt_login_mobile.getText().toString();
		String pssd = edtTxt_login_psd.getText().toString();
		// The checks run in order and stop at the first failure: empty mobile, mobile under 11
		// characters, empty password, password under 6 characters. Only length is tested, so a
		// 12-character mobile also passes.
		if ("".equals(mobile)) {
			CustomToast.showToast(getBaseContext(), "手机号不能为空", 1000);
		} else if (mobile.length() < 11) {
			CustomToast.showToast(getBaseContext(), "手机号格式不正确", 1000);
		} else if ("".equals(pssd)) {
			CustomToast.showToast(getBaseContext(), "密码不能为空", 1000);
		} else if (pssd.length() < 6) {
			CustomToast.showToast(getBaseContext(), "密码长度不能小于6位", 1000);
		} else {
			// The dialog is kept in a field because loginMethod's callbacks dismiss it, on both
			// the success path and the failure path.
			dialog = new LoadingDialog(this);
			dialog.show();
			loginMethod(mobile, pssd);
		}
	}

	/**
	 * 登录请求
	 * */
	public void loginMethod(String mobile, String pssd) {
		AjaxParams params = new AjaxParams();
		params.put("user_name", mobile);
		params.put("password", pssd);
		params.put("device_token", JPushInterface.getRegistrationID(getApplicationContext()));
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://203.0.113.10:80/ggz5/UserLogin", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("登录返回结果为：", (String) t);
						dialog.dismiss();
						HttpResult result = getGs().fromJson((String) t, HttpResult.class);
						// Any retCode other than 2000 shows the server message and returns before
						// anything is saved, so a rejected login leaves the stored session as it
						// was.
						if (Integer.parseInt(result.getRetCode()) != 2000) {
							CustomToast.showToast(getBaseContext(), result.getMsg(), 1000);
							return;
						}
						// The same body is parsed again as User to reach its data object. com_name
						// is saved as the plot, which AddRepairActivity later shows as the
						// community.
						User.Data data = getGs().fromJson((String) t, User.class).data;
						SharedPreferencesUtils.Save_req_token(LoginActivity.this, data.req_token);
						SharedPreferencesUtils.Save_uid(LoginActivity.this, data.uid);
						SharedPreferencesUtils.Save_user_name(LoginActivity.this, data.user_name);
						SharedPreferencesUtils.Save_mobile(LoginActivity.this, data.mobile);
						SharedPreferencesUtils.Save_sex(LoginActivity.this, data.sex);
						SharedPreferencesUtils.Save_head_pic(LoginActivity.this, data.head_pic);
						SharedPreferencesUtils.Save_user_type(LoginActivity.this, data.user_type);
						SharedPreferencesUtils.Save_rec_noti(LoginActivity.this, data.rec_noti);
						SharedPreferencesUtils.Save_plot(LoginActivity.this, data.com_name);
						SharedPreferencesUtils.Save_reg_time(LoginActivity.this, data.reg_time);
						SharedPreferencesUtils.Save_r_token(LoginActivity.this, data.r_token);
						CustomToast.showToast(getBaseContext(), "登录成功", 1000);
						// Closing returns to the screen that opened login, and later requests read
						// the req_token saved above.
						finish();
					}

					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						CustomToast.showToast(getBaseContext(), "网络出现状况，请检查网络", 1000);
						dialog.dismiss();
					}
				});
	}
}
