/*
 * Lets the user turn message notifications on or off. The switch keeps rec_noti at "1" or "0",
 * seeded from the stored preference in viewInit. The set button shows a LoadingDialog, and
 * userUpdateRecnoti posts rec_noti together with req_token. On retCode 2000 the value is saved
 * locally, result code 200 is set and the screen closes; otherwise the server's msg is shown.
 */
package com.eltenex.ggz.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.google.gson.Gson;
import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.tools.LoadingDialog;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.eltenex.ggz.utils.HttpResult;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ReceiveMsgActivity extends BaseActivity {
	private Switch sth_receive_on_off;
	private Button btn_set;
	/**
	 * Value to send, "1" or "0"; it stays null if nothing is stored and the switch is never moved.
	 */
	private String rec_noti;
	private LoadingDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_receive_msg);
		viewInit();
	}
	private void viewInit() {
		SetTtile("消息提醒");
		SetOnbackListener();
		sth_receive_on_off = (Switch) findViewById(R.id.sth_receive_on_off);
		// The listener is registered before the stored value is applied, so setChecked below also
		// updates rec_noti whenever it changes the switch state.
		sth_receive_on_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					rec_noti = "1";
				}else{
					rec_noti = "0";
				}
			}
		});
		// This local shadows the field; the field is set from it only when the stored value is
		// non-empty.
		String rec_noti = SharedPreferencesUtils.Read_rec_noti(this);
		if(rec_noti != null && !rec_noti.equals("")){
			this.rec_noti = rec_noti;
			if(rec_noti.equals("1")){
				sth_receive_on_off.setChecked(true);
			}else if(rec_noti.equals("0")){
				sth_receive_on_off.setChecked(false);
			}
		}
		
		btn_set = (Button) findViewById(R.id.btn_set);
		btn_set.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is created once and reused, and both callbacks dismiss it.
				if(dialog == null){
					dialog = new LoadingDialog(ReceiveMsgActivity.this);
				}
				dialog.show();
				userUpdateRecnoti();
			}
		});
	}
	
	/**
	 * 修改 消息提醒方式
	 */
	public void userUpdateRecnoti() {
		AjaxParams params = new AjaxParams();

		params.put("req_token", SharedPreferencesUtils.Read_req_token(this));

		params.put("rec_noti", rec_noti);

		FinalHttp fh = new FinalHttp();

		fh.post("http://203.0.113.10:80/ggz5/UserUpdateRecnoti", params, new AjaxCallBack<Object>() {

		@Override
		public void onSuccess(Object t) {
			super.onSuccess(t);
			Log.e("服务端返回结果", (String) t);
			Gson gson = new Gson();
			HttpResult bean = gson.fromJson((String)t, HttpResult.class);
			int retCode = Integer.parseInt(bean.getRetCode());
			String msg = bean.getMsg();
			if(retCode == 2000){//更改成功
				// The preference is written only after the server accepts the change, so a refused
				// or failed request leaves the stored setting unchanged.
				SharedPreferencesUtils.Save_rec_noti(ReceiveMsgActivity.this, rec_noti);
				CustomToast.showToast(ReceiveMsgActivity.this.getBaseContext(), "更改成功", 1000);
				setResult(200);
				finish();
			}else{
				CustomToast.showToast(ReceiveMsgActivity.this.getBaseContext(), msg, 2000);
			}
			dialog.dismiss();
		}

		@Override
		public void onFailure(Throwable t, int errorNo,	String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			dialog.dismiss();
			CustomToast.showToast(ReceiveMsgActivity.this.getBaseContext(), "网络出现状况，请检查网络", 1000);
		}
		});
	}
}
