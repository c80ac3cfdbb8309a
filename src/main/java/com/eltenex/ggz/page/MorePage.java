/*
 * Builds the "more" page of the main screen. initData inflates the layout into the base page's
 * content frame, binds every row and the logout button to one click dispatcher, and shows the
 * stored message-receiving setting. A click either opens another activity, shows a toast, or, for
 * the logout button, blanks the stored request token and opens the login screen. The message row
 * is started for a result, so onActivityResult can reread the stored setting and refresh its
 * label. UserLogout posts the token to the server and clears it only on a retCode of 2000.
 */
package com.eltenex.ggz.page;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltenex.ggz.activities.AboutMeActivity;
import com.eltenex.ggz.activities.CellSelectionActivity;
import com.eltenex.ggz.activities.LoginActivity;
import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.activities.ReceiveMsgActivity;
import com.eltenex.ggz.activities.UpdateMobileActivity;
import com.eltenex.ggz.activities.UserFeedBackActivity;
import com.eltenex.ggz.base.BasePage;
import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.tools.LoadingDialog;
import com.eltenex.ggz.tools.SharedPreferencesUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ++主界面更多模块
 * 
 */
public class MorePage extends BasePage {
	/**
	 * Loading dialog that both UserLogout callbacks dismiss once the request ends, whether it
	 * succeeds or fails.
	 */
	private LoadingDialog dialog;
	public MorePage(FragmentActivity activity) {
		super(activity);
	}

	@Override
	public void initData() {
		// Clearing the frame before adding means a repeated initData swaps in a fresh copy instead
		// of stacking two, and every field below is rebound to views of that copy.
		View v=View.inflate(activity, R.layout.fragment_recommen, null);
		flContent.removeAllViews();
		flContent.addView(v);
		prb_more_when=(ProgressBar) v.findViewById(R.id.prb_more_when);
		lLay_more_set=(LinearLayout) v.findViewById(R.id.lLay_more_set);
		lLay_more_mobile=(LinearLayout) v.findViewById(R.id.lLay_more_mobile);
		lLay_more_msg=(LinearLayout) v.findViewById(R.id.lLay_more_msg);
		txt_more_on_off=(TextView) v.findViewById(R.id.txt_more_on_off);
		lLay_more_switch=(LinearLayout) v.findViewById(R.id.lLay_more_switch);
		lLay_more_delete=(LinearLayout) v.findViewById(R.id.lLay_more_delete);
		lLay_more_help=(LinearLayout) v.findViewById(R.id.lLay_more_help);
		lLay_more_support=(LinearLayout) v.findViewById(R.id.lLay_more_support);
		lLay_more_about_me=(LinearLayout) v.findViewById(R.id.lLay_more_about_me);
		btn_more_out=(Button) v.findViewById(R.id.btn_more_out);
		// Each view gets its own onclick instance, but the class holds no state and dispatches
		// only on the clicked view's id, so all of them act the same.
		btn_more_out.setOnClickListener(new onclick());
		
		lLay_more_about_me.setOnClickListener(new onclick());
		lLay_more_support.setOnClickListener(new onclick());
		lLay_more_delete.setOnClickListener(new onclick());
		lLay_more_switch.setOnClickListener(new onclick());
		lLay_more_help.setOnClickListener(new onclick());
		lLay_more_msg.setOnClickListener(new onclick());
		lLay_more_mobile.setOnClickListener(new onclick());
		lLay_more_set.setOnClickListener(new onclick());
		//控件赋值
		receiveOnOff();
	}
	/**
	 * Sets the label from the stored flag: "1" shows the enabled text and "0" the disabled text,
	 * while null, empty or any other value leaves the label unchanged.
	 */
	public void receiveOnOff() {
		Log.e("-1", "-1");
		String rec_noti=SharedPreferencesUtils.Read_rec_noti(activity);
		if (rec_noti!=null && !rec_noti.equals(""))
		{
		if (rec_noti.equals("1")) {
			txt_more_on_off.setText("已开启");
		}else if(rec_noti.equals("0")){
			txt_more_on_off.setText("已关闭");
		}
		}
	}
	/**
	 * Sends the stored token. Only a JSON reply whose retCode is 2000 clears the token and starts
	 * the login screen; any other code keeps the token.
	 */
	private void UserLogout() {
		AjaxParams params=new AjaxParams();
		params.put("req_token",SharedPreferencesUtils.Read_req_token(activity));
		FinalHttp fh=new FinalHttp();
		fh.post("http://203.0.113.10:80/ggz5/UserLogout", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				try {
					// The response object is cast to String, so this callback expects the HTTP
					// library to deliver the body as text.
					JSONObject jsonObject=new JSONObject((String) t);
					int retCode = jsonObject.getInt("retCode");
					if (retCode==2000) {
						SharedPreferencesUtils.Save_req_token(activity, "");
						Intent it_login=new Intent(activity, LoginActivity.class);
						activity.startActivity(it_login);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after the try block, so the dialog is dismissed even when the reply was not
				// valid JSON or lacked retCode.
				super.onSuccess(t);
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code, not the request code, so any result of 200 delivered here
		// refreshes the label.
		switch (resultCode) {
		case 200:
			//控件赋值
			receiveOnOff();
			break;

		default:
			break;
		}
	}
	private TextView txt_more_on_off;
	private LinearLayout lLay_more_set;
	private LinearLayout lLay_more_mobile;
	private LinearLayout lLay_more_msg;
	private LinearLayout lLay_more_switch;
	private LinearLayout lLay_more_delete;
	private LinearLayout lLay_more_help;
	private LinearLayout lLay_more_support;
	private LinearLayout lLay_more_about_me;
	private Button btn_more_out;
	private ProgressBar prb_more_when;
	/**
	 * Shared dispatcher for all rows of the page; an id that matches no case does nothing.
	 */
	class onclick implements OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId())
			{
			//流量设置
			case R.id.lLay_more_set:
				CustomToast.showToast(activity, "待完成..",1000);
				break;
			//绑定手机
			case R.id.lLay_more_mobile:
				Intent it_mobile=new Intent(activity, UpdateMobileActivity.class);
				activity.startActivity(it_mobile);
				break;
			//消息接收
			case R.id.lLay_more_msg:
				Intent it_rec=new Intent(activity, ReceiveMsgActivity.class);
				// Started for a result, so the returning activity's result reaches
				// onActivityResult above and can refresh the on/off label.
				activity.startActivityForResult(it_rec, 200);
				break;
			//小区切换
			case R.id.lLay_more_switch:
				Intent it_cs=new Intent(activity, CellSelectionActivity.class);
				activity.startActivity(it_cs);
				break;
			//清除缓存
			case R.id.lLay_more_delete:
				CustomToast.showToast(activity, "清除成功",1000);
				break;
			//帮助
			case R.id.lLay_more_help:
				CustomToast.showToast(activity, "待完成..",1000);
				break;
			//给予支持
			case R.id.lLay_more_support:
				Intent it_sut=new Intent(activity, UserFeedBackActivity.class);
				activity.startActivity(it_sut);
				break;
			//关于我们
			case R.id.lLay_more_about_me:
				Intent intent = new Intent(activity, AboutMeActivity.class);
				activity.startActivity(intent);
				break;
			//退出登录
			case R.id.btn_more_out:
				// Logout here is done on the device only: the token is blanked before the login
				// screen starts, and no request goes to the server.
				SharedPreferencesUtils.Save_req_token(activity, "");
				Intent it_login=new Intent(activity, LoginActivity.class);
				activity.startActivity(it_login);
				break;
			}
		}
		
	}
}
