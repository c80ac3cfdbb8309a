/*
 * Shows the user's property enquiries with their replies and lets the user submit a new one.
 * onCreate loads the list through wyzxQuery. The 我要咨询 button opens a dialog whose send button
 * calls wyzxInsert. A successful insert calls wyzxQuery again, so the list refreshes and the
 * Showdialog started before the insert is closed at the end of that query.
 */
package com.eltenex.ggz.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenex.ggz.adapter.WYAdapter;
import com.eltenex.ggz.bean.QureyPoliceBean;
import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.eltenex.ggz.utils.BaseDialog;
import com.eltenex.ggz.utils.HttpResult;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Description: 物业咨询（我的咨询及物业反馈，提交新的咨询）
 */
public class WYZXActivity extends BaseActivity {
	private ListView lv;
	private TextView zxtv;//我要咨询

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wyzx_activity);
		SetTtile("物业咨询");
		SetOnbackListener();
		lv = (ListView) findViewById(R.id.lv);
		zxtv = (TextView) findViewById(R.id.zxtv);
		// The dialog is cancelable; its send button is wired only after the dialog is shown, and
		// each tap of zxtv builds a new dialog.
		zxtv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View view = View.inflate(WYZXActivity.this, R.layout.activity_submitzx, null);
				final EditText editText1 = (EditText) view.findViewById(R.id.editText1);
				Button button1 = (Button) view.findViewById(R.id.button1);
				final Dialog builder = new BaseDialog(WYZXActivity.this);
				builder.setCancelable(true);
				builder.setContentView(view);
				builder.show();
				button1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Input is trimmed, so whitespace-only text counts as empty and the dialog
						// stays open.
						if (editText1.getText().toString().trim().equals("")) {
							CustomToast.showToast(getBaseContext(), "请输入咨询内容", 1000);
						} else {
							// Showdialog is called here instead of inside wyzxInsert; the matching
							// Dissdialog comes from the insert failure branches or from the
							// follow-up wyzxQuery.
							builder.dismiss();
							Showdialog();
							wyzxInsert(editText1.getText().toString().trim());
						}
					}
				});
			}
		});
		Showdialog();
		wyzxQuery();
	}

	/**
	 * 我的咨询查询
	 */
	public void wyzxQuery() {
		AjaxParams params = new AjaxParams();
		// The stored req_token identifies the user to the server; the same token is sent with the
		// insert.
		params.put("req_token", SharedPreferencesUtils.Read_req_token(this));
		new FinalHttp().post("http://203.0.113.10:80/ggz5/WYZXQuery", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("物业咨询返回结果", (String) t);
				HttpResult hresult = getGs().fromJson((String) t, HttpResult.class);
				// retCode arrives as a string and is parsed to int, where 2000 means success. The
				// body is parsed twice, first as HttpResult for code and message, then as
				// QureyPoliceBean for the list.
				if (Integer.parseInt(hresult.getRetCode()) == 2000) {
					QureyPoliceBean bean = getGs().fromJson((String) t, QureyPoliceBean.class);
					// When data is null the current adapter stays, so earlier rows remain visible.
					if (bean.data != null) {
						lv.setAdapter(new WYAdapter(WYZXActivity.this, bean.data));
					}
				} else {
					showToast(hresult.getMsg());
				}
				// Dissdialog runs after either branch, which also ends the Showdialog started
				// before an insert.
				Dissdialog();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Dissdialog();
				showToast("网络出现状况，请检查网络");
			}
		});
	}

	/**
	 * 提交咨询
	 */
	public void wyzxInsert(String content) {
		AjaxParams params = new AjaxParams();
		params.put("req_token", SharedPreferencesUtils.Read_req_token(this));
		params.put("content", content);
		new FinalHttp().post("http://203.0.113.10:80/ggz5/WYZXInsert", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("提交咨询返回结果", (String) t);
				HttpResult hresult = getGs().fromJson((String) t, HttpResult.class);
				// The server message is shown whether or not the insert succeeded.
				showToast(hresult.getMsg());
				if (Integer.parseInt(hresult.getRetCode()) == 2000) {
					// Success reloads the list, and that query calls Dissdialog itself; any other
					// code calls Dissdialog here.
					wyzxQuery();
				} else {
					Dissdialog();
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
