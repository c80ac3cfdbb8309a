/*
 * Lets the user post a comment on a residents' committee, identified by the jid extra, and then
 * rerun the comment query. onCreate wires the views, then getParamMethod reads jid and runs
 * JWHEvaQuery. Tapping publish posts the text through JWHEva, which on success chains into
 * JWHEvaQuery. Both requests send the stored req_token. A loading dialog opened before each
 * request is closed by whichever callback ends the chain.
 */
package com.eltenex.ggz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.eltenex.ggz.utils.HttpResult;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class CommentSnsActivity extends BaseActivity {
	/**
	 * Read once from the intent in getParamMethod and sent with both requests. If the extra is
	 * missing, it stays null.
	 */
	private String jid;
	private EditText edtTxt_comsns_content;
	private TextView txt_comsns_publish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comment_sns);
		viewInit();
		getParamMethod();
	}

	public void viewInit() {
		SetTtile("评论居委会");
		SetOnbackListener();
		edtTxt_comsns_content = (EditText) findViewById(R.id.edtTxt_comsns_content);
		txt_comsns_publish = (TextView) findViewById(R.id.txt_comsns_publish);
		txt_comsns_publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is not closed here. After a successful post JWHEvaQuery closes it; on
				// other outcomes JWHEva's own callbacks do.
				Showdialog();
				JWHEva();
			}
		});
	}
	public void JWHEva() {
		// 创建Ajax对象,实例化FinalHttp对象
		// 用fh向URL发送请求,请求需要传递params参数,设置回调监听 ajax请求后台，post提交
		AjaxParams params = new AjaxParams();
		params.put("req_token", SharedPreferencesUtils.Read_req_token(this));
		params.put("jid", jid);
		// The text is sent exactly as typed, so an empty box still posts.
		params.put("content", edtTxt_comsns_content.getText().toString());
		FinalHttp fh = new FinalHttp();
		fh.post("http://203.0.113.1:80/ggz5/JWHEva", params, new AjaxCallBack<Object>() {
			// 请求成功
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("评论服务端返回结果", (String) t);
				Gson gson = new Gson();
				HttpResult hr = gson.fromJson((String) t, HttpResult.class);
				// The response must be a JSON string whose RetCode is decimal text, since parseInt
				// throws on anything else. 2000 marks success.
				int RetCode = Integer.parseInt(hr.getRetCode());
				String msg = hr.getMsg();
				if (RetCode == 2000) {
					// Dissdialog is skipped on this path because JWHEvaQuery dismisses the same
					// dialog when its own request finishes.
					JWHEvaQuery();
				} else {
					CustomToast.showToast(CommentSnsActivity.this.getBaseContext(), msg, 1000);
					Dissdialog();
				}
				}
				//获取失败的执行的方法
				@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// On a network failure the dialog closes and a fixed message is shown
							// instead of the server's msg.
							Dissdialog();
							CustomToast.showToast(CommentSnsActivity.this.getBaseContext(),"网络出现状况，请检查网络", 1000);		
						}
					});
	}

	public void getParamMethod() {
		Intent intent = getIntent();
		jid = intent.getStringExtra("jid");
		Showdialog();
		JWHEvaQuery();
	}
	
	public void JWHEvaQuery() {
		// 创建Ajax对象,实例化FinalHttp对象
		// 用fh向URL发送请求,请求需要传递params参数,设置回调监听 ajax请求后台，post提交
		AjaxParams params = new AjaxParams();
		params.put("req_token",SharedPreferencesUtils.Read_req_token(this));
		params.put("jid", jid);
		FinalHttp fh = new FinalHttp();
		fh.post("http://203.0.113.1:80/ggz5/JWHEvaQuery", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// 请求成功后的执行方法
				Log.e("查询评论列表返回结果", (String) t);
				Gson gson = new Gson();
	        	HttpResult hr= gson.fromJson((String) t, HttpResult.class);
	        	int RetCode=Integer.parseInt(hr.getRetCode());
	        	String msg=hr.getMsg();
	        	// Both branches show the server's msg, and the dialog is closed on either outcome.
	        	if (RetCode==2000) {
					CustomToast.showToast(CommentSnsActivity.this.getBaseContext(), msg, 1000);
				} else {
					CustomToast.showToast(CommentSnsActivity.this.getBaseContext(),msg, 1000);
				}
	        	Dissdialog();
			}
			// 获取失败的执行的方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Dissdialog();
				CustomToast.showToast(CommentSnsActivity.this.getBaseContext(),"网络出现状况，请检查网络", 1000);
			}
		});
	}
	
}
