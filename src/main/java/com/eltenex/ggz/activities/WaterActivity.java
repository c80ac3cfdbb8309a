/*
 * Walks the user through a six-level cascading choice for a utility bill payment: province, city,
 * recharge type, paying company, pay mode and product. Tapping a level's TextView hides the form
 * ScrollView, shows list1 and calls the matching requestN. That request fetches the level over
 * HTTP, sending the ids already chosen above it, and fills list1 with names. Tapping a row stores
 * the picked bean in the matching *sele field, clears every lower level and brings the form back.
 * The shared int index tells the row listener which level list1 is showing, and the confirm button
 * opens WaterInfoActivity only once all six picks exist.
 */
package com.eltenex.ggz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltenex.ggz.adapter.WaterAdapter;
import com.eltenex.ggz.bean.WaterBean1;
import com.eltenex.ggz.bean.WaterBean2;
import com.eltenex.ggz.bean.WaterBean3;
import com.eltenex.ggz.bean.WaterBean4;
import com.eltenex.ggz.bean.WaterBean5;
import com.eltenex.ggz.bean.WaterBean6;
import com.eltenex.ggz.tools.CustomToast;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class WaterActivity extends BaseActivity {
	
	/**
	 * Each of these TextViews shows the current pick for its level and opens that level's list
	 * when tapped; an empty label means that level is unpicked.
	 */
	public TextView textView1; //省份
	public TextView textView2; //城市
	public TextView textView3; //充值类型
	public TextView textView4; //缴费单位
	public TextView textView5; //缴费方式
	public TextView textView6; //充值产品
	
	/**
	 * Last parsed reply for each level, replaced by the matching requestN on success. The row
	 * listener reads them to turn a tapped position back into a bean, so each must hold the same
	 * list the visible rows were built from.
	 */
	public WaterBean1 bean1;
	public WaterBean2 bean2;
	public WaterBean3 bean3;
	public WaterBean4 bean4;
	public WaterBean5 bean5;
	public WaterBean6 bean6;
	
	/**
	 * Level currently shown in list1, from 1 to 6. It is set before the request starts, so it
	 * already names the level while the reply is pending. It starts at 0, which matches no branch,
	 * but list1 has no rows until a tap sets it.
	 */
	public int index;
	
	/**
	 * Current pick per level; null means unpicked, which blocks every level below it and the
	 * confirm button.
	 */
	public WaterBean1 bean1sele;
	public WaterBean2 bean2sele;
	public WaterBean3 bean3sele;
	public WaterBean4 bean4sele;
	public WaterBean5 bean5sele;
	public WaterBean6 bean6sele;
	
	public ListView list1;
	/**
	 * Rebuilt for every reply and holds only display names, in the same order as the bean list
	 * they came from.
	 */
	private WaterAdapter cateAdapter;
	
	public ScrollView scro;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_water);		
		SetTtile("水电煤缴费");		
		SetOnbackListener();		
				
        textView1=(TextView)findViewById(R.id.textView1);
        textView2=(TextView)findViewById(R.id.textView2);
        textView3=(TextView)findViewById(R.id.textView3);
        textView4=(TextView)findViewById(R.id.textView4);
        textView5=(TextView)findViewById(R.id.textView5);
        textView6=(TextView)findViewById(R.id.textView6);
        
        // Province and city start preselected, so the user can open the third level at once; their
        // ids are sent later as provid and cityid.
        bean1sele=new WaterBean1();
        bean1sele.setProvinceName("北京");
        bean1sele.setProvinceId("v1953");
        
        bean2sele=new WaterBean2();
        bean2sele.setCityName("北京");
        bean2sele.setCityId("v1954");
        
        textView1.setText("北京");
        textView2.setText("北京");
        
        scro=(ScrollView)findViewById(R.id.scro);
        list1=(ListView)findViewById(R.id.list1);
       
        // Row taps: the position indexes the bean list of the level named by index.
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 改了上面一级，下面几级要重新选
				if(index<2){ bean2sele=null; textView2.setText(""); }
				// Worked case: a pick at index 3 passes index<4, index<5 and index<6, so levels 4
				// to 6 are cleared while 1 to 3 keep their values, then level 3 is overwritten
				// below. A pick at index 6 clears nothing, and a pick at index 1 clears 2 to 6.
				// This happens even when the same row as before is chosen again.
				if(index<3){ bean3sele=null; textView3.setText(""); }
				if(index<4){ bean4sele=null; textView4.setText(""); }
				if(index<5){ bean5sele=null; textView5.setText(""); }
				if(index<6){ bean6sele=null; textView6.setText(""); }
				// Exactly one branch runs for index 1 to 6. The position is in range because the
				// adapter was built from this same list, in the same order.
				if(index==1){
					WaterBean1 temp=bean1.getData().getProvince().get(position);
					bean1sele=temp;
					textView1.setText(bean1sele.getProvinceName());
				}else if(index==2){
					WaterBean2 temp=bean2.getData().getCity().get(position);
					bean2sele=temp;
					textView2.setText(bean2sele.getCityName());
				}else if(index==3){
					WaterBean3 temp=bean3.getData().getPayProject().get(position);
					bean3sele=temp;
					textView3.setText(bean3sele.getPayProjectName());
				}else if(index==4){
					WaterBean4 temp=bean4.getData().getPayUnit().get(position);
					bean4sele=temp;
					textView4.setText(bean4sele.getPayUnitName());
				}else if(index==5){
					WaterBean5 temp=bean5.getData().getPayMode().get(position);
					bean5sele=temp;
					textView5.setText(bean5sele.getPayModeName());
				}else if(index==6){
					WaterBean6 temp=bean6.getData().getCard().get(position);
					bean6sele=temp;
					textView6.setText(bean6sele.getProductName());
				}
				
				// Returns to the form whichever level was picked.
				scro.setVisibility(ScrollView.VISIBLE);
		        list1.setVisibility(ListView.GONE);
		        list1.setAdapter(null);// 下次打开时等新的一级到了再显示
			}
		});
        
        // Level 1 needs no earlier pick, so it opens straight away.
        textView1.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				 // The list is shown before the reply arrives. Until then it has no rows, because
				 // the adapter is null at start and is cleared after every pick.
				 scro.setVisibility(ScrollView.GONE);
			     list1.setVisibility(ListView.VISIBLE);
			     index=1;
				 request1();
			}
		});
        
        textView2.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Each level checks the levels above it in order and toasts the first one missing,
				// so the requestN it calls never reads a null pick.
				if(bean1sele==null){
					CustomToast.showToast(WaterActivity.this, "请选择省份", 100);
				}else{
					 scro.setVisibility(ScrollView.GONE);
				     list1.setVisibility(ListView.VISIBLE);
				     index=2;
					 request2();
				}
			}
		});
        
        textView3.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(bean1sele==null){
					CustomToast.showToast(WaterActivity.this, "请选择省份", 100);
				}else if(bean2sele==null){
					CustomToast.showToast(WaterActivity.this, "请选择城市", 100);
				}else{
					 scro.setVisibility(ScrollView.GONE);
				     list1.setVisibility(ListView.VISIBLE);
				     index=3;
					 request3();
				}
			}
		});
        
        textView4.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(bean1sele==null){
					CustomToast.showToast(WaterActivity.this, "请选择省份", 100);
				}else if(bean2sele==null){
					CustomToast.showToast(WaterActivity.this, "请选择城市", 100);
				}else if(bean3sele==null){
					CustomToast.showToast(WaterActivity.this, "请选择充值类型", 100);
				}else{
					 scro.setVisibility(ScrollView.GONE);
				     list1.setVisibility(ListView.VISIBLE);
				     index=4;
					 request4();
				}
			}
		});
        
        textView5.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(bean1sele==null){
					CustomToast.showToast(WaterActivity.this, "请选择省份", 100);
				}else if(bean2sele==null){
					CustomToast.showToast(WaterActivity.this, "请选择城市", 100);
				}else if(bean3sele==null){
					CustomToast.showToast(WaterActivity.this, "请选择充值类型", 100);
				}else if(bean4sele==null){
					CustomToast.showToast(WaterActivity.this, "请选择缴费单位", 100);
				}else{
					 scro.setVisibility(ScrollView.GONE);
				     list1.setVisibility(ListView.VISIBLE);
				     index=5;
					 request5();
				}
			}
		});
        
        textView6.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(bean1sele==null){
					CustomToast.showToast(WaterActivity.this, "请选择省份", 100);
				}else if(bean2sele==null){
					CustomToast.showToast(WaterActivity.this, "请选择城市", 100);
				}else if(bean3sele==null){
					CustomToast.showToast(WaterActivity.this, "请选择充值类型", 100);
				}else if(bean4sele==null){
					CustomToast.showToast(WaterActivity.this, "请选择缴费单位", 100);
				}else if(bean5sele==null){
					CustomToast.showToast(WaterActivity.this, "请选择缴费方式", 100);
				}else{
					 scro.setVisibility(ScrollView.GONE);
				     list1.setVisibility(ListView.VISIBLE);
				     index=6;
					 request6();
				}
			}			
		});
        
        Button btn_ok=(Button)findViewById(R.id.btn_ok);
        // Runs the same chain of checks as the level taps, ending with the product. The Intent
        // carries no extras.
        btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bean1sele==null){
					CustomToast.showToast(WaterActivity.this, "请选择省份", 100);
				}else if(bean2sele==null){
					CustomToast.showToast(WaterActivity.this, "请选择城市", 100);
				}else if(bean3sele==null){
					CustomToast.showToast(WaterActivity.this, "请选择充值类型", 100);
				}else if(bean4sele==null){
					CustomToast.showToast(WaterActivity.this, "请选择缴费单位", 100);
				}else if(bean5sele==null){
					CustomToast.showToast(WaterActivity.this, "请选择缴费方式", 100);
				}else if(bean6sele==null){
					CustomToast.showToast(WaterActivity.this, "请选择充值产品", 100);
				}else{
					Intent intent=new Intent(WaterActivity.this,WaterInfoActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * Fetches the province list with no query parameters and shows its names.
	 */
	public void request1(){
		AjaxParams params=new AjaxParams();
		// Every requestN builds its own client and sets the same three headers on it.
		FinalHttp finalHttp=new FinalHttp();
		finalHttp.addHeader("content-type", "application/json");
		finalHttp.addHeader("accept", "application/json");
		finalHttp.addHeader("apix-key", "YOUR_APIX_KEY");
		// The callback runs when the reply arrives; the body is cast to String, logged and parsed
		// with Gson.
		finalHttp.get("http://p.apix.cn/apixlife/pay/utility/query_province", params,
				new AjaxCallBack<Object>() {
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("返回结果：", (String) t);
						Gson gson = new Gson();
						// bean1 is replaced before the new adapter is set, so the row listener
						// reads the same list the rows came from.
						bean1= gson.fromJson((String) t, WaterBean1.class);
						
						// Names are added in list order, so row i shows element i of the province
						// list.
						List<String> list = new ArrayList<String>();
			            WaterBean1 temp;
			            String name;
			            for (int i = 0; i < bean1.getData().getProvince().size(); i++) {
			            	temp=bean1.getData().getProvince().get(i);
			            	name = temp.getProvinceName();
			                list.add(name);
			            }
			            cateAdapter = new WaterAdapter(list,WaterActivity.this);
			            list1.setAdapter(cateAdapter);
					}

					// On failure only a toast appears; list1 stays shown with no rows and the form
					// stays hidden until a row is picked.
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showToast("网络出现状况");
					}
				});
	}
	
	/**
	 * Fetches the cities of the picked province, sent as provid.
	 */
	public void request2(){
		AjaxParams params=new AjaxParams();
		params.put("provid", bean1sele.getProvinceId());
		FinalHttp finalHttp=new FinalHttp();
		finalHttp.addHeader("content-type", "application/json");
		finalHttp.addHeader("accept", "application/json");
		finalHttp.addHeader("apix-key", "YOUR_APIX_KEY");
		finalHttp.get("http://p.apix.cn/apixlife/pay/utility/query_city", params,
				new AjaxCallBack<Object>() {
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("返回结果：", (String) t);
						Gson gson = new Gson();
						bean2= gson.fromJson((String) t, WaterBean2.class);
						
						List<String> list = new ArrayList<String>();
			            WaterBean2 temp;
			            String name;
			            for (int i = 0; i < bean2.getData().getCity().size(); i++) {
			            	temp=bean2.getData().getCity().get(i);
			            	name = temp.getCityName();
			                list.add(name);
			            }
			            cateAdapter = new WaterAdapter(list,WaterActivity.this);
			            list1.setAdapter(cateAdapter);
					}

					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showToast("网络出现状况");
					}
				});
	}
	
	/**
	 * Fetches the recharge types for the picked province and city.
	 */
	public void request3(){
		AjaxParams params=new AjaxParams();
		params.put("provid", bean1sele.getProvinceId());
		params.put("cityid", bean2sele.getCityId());
		FinalHttp finalHttp=new FinalHttp();
		finalHttp.addHeader("content-type", "application/json");
		finalHttp.addHeader("accept", "application/json");
		finalHttp.addHeader("apix-key", "YOUR_APIX_KEY");
		finalHttp.get("http://p.apix.cn/apixlife/pay/utility/recharge_type", params,
				new AjaxCallBack<Object>() {
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("返回结果：", (String) t);
						Gson gson = new Gson();
						bean3= gson.fromJson((String) t, WaterBean3.class);
						
						List<String> list = new ArrayList<String>();
			            WaterBean3 temp;
			            String name;
			            for (int i = 0; i < bean3.getData().getPayProject().size(); i++) {
			            	temp=bean3.getData().getPayProject().get(i);
			            	name = temp.getPayProjectName();
			                list.add(name);
			            }
			            cateAdapter = new WaterAdapter(list,WaterActivity.this);
			            list1.setAdapter(cateAdapter);
					}

					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showToast("网络出现状况");
					}
				});
	}
	
	/**
	 * Adds the picked type's id as type to get the paying companies.
	 */
	public void request4(){
		AjaxParams params=new AjaxParams();
		params.put("provid", bean1sele.getProvinceId());
		params.put("cityid", bean2sele.getCityId());
		params.put("type", bean3sele.getPayProjectId());
		FinalHttp finalHttp=new FinalHttp();
		finalHttp.addHeader("content-type", "application/json");
		finalHttp.addHeader("accept", "application/json");
		finalHttp.addHeader("apix-key", "YOUR_APIX_KEY");
		finalHttp.get("http://p.apix.cn/apixlife/pay/utility/recharge_company", params,
				new AjaxCallBack<Object>() {
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("返回结果：", (String) t);
						Gson gson = new Gson();
						bean4= gson.fromJson((String) t, WaterBean4.class);
						
						List<String> list = new ArrayList<String>();
			            WaterBean4 temp;
			            String name;
			            for (int i = 0; i < bean4.getData().getPayUnit().size(); i++) {
			            	temp=bean4.getData().getPayUnit().get(i);
			            	name = temp.getPayUnitName();
			                list.add(name);
			            }
			            cateAdapter = new WaterAdapter(list,WaterActivity.this);
			            list1.setAdapter(cateAdapter);
					}

					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showToast("网络出现状况");
					}
				});
	}
	
	/**
	 * Adds the picked company as corpid to get the pay modes.
	 */
	public void request5(){
		AjaxParams params=new AjaxParams();
		params.put("provid", bean1sele.getProvinceId());
		params.put("cityid", bean2sele.getCityId());
		params.put("type", bean3sele.getPayProjectId());
		params.put("corpid", bean4sele.getPayUnitId());
		FinalHttp finalHttp=new FinalHttp();
		finalHttp.addHeader("content-type", "application/json");
		finalHttp.addHeader("accept", "application/json");
		finalHttp.addHeader("apix-key", "YOUR_APIX_KEY");
		finalHttp.get("http://p.apix.cn/apixlife/pay/utility/recharge_way", params,
				new AjaxCallBack<Object>() {
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("返回结果：", (String) t);
						Gson gson = new Gson();
						bean5= gson.fromJson((String) t, WaterBean5.class);
						
						List<String> list = new ArrayList<String>();
			            WaterBean5 temp;
			            String name;
			            for (int i = 0; i < bean5.getData().getPayMode().size(); i++) {
			            	temp=bean5.getData().getPayMode().get(i);
			            	name = temp.getPayModeName();
			                list.add(name);
			            }
			            cateAdapter = new WaterAdapter(list,WaterActivity.this);
			            list1.setAdapter(cateAdapter);
					}

					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showToast("网络出现状况");
					}
				});
	}
	
	/**
	 * Fetches products with the same four ids that request5 sends; the pay mode pick only gates
	 * whether this call is made.
	 */
	public void request6(){
		AjaxParams params=new AjaxParams();
		params.put("provid", bean1sele.getProvinceId());
		params.put("cityid", bean2sele.getCityId());
		params.put("type", bean3sele.getPayProjectId());
		params.put("corpid", bean4sele.getPayUnitId());
		FinalHttp finalHttp=new FinalHttp();
		finalHttp.addHeader("content-type", "application/json");
		finalHttp.addHeader("accept", "application/json");
		finalHttp.addHeader("apix-key", "YOUR_APIX_KEY");
		finalHttp.get("http://p.apix.cn/apixlife/pay/utility/product_info", params,
				new AjaxCallBack<Object>() {
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("返回结果：", (String) t);
						Gson gson = new Gson();
						bean6= gson.fromJson((String) t, WaterBean6.class);
						
						List<String> list = new ArrayList<String>();
			            WaterBean6 temp;
			            String name;
			            for (int i = 0; i < bean6.getData().getCard().size(); i++) {
			            	temp=bean6.getData().getCard().get(i);
			            	name = temp.getProductName();
			                list.add(name);
			            }
			            cateAdapter = new WaterAdapter(list,WaterActivity.this);
			            list1.setAdapter(cateAdapter);
					}

					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showToast("网络出现状况");
					}
				});
	}
}
