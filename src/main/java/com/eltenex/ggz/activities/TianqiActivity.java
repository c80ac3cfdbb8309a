/*
 * Looks up today's weather for a city typed by the user. Chengshi sends the name to a city-list
 * service and, if any match comes back, passes the first match's area id to Tianqi. Tianqi
 * requests that city's weather and fills six text views. The loading dialog is opened in Chengshi
 * and stays up across both requests, and whichever step ends the chain closes it.
 */
package com.eltenex.ggz.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltenex.ggz.bean.TianqiCitybean;
import com.eltenex.ggz.bean.Tiqnqibean;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 天气查询：输入城市名，先查城市列表得到城市编号，再按编号查该城市今天的天气。
 */
public class TianqiActivity extends BaseActivity {
	private EditText ed_1;
	private TextView txt_1, txt_2, txt_3, txt_4, txt_5, txt_6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tianqi);
		SetTtile("天气查询");
		SetOnbackListener();
		ed_1 = (EditText) findViewById(R.id.ed_1);
		txt_1 = (TextView) findViewById(R.id.txt_1);
		txt_2 = (TextView) findViewById(R.id.txt_2);
		txt_3 = (TextView) findViewById(R.id.txt_3);
		txt_4 = (TextView) findViewById(R.id.txt_4);
		txt_5 = (TextView) findViewById(R.id.txt_5);
		txt_6 = (TextView) findViewById(R.id.txt_6);
		aq.find(R.id.ok).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank or all-space input is rejected before any request is sent.
				if (ed_1.getText().toString().trim().equals("")) {
					showToast("请输入您要查询的城市");
				} else {
					Chengshi();
				}
			}
		});
	}

	// 查询城市编号
	private void Chengshi() {
		Showdialog();
		AjaxParams params = new AjaxParams();
		params.put("cityname", ed_1.getText().toString().trim());
		FinalHttp http = new FinalHttp();
		// Both requests send the API key as an apikey header, not as a query parameter.
		http.addHeader("apikey", "YOUR_BAIDU_API_KEY");
		http.get("http://apis.baidu.com/apistore/weatherservice/citylist", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				TianqiCitybean bean = getGs().fromJson((String) t, TianqiCitybean.class);
				// Only the first match is used, so a name that matches several cities gets the
				// first one in the order the service returns.
				if (bean.retData != null && bean.retData.size() > 0) {
					Tianqi(bean.retData.get(0).area_id);
				} else {
					// This branch ends the chain, so it closes the dialog; the success branch
					// leaves the dialog open for Tianqi.
					Dissdialog();
					showToast("没有查询到该城市");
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

	// 查询城市今天的天气
	private void Tianqi(String cityid) {
		AjaxParams params = new AjaxParams();
		params.put("cityid", cityid);
		FinalHttp http = new FinalHttp();
		http.addHeader("apikey", "YOUR_BAIDU_API_KEY");
		http.get("http://apis.baidu.com/apistore/weatherservice/cityid", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Dissdialog();
				Tiqnqibean.RetData data = getGs().fromJson((String) t, Tiqnqibean.class).retData;
				// A reply with no retData or no city name is treated as no data, and nothing on
				// screen changes.
				if (data == null || data.city == null) {
					showToast("没有查询到数据");
					return;
				}
				txt_1.setText(data.city + "  " + data.date + " " + data.time + "发布");
				txt_2.setText(data.weather);
				txt_3.setText("当前温度：" + data.temp + "℃");
				// Low and high temperatures come from l_tmp and h_tmp, so values 3 and 12 are
				// shown as 3℃ ~ 12℃.
				txt_4.setText("气温：" + data.l_tmp + "℃ ~ " + data.h_tmp + "℃");
				txt_5.setText(data.WD + " " + data.WS);
				txt_6.setText("日出 " + data.sunrise + "  日落 " + data.sunset);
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
