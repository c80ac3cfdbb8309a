/*
 * Runs the forgotten-password screen, which resets a password through an SMS code. Tapping the
 * send-code label checks the mobile number, starts a 60-second countdown that disables the label,
 * and posts the number to the SMS-send endpoint. Tapping confirm checks every field and shows a
 * loading dialog. It then posts the mobile and code for verification, and only a retCode of 2000
 * goes on to post the new-password request; success closes the screen. The dialog and countdown
 * fields are shared with the asynchronous callbacks, which dismiss or cancel them.
 */
package com.eltenex.ggz.activities;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltenex.ggz.http.HttpReqFindPssd;
import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.tools.LoadingDialog;
import com.eltenex.ggz.utils.HttpResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 忘记密码界面
 *
 */
public class FindPssdActivity extends BaseActivity {
	private EditText edtTxt_findpssd_mobile;
	private EditText edtTxt_findpssd_newpssd;
	private EditText edtTxt_findpssd_surepssd;
	private EditText edtTxt_findpssd_code;
	
	private Button btn_findpssd_sure;
	private RelativeLayout relLay_findpssd_back;
	
	private TextView txt_findpssd_sendcode;
	
	/**
	 * Null until the first valid send-code tap and replaced on each later valid tap; it is
	 * cancelled when sending fails and in onDestroy.
	 */
	private MyCount mc;
	/**
	 * Created only after every field passes in infoCompletely, and dismissed by whichever callback
	 * ends the verify-then-reset chain.
	 */
	private LoadingDialog dialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pssd);
		viewInit();
	}
	/**
	 * 
	 * 初始化
	 */
	public void viewInit(){
		SetOnbackListener();
		SetTtile("忘记密码");
		btn_findpssd_sure = (Button) findViewById(R.id.btn_findpssd_sure);
		edtTxt_findpssd_mobile = (EditText) findViewById(R.id.edtTxt_findpssd_mobile);
		edtTxt_findpssd_newpssd = (EditText) findViewById(R.id.edtTxt_findpssd_newpssd);
		edtTxt_findpssd_surepssd = (EditText) findViewById(R.id.edtTxt_findpssd_surepssd);
		edtTxt_findpssd_code=(EditText) findViewById(R.id.edtTxt_findpssd_code);
		txt_findpssd_sendcode=(TextView) findViewById(R.id.txt_findpssd_sendcode);
		
		// Both views share one listener class, which tells them apart by view id.
		txt_findpssd_sendcode.setOnClickListener(new onclick());
		btn_findpssd_sure.setOnClickListener(new onclick());
	}
	/**
	 * 
	 * 信息完整性检测并发送请求
	 */
	public void infoCompletely(){
		// Checks run in order and only the first failing one shows a toast. For example, a
		// 10-digit number stops at the format check even if both password fields are empty. The
		// length check is a minimum of 11, not an exact length.
		if("".equals(edtTxt_findpssd_mobile.getText().toString())){
			CustomToast.showToast(getBaseContext(),"手机号不能为空", 1000);
		}else if(edtTxt_findpssd_mobile.getText().toString().length()<11){
			CustomToast.showToast(getBaseContext(), "手机号格式不正确", 1000);
		}else if("".equals(edtTxt_findpssd_newpssd.getText().toString())){
			CustomToast.showToast(getBaseContext(), "新密码不能为空", 1000);
		}else if(edtTxt_findpssd_newpssd.getText().toString().length()<6){
			CustomToast.showToast(getBaseContext(), "新密码长度不能小于6位", 1000);
		}else if(!edtTxt_findpssd_surepssd.getText().toString().equals(edtTxt_findpssd_newpssd.getText().toString())){
			CustomToast.showToast(getBaseContext(), "重复密码与新密码不相等", 1000);
		}else if("".equals(edtTxt_findpssd_code.getText().toString())){
			CustomToast.showToast(getBaseContext(), "验证码不能为空", 1000);
		}else{
			// The dialog is not dismissed here; it stays up until verifyCode and FindPssdMethod
			// have finished.
			dialog = new LoadingDialog(this);
			dialog.show();
			verifyCode();
		}
		
	}
	/**
	 * 
	 * 校验短信验证码
	 */
	public void verifyCode(){
		AjaxParams params = new AjaxParams();
		params.put("mobile", edtTxt_findpssd_mobile.getText().toString());
		params.put("code", edtTxt_findpssd_code.getText().toString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://203.0.113.10:80/ggz5/SmsVerify", params, new AjaxCallBack<Object>(){

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("验证验证码服务端返回结果", (String)t);
				Gson gson = new Gson();
				HttpResult result = gson.fromJson((String)t, HttpResult.class);
				// retCode arrives as a string and is parsed, so a non-numeric value throws
				// NumberFormatException inside this callback.
				int code = Integer.parseInt(result.getRetCode());
				String msg = result.getMsg();
				// On 2000 the dialog is left showing so that the second request's callback can
				// dismiss it.
				if(code == 2000){
					//验证通过后发送找回密码请求
					FindPssdMethod();
				}else{
					CustomToast.showToast(getBaseContext(), msg, 1000);
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				CustomToast.showToast(getBaseContext(), "网络出现状况，请检查网络", 1000);
				dialog.dismiss();
			}
			
		});
	}
	/**
	 * 
	 * 找回密码
	 */
	public void FindPssdMethod(){
		HttpReqFindPssd req = new HttpReqFindPssd();
		req.setMobile(edtTxt_findpssd_mobile.getText().toString());
		req.setPassword(edtTxt_findpssd_newpssd.getText().toString());
		// Called after both setters, because the request object itself is passed to post as the
		// parameters.
		req.genParams();
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(req.getFuncName(), req, new AjaxCallBack<Object>(){

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("找回密码服务端返回结果：", (String)t);
				Gson gson = new Gson();
				HttpResult result = gson.fromJson((String)t,HttpResult.class);
				int code = Integer.parseInt(result.getRetCode());
				String msg = result.getMsg();
				if(code == 2000){
					CustomToast.showToast(getBaseContext(), "找回密码成功",1000);
					// finish closes the screen, and the dismiss below still runs afterwards.
					finish();
				}else{
					CustomToast.showToast(getBaseContext(), msg, 1000);
				}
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
	/**
	 * 
	 * 发送短信验证码请求
	 */
	public void getCode(){
		AjaxParams params = new AjaxParams();
		params.put("mobile", edtTxt_findpssd_mobile.getText().toString());
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://203.0.113.10:80/ggz5/SmsSend", params, new AjaxCallBack<Object>(){

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("发送验证码返回结果", (String)t);
				Gson gson = new Gson();
				HttpResult result = gson.fromJson((String)t, HttpResult.class);
				int code = Integer.parseInt(result.getRetCode());
				String msg = result.getMsg();
				// A successful send leaves the countdown running, so the label stays disabled
				// until it ends.
				if(code == 2000){
					CustomToast.showToast(getBaseContext(), "验证码已发送，请注意查收", 1000);
				}else{
					CustomToast.showToast(getBaseContext(), msg, 1000);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				CustomToast.showToast(getBaseContext(), "网络出现状况，请检查网络", 1000);
				// After a network failure the countdown is stopped and the label is restored, so
				// the user can ask for a code again at once.
				if (mc!= null) {
					mc.cancel();
					txt_findpssd_sendcode.setText("发送验证码");
				}
				txt_findpssd_sendcode.setClickable(true);
			}
			
		});
	}
	protected void onDestroy(){
		if (mc!= null) {
			// Stops further onTick calls from writing to the label after the screen is gone.
			mc.cancel();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
		txt_findpssd_sendcode.setClickable(true);
		super.onDestroy();
	}
	/**
	 * Drives the send-code label. Each tick writes the remaining whole seconds, and onFinish
	 * restores the text and makes the label clickable again.
	 */
	class MyCount extends CountDownTimer{public MyCount(long millisInFuture,long countDownInterval){super(millisInFuture,countDownInterval);
		}
		@Override
		public void onFinish() {
			txt_findpssd_sendcode.setText("发送验证码");
			txt_findpssd_sendcode.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59,400 ms remaining shows as 59.
			txt_findpssd_sendcode.setText(millisUntilFinished/1000+"");
		}
	}
	 class onclick implements View.OnClickListener{
		public void onClick(View v) {
			switch (v.getId()) {
			//点击发送验证码请求
			case R.id.txt_findpssd_sendcode:
				if("".equals(edtTxt_findpssd_mobile.getText().toString())){
					CustomToast.showToast(getBaseContext(), "手机号不能为空", 1000);
				}else if(edtTxt_findpssd_mobile.getText().toString().length()<11){
					CustomToast.showToast(getBaseContext(), "手机格式不正确", 1000);
				}else{
					// 60000 ms with 1000 ms ticks gives about a 60-second countdown, and the label
					// is made unclickable so it cannot send a second code meanwhile.
					mc = new MyCount(60000,1000);
					mc.start();
					txt_findpssd_sendcode.setClickable(false);
					getCode();
				}
				break;
			case R.id.btn_findpssd_sure:
				//信息检测并提交
				infoCompletely();
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 
	 * MD5摘要，返回小写十六进制字符串
	 */
	public  static String getMd5Value(String sSecret) { 
        try {
            MessageDigest bmd5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // on other platforms.
            bmd5.update(sSecret.getBytes());
            int i;
            StringBuffer buf = new StringBuffer();
            byte[] b = bmd5.digest();
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Java bytes are signed, so negative values are shifted into 0–255; for example,
                // -1 becomes 255 and prints as "ff". Values below 16 get a leading zero, so 10
                // prints as "0a", giving a fixed two digits per byte.
                if(i<0) i+=256;
                if(i<16) 
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }           
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, in which case the method returns an empty string.
        return "";
    }


}
