/*
 * Shows the community service list. onCreate opens the loading dialog, and serviceQuery posts an
 * empty parameter set. On retCode 2000 the data list goes to QureyPoliceAdapter; otherwise the
 * server message is shown. This screen sets up its own title text and back image instead of using
 * the BaseActivity title helpers.
 */
package com.eltenex.ggz.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenex.ggz.adapter.QureyPoliceAdapter;
import com.eltenex.ggz.bean.QureyPoliceBean;
import com.eltenex.ggz.utils.HttpResult;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Description: 社区服务列表（名称、电话、简介，可直接拨打）
 */
public class ServiceActivity extends BaseActivity {
	private TextView text_service_view;
	private ImageView img_service_back;
	private ListView lv_service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);
		text_service_view = (TextView) findViewById(R.id.text_service_view);
		text_service_view.setText("社区服务");
		img_service_back = (ImageView) findViewById(R.id.img_service_back);
		img_service_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_service = (ListView) findViewById(R.id.lv_service);
		// The dialog is opened here rather than in serviceQuery, and both of serviceQuery's
		// callbacks close it.
		Showdialog();
		serviceQuery();
	}

	/**
	 * 服务列表查询
	 */
	public void serviceQuery() {
		new FinalHttp().post("http://203.0.113.10:80/ggz5/ServiceQuery", new AjaxParams(), new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("服务列表返回结果", (String) t);
				HttpResult hresult = getGs().fromJson((String) t, HttpResult.class);
				if (Integer.parseInt(hresult.getRetCode()) == 2000) {
					QureyPoliceBean bean = getGs().fromJson((String) t, QureyPoliceBean.class);
					// A retCode of 2000 with null data leaves the list empty and shows no message.
					if (bean.data != null) {
						lv_service.setAdapter(new QureyPoliceAdapter(ServiceActivity.this, bean.data));
					}
				} else {
					showToast(hresult.getMsg());
				}
				// Dismissed after either branch, so the dialog stays up while the adapter is being
				// built.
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
