/*
 * Shows which licence plate tail numbers are restricted in Beijing on the current day. Xianxing
 * runs once when the screen opens and again each time the query button is pressed. Each run shows
 * the loading dialog and sends a GET with the city and today's date. On reply it either fills the
 * five text views or shows the service's message.
 */
package com.eltenex.ggz.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltenex.ggz.bean.Xianxingbean;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 尾号限行：打开即查询北京今天的限行尾号，点“查询”重新查询。
 */
public class LimitnumberActivity extends BaseActivity {
	private TextView tv1, tv2, tv3, tv4, tv5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_limitnumber);
		SetTtile("尾号限行");
		SetOnbackListener();
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv5 = (TextView) findViewById(R.id.tv5);
		aq.find(R.id.okk).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Xianxing();
			}
		});
		Xianxing();
	}

	private void Xianxing() {
		Showdialog();
		AjaxParams params = new AjaxParams();
		params.put("city", "beijing");
		// The date comes from the device clock in yyyy-MM-dd form with zero-padded month and day,
		// so "today" is whatever the phone reports.
		params.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		FinalHttp http = new FinalHttp();
		http.get("http://api.jisuapi.com/vehiclelimit/query?appkey=YOUR_JISU_API_KEY", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Dissdialog();
				try {
					JSONObject object = new JSONObject((String) t);
					// status 为 0 表示查询成功
					if (object.getInt("status") == 0) {
						// The body is parsed twice: first as a JSONObject to read status and msg,
						// then by Gson into Xianxingbean for the display fields.
						Xianxingbean.Result result = getGs().fromJson((String) t, Xianxingbean.class).result;
						tv1.setText(result.cityname);
						tv2.setText(result.date + " " + result.week);
						tv3.setText("今日限行尾号：" + result.number);
						tv4.setText(result.numberrule);
						tv5.setText(result.summary);
					} else {
						showToast(object.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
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
