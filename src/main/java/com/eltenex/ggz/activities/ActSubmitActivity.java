/*
 * Sends one comment for an activity when the button is pressed. The request is a GET whose path
 * holds three values: the activity id read under the empty-string extra key that ActInfoActivity
 * sets, the user id from SharedPreferencesUtils.Read_uid, and the typed text. On retcode 2000 it
 * shows a success toast and closes the screen. Any other code does nothing.
 */
package com.eltenex.ggz.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.eltenex.ggz.utils.HttpResult;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/*
 *评论向下传消息的
 * */
public class ActSubmitActivity extends BaseActivity  {
	
	public EditText dt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pl);
		
		// Looked up before viewinit, because the click handler reads its text on every press.
		dt = (EditText) findViewById(R.id.editText1);
		viewinit();
	
	}
	
	private void viewinit() {
		SetTtile("");
		SetOnbackListener();
		Button button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {
		@Override
			public void onClick(View v) {

			AjaxParams params = new AjaxParams();
			FinalHttp fh = new FinalHttp();
			// Uri.encode percent-escapes the comment, so a space becomes %20 and a slash becomes
			// %2F. The text therefore stays a single path segment.
			fh.get("http://203.0.113.1/Home/App/addpl/aid/"+ getIntent().getStringExtra("") +"/uid/"+SharedPreferencesUtils.Read_uid(ActSubmitActivity.this)+"/plnr/"+Uri.encode(dt.getText().toString()),params, new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Gson gson = new Gson();
						HttpResult httpResult = gson.fromJson((String) t,HttpResult.class);
						int retcode = Integer.parseInt(httpResult.getRetcode());
						String msg = httpResult.getMsg();
						if (retcode == 2000) {
							CustomToast.showToast(getBaseContext(), "发表评论成功", 1000);
							ActSubmitActivity.this.finish();
						} 
					}
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// A network failure shows a toast and keeps the screen open, so the text
						// can be sent again.
						CustomToast.showToast(getBaseContext(), "", 1000);
					}
					});


			}
		});
	}
}
