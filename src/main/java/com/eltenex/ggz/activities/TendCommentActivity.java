/*
 * Comment screen for a warm item. Creation reads warm_id, shows the progress dialog and loads the
 * comment list. Publishing rejects empty text, shows the dialog and posts the comment with the
 * stored token. A 2000 reply triggers warmEvaQuery, which reloads the list and closes the dialog.
 * Every branch that ends a request chain calls Dissdialog, so each Showdialog is matched by
 * exactly one dismissal.
 */
package com.eltenex.ggz.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltenex.ggz.adapter.TendCommentAdapter;
import com.eltenex.ggz.bean.TendCommtBean;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.eltenex.ggz.utils.HttpResult;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class TendCommentActivity extends BaseActivity {

	/**
	 * 标识ID
	 */
	private String warm_id;
	/**
	 * 发表
	 */
	private TextView txt_tdcommt_publish;
	/**
	 * 评论的内容
	 */
	private EditText edtTxt_tdcommt_content;
	/**
	 * 评论列表
	 */
	private ListView lv_tdcommt_content;
	/**
	 * 评论Adapter
	 */
	private TendCommentAdapter tcAdapter;
	/**
	 * 评论数据List
	 */
	private List<TendCommtBean.GetTendCommt> gtData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tend_comment);
		viewInit();

		// Runs after viewInit because the query callback sets the adapter on lv_tdcommt_content.
		getParamMethod();
	}

	/**
	 * 初始化布局控件
	 */
	public void viewInit() {
		SetTtile("温情奉献评论");
		SetOnbackListener();
		edtTxt_tdcommt_content = (EditText) findViewById(R.id.edtTxt_tdcommt_content);
		txt_tdcommt_publish = (TextView) findViewById(R.id.txt_tdcommt_publish);
		txt_tdcommt_publish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an exactly empty string is rejected; whitespace-only text is still posted.
				if (edtTxt_tdcommt_content.getText().toString().equals("")) {
					showToast("请输入内容");
				} else {
					Showdialog();
					warmEva();
				}
			}
		});
		lv_tdcommt_content = (ListView) findViewById(R.id.lv_tdcommt_content);
	}

	/**
	 * 发表
	 */
	public void warmEva() {
		AjaxParams params = new AjaxParams();
		/**warm_id 标识   req_token token
		 * req_token   Token
		 * content    评论内容*/
		params.put("warm_id", warm_id);
		// The stored request token is sent with the comment.
		params.put("req_token", SharedPreferencesUtils.Read_req_token(this));
		params.put("content", edtTxt_tdcommt_content.getText().toString());
		FinalHttp fh = new FinalHttp();
		fh.post("http://203.0.113.2:80/ggz5/WarmEva", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("服务端返回结果", (String) t);
				Gson gs = new Gson();
				HttpResult httpResult = gs.fromJson((String) t, HttpResult.class);
				int retCode = Integer.parseInt(httpResult.getRetCode());
				String msg = httpResult.getMsg();
				switch (retCode) {
				case 2000:
					// The dialog stays open here; warmEvaQuery's callback dismisses it after the
					// list is reloaded. The input box is not cleared.
					warmEvaQuery(warm_id);
					break;
				default:
					Dissdialog();
					showToast(msg);
					break;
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

	/**
	 * Must run before any warmEva call, because warm_id is assigned only here.
	 */
	public void getParamMethod() {
		warm_id = getIntent().getStringExtra("warm_id");
		Showdialog();
		warmEvaQuery(warm_id);
	}

	/**
	 * 温情奉献评论列表查询
	 */
	public void warmEvaQuery(String warm_id) {
		AjaxParams params = new AjaxParams();
		/** warm_id */
		params.put("warm_id", warm_id);
		FinalHttp fh = new FinalHttp();
		fh.post("http://203.0.113.2:80/ggz5/WarmEvaQuery", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("评论列表返回结果", (String) t);
				Gson gs = new Gson();
				HttpResult httpResult = gs.fromJson((String) t, HttpResult.class);
				int RetCode = Integer.parseInt(httpResult.getRetCode());
				String msg = httpResult.getMsg();
				switch (RetCode) {
				case 2000:
					TendCommtBean tcb = gs.fromJson((String) t, TendCommtBean.class);
					// A null or empty list keeps the previous adapter, so the list shown does not
					// change.
					if (tcb.data != null && tcb.data.size() > 0) {
						gtData = tcb.data;
						tcAdapter = new TendCommentAdapter(TendCommentActivity.this, gtData);
						lv_tdcommt_content.setAdapter(tcAdapter);
					}
					break;
				default:
					showToast(msg);
					break;
				}
				// Placed after the switch so the dialog is dismissed for both the success code and
				// any other code.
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
}
