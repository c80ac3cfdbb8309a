/*
 * Voting screen. getPl loads the vote options for the activity id passed in the intent and fills
 * the list. Tapping an option opens a confirmation dialog. Confirming sends the vote with that
 * option's id, and a 2000 result closes the screen. Cancelling also closes the screen.
 */
package com.eltenex.ggz.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.eltenex.ggz.adapter.TPAdapter;
import com.eltenex.ggz.bean.MyOrderbean;
import com.eltenex.ggz.bean.QureyPoliceBean;
import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.utils.HttpResult;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class TPActivity extends BaseActivity {

	public ListView listView;
	/**
	 * Vote options, set only when the server returns a non-empty list. The click handler indexes
	 * it by row position.
	 */
	public List<QureyPoliceBean.GetQureyPolice> gqData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_toupiao);
		listView = (ListView) findViewById(R.id.liv_article_content);
		getPl();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is copied into a final local so the nested dialog and HTTP
				// callbacks can use it.
				final int tempindex = position;
				AlertDialog.Builder builder = new AlertDialog.Builder(TPActivity.this);
				builder.setTitle("是否确认投票:" + gqData.get(tempindex).title);
				builder.setPositiveButton("确认投票", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						AjaxParams params = new AjaxParams();
						FinalHttp fh = new FinalHttp();
						// The vote is a GET with the option id in the path; params is empty.
						fh.get("http://203.0.113.1/Home/App/toupiao/id/" + gqData.get(tempindex).id, params, new AjaxCallBack<Object>() {

							@Override
							public void onSuccess(Object t) {
								super.onSuccess(t);
								Log.e("查询结果", (String) t);
								MyOrderbean mb = getGs().fromJson((String) t, MyOrderbean.class);
								// Only the retcode field of MyOrderbean is read. 2000 shows
								// success and finishes the activity; any other value shows a
								// failure toast and the screen stays open.
								if (mb.retcode == 2000) {
									showToast("投票成功");
									finish();
								} else {
									showToast("投票失败");
								}
							}

							@Override
							public void onFailure(Throwable t, int errorNo, String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								showToast("网络开小差,请重试");
							}

						});
					}
				});

				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Cancelling closes the whole voting screen, not just the dialog.
						finish();
					}
				});
				builder.show();
			}

		});
	}

	public TPAdapter qpAdapter;

	public void getPl() {
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.1/Home/App/hdtoupiao/aid/" + getIntent().getStringExtra("id"), params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("查询警察返回结果", (String) t);
				Gson gs = new Gson();
				HttpResult htr = gs.fromJson((String) t, HttpResult.class);
				// Only code 2000 is handled. Any other code leaves the list unfilled and shows no
				// message.
				int retcode = Integer.parseInt(htr.getRetcode());
				String msg = htr.getMsg();

				switch (retcode) {
				case 2000:
					QureyPoliceBean qpb = gs.fromJson((String) t, QureyPoliceBean.class);
					// A null or empty option list leaves the ListView without an adapter.
					if (qpb.data != null && qpb.data.size() > 0) {
						gqData = qpb.data;
						qpAdapter = new TPAdapter(TPActivity.this, gqData);
						listView.setAdapter(qpAdapter);
					}
					break;
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				CustomToast.showToast(getBaseContext(), "网络出现状况，请检查网络", 1000);
			}
		});
	}
}
