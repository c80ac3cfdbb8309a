/*
 * Picks an address one level at a time and returns it to the caller. Each tap on a row appends the
 * region name to txt_xq, bumps index, relabels txt_xq1 and loads the child regions using the
 * tapped region_id as pid. The tap made at index 3 appends the last name and returns the whole
 * text under "addr" with result code 1000. onResume loads the top level, pid "0", while nothing
 * has been picked yet.
 */
package com.eltenex.ggz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenex.ggz.adapter.RZAdapter;
import com.eltenex.ggz.bean.Addressbean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class RZActivity extends BaseActivity {
	private ListView address_lv;
	private List<Addressbean.Data> addresslist=new ArrayList<Addressbean.Data>();
	private RZAdapter adapter;
	private TextView txt_xq,txt_xq1;
	/**
	 * Number of levels already picked, from 0 to 3; it decides how a tap edits txt_xq and which
	 * label follows.
	 */
	private int index;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rz);
		
		Viewinit();
	}
	
	private void Viewinit() {
		address_lv=(ListView) findViewById(R.id.address_lv);
		txt_xq=(TextView) findViewById(R.id.txt_xq);
		txt_xq1=(TextView) findViewById(R.id.txt_xq1);
		//返回上一级
		aq.find(R.id.titlebar_back).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		address_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				String name = addresslist.get(position).region_name;
				String id = addresslist.get(position).region_id;
				// Names are joined with "-" except the last one, so picking A, B, C, D gives
				// "A-B-C-D".
				if(index==0){
					txt_xq.setText(name +"-");
				} else if (3 == index) {
					txt_xq.setText(txt_xq.getText().toString() + name);
					Intent data = new Intent();
					data.putExtra("addr", txt_xq.getText().toString());
					setResult(1000, data);
					finish();
					// Returns before index++ and the next query, since this is the last level.
					return;
				}else{
					txt_xq.setText(txt_xq.getText().toString() +name +"-");
				}
				
				index++;
				switch (index) {
				case 1://楼号
					txt_xq1.setText("楼栋");
					break;
				case 2:
					txt_xq1.setText("单元");
					break;
				case 3:
					txt_xq1.setText("门牌");
					break;
				default:
					break;
				}
				
				//查询下一级地址
				UserAddressQuery(id);
			}
		});
	}

	
	/**
	 * 	查询下级地址数据
	 */
	private void UserAddressQuery(String pid){
		AjaxParams params = new AjaxParams();
		params.put("pid", pid);
		new FinalHttp().post("http://203.0.113.20/Home/App/getcommunity", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				Addressbean bean=getGs().fromJson((String) t, Addressbean.class);
				if(bean.retcode==2000){
					// The old list is cleared and then replaced by the reply's list, and a fresh
					// RZAdapter rebinds the view; a retcode other than 2000 keeps the previous
					// rows.
					addresslist.clear();
					addresslist=bean.data;
					adapter=new RZAdapter(addresslist, RZActivity.this);
					address_lv.setAdapter(adapter);
				}
				super.onSuccess(t);
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showToast("网络出现状况，请检查网络");
			}
		});
	}
	
	 @Override
	protected void onResume() {
		 if (index == 0) {// 选到一半回来时留在当前这一级
			 UserAddressQuery("0");
		 }
		super.onResume();
	}
}
