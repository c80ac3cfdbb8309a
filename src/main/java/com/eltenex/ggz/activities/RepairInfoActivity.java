/*
 * Shows one repair order, chosen from a JSON list passed in the launching Intent, as a progress
 * timeline plus a second panel of the order and its follow-up records. onCreate parses the "json"
 * extra with Gson, picks the entry at the "index" extra, and fills the header fields. It then
 * builds two row lists from the order's status and its info records, and hands them to the inner
 * RepairsAdapter and to RepairAdapter. Two tab labels switch between the timeline list and the
 * other panel. The action button either posts a status change through repairsUpdata or opens the
 * update screen, depending on the status.
 */
package com.eltenex.ggz.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltenex.ggz.adapter.RepairAdapter;
import com.eltenex.ggz.bean.RepairInfoModel;
import com.eltenex.ggz.bean.UserRepairsBean;
import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.tools.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class RepairInfoActivity extends BaseActivity {
	
	private LinearLayout re_bk0;
	private ListView liv_love_repairs,liv_love_repairs1;
	public TextView tv1,tv2;
	private Button btn_ok;
	private RepairsAdapter rpAdapter;
	private RepairAdapter rpAdapter1;
	/**
	 * The selected order. It is set once in onCreate and read later by the button handlers and
	 * repairsUpdata.
	 */
	private UserRepairsBean.getUserRepairs model;
	public TextView  tex1,tex2,tex3,tex4,tex5;
	public String tempJson;
	public String tempIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairinfo);
		SetTtile("报修单详情");
		SetOnbackListener();
		tv1 = (TextView) findViewById(R.id.textView);
		tv2 = (TextView) findViewById(R.id.textView1);
		tex1= (TextView) findViewById(R.id.tex1);
		tex2= (TextView) findViewById(R.id.tex2);
		tex3= (TextView) findViewById(R.id.tex3);
		tex4= (TextView) findViewById(R.id.tex4);
		tex5= (TextView) findViewById(R.id.tex5);
		re_bk0 = (LinearLayout) findViewById(R.id.re_bk0);
		btn_ok= (Button) findViewById(R.id.btn_ok);
		// First tab: swaps the drawables so tv1 looks selected, and shows the timeline.
		// liv_love_repairs is only assigned further down in onCreate. This works because clicks
		// are delivered only after onCreate returns.
		tv1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Resources resouce= getBaseContext().getResources();
				Drawable bk1= resouce.getDrawable(R.drawable.ta_1);
				tv1.setBackgroundDrawable(bk1);
				Drawable bk2= resouce.getDrawable(R.drawable.tb_2);
				tv2.setBackgroundDrawable(bk2);
				re_bk0.setVisibility(View.GONE);
				liv_love_repairs.setVisibility(View.VISIBLE);		
			}
		});
		// Second tab mirrors the first: it hides the timeline and shows the re_bk0 panel.
		tv2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Resources resouce= getBaseContext().getResources();
				Drawable bk1= resouce.getDrawable(R.drawable.ta_2);
				tv1.setBackgroundDrawable(bk1);
				Drawable bk2= resouce.getDrawable(R.drawable.tb_1);
				tv2.setBackgroundDrawable(bk2);
				liv_love_repairs.setVisibility(View.GONE);
				re_bk0.setVisibility(View.VISIBLE);
			}
		});
		String json= getIntent().getStringExtra("json");
		String index= getIntent().getStringExtra("index");
		tempJson = json;
		tempIndex = index;
		Gson gson = new Gson();
		UserRepairsBean bean = gson.fromJson(json, UserRepairsBean.class);
		List<UserRepairsBean.getUserRepairs> userList =  bean.data;
		// Integer.valueOf throws NumberFormatException if the "index" extra is missing or not
		// numeric. get throws if the index is outside the parsed list.
		model = userList.get(Integer.valueOf(index));
		tex1.setText(model.getUser().getName());
		tex2.setText(model.getUser().getMobile());
		tex3.setText(model.getUser().getArea());
		tex4.setText(model.getCreate_timestr());
		tex5.setText(model.getTitle());
		ArrayList<RepairInfoModel> mylist= new ArrayList<RepairInfoModel>();
		RepairInfoModel m1= new RepairInfoModel();
        m1.setTitle("报修单已提交");
        m1.setContent("请耐心等待工作人员确认");
        // Keeps characters 5 to 15 of the time string, so it must be at least 16 characters long
        // or substring throws.
        m1.setTime(model.create_timestr.substring(5, 16));
        m1.setMobile(model.getUser().getMobile());
		mylist.add(m1);

		// The status decides both the button behaviour and how many fixed timeline rows follow.
		final int status= Integer.valueOf(model.status);
		
		// Status 1 marks the arrival on the server, and status 2 or 4 opens the editor. Any other
		// status, 0 or 3 for example, hides the button.
		if (1==status) {
			btn_ok.setText("设置维修人员到达");
			btn_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					repairsUpdata();
				}
			});

		} else if (2==status||4==status) {
			btn_ok.setText("更新维修信息");
			btn_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Finishes this screen after launching the editor, so Back from the editor
					// does not return here.
					Intent myintent= new Intent(RepairInfoActivity.this, RepairInfoUpdateActivity.class);
					myintent.putExtra("myid", model.id);
					startActivity(myintent);
					finish();
				}
			});
		}else {
			btn_ok.setVisibility(View.GONE);
		}
		// The rows add up: status 1 adds "dispatched", and status 2 or higher also adds "arrived".
		// For example, status 4 gives submitted, dispatched and arrived before the info rows,
		// while status 0 gives only submitted. Row 1 stores the repair person's mobile for the
		// adapter's call link.
		if (status>=1) {
			m1= new RepairInfoModel();
	        m1.setTitle("维修人员已派发");
			m1.setContent("维修人员电话:"+model.getRe_user().getMobile());
	        m1.setTime(model.update_timestr.substring(5, 16));
	        m1.setMobile(model.getRe_user().getMobile());
			mylist.add(m1);		 
		}
		if (status>=2) {
			m1= new RepairInfoModel();
	        m1.setTitle("维修人员已到达");
			m1.setContent("");
	        m1.setTime(model.update_timestr.substring(5, 16));
			mylist.add(m1);	
		}
        // Adds one timeline row per follow-up record. Status 0 is shown as unfinished with its
        // next visit time; any other status is shown as finished, with no content.
        for (int i = 0; i < model.info.size(); i++) {
        	UserRepairsBean.getUserRepairs temp= model.info.get(i);
  			RepairInfoModel m= new RepairInfoModel();
  			if (Integer.valueOf(temp.getStatus())==0) {
  				m.setTitle("未完成");
  		        m.setContent("下次时间:"+temp.getNext_time());
			}else {
				m.setTitle("已完成");
			}
  	        m.setTime(temp.create_timestr.substring(5, 16));
  	        mylist.add(m);
  		}
        
        
        // The second list pairs the order's own title, full time and pictures with one entry per
        // follow-up record, whose content is the record text.
        ArrayList<RepairInfoModel> mylist1= new ArrayList<RepairInfoModel>();
		 RepairInfoModel n1= new RepairInfoModel();
		 n1.setTitle(model.title);
		 n1.setContent("已提交");				
		 n1.setTime(model.create_timestr);		
		 // String concatenation turns a null pictures value into the text "null".
		 n1.setPictures(""+model.pictures);
		 mylist1.add(n1);
		 
        for (int i = 0; i < model.info.size(); i++) {
        	UserRepairsBean.getUserRepairs temp= model.info.get(i);
        	RepairInfoModel m= new RepairInfoModel();
  			m.setPictures(""+temp.pictures);

  			if (Integer.valueOf(temp.getStatus())==0) {
  				m.setContent("未完成");
			}else {
				m.setContent("已完成");
			}
  	        m.setTitle(temp.content);
  	        m.setTime(temp.create_timestr);
  	        mylist1.add(m);
  		}
             
        liv_love_repairs= (ListView) findViewById(R.id.liv_love_repairs);
        liv_love_repairs1= (ListView) findViewById(R.id.liv_love_repairs1);

		rpAdapter = new RepairsAdapter(RepairInfoActivity.this, mylist);
		rpAdapter1= new RepairAdapter(RepairInfoActivity.this, mylist1);
		liv_love_repairs.setAdapter(rpAdapter);
		liv_love_repairs1.setAdapter(rpAdapter1);

	}
	//设置动作
	public void repairsUpdata() {

		// Sends the order id with status "2", the status that the timeline shows as "arrived".
		// FinalHttp reports back through onSuccess or onFailure.
		final AjaxParams param= new AjaxParams();
		param.put("id", model.getId());
		param.put("status", "2");
		String url= "http://203.0.113.10:80/ggz5/RepairsUpdate";
		FinalHttp fh= new FinalHttp();
		fh.post(url, param, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("设置完成返回结果", (String) t);
				CustomToast.showToast(RepairInfoActivity.this, "操作成功", 1000);
				// Closes the screen only on success. After a failure the screen stays open, so the
				// button can be pressed again.
				RepairInfoActivity.this.finish();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				CustomToast.showToast(RepairInfoActivity.this, "网络出现状况，请检查网络", 1000);
			}
		});
	}
	
		/**
		 * An inner, non-static adapter, so its click handlers can call the activity's
		 * startActivity. The item id is simply the position.
		 */
		public class  RepairsAdapter extends BaseAdapter{
			private Context context;
			private List<RepairInfoModel> userList;
			private FinalBitmap bt;
	 
			public RepairsAdapter(Context context, List<RepairInfoModel>  userList) {
				super();
				this.context = context;
				this.userList = userList;
				bt=FinalBitmap.create(context);
			}
	 
			@Override
			public int getCount() {
				return userList.size();
			}
			@Override
			public Object getItem(int position) {
				return userList.get(position);
			}
			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder;
				// Inflates a row and caches its views in a ViewHolder tag only when no recycled
				// view is offered. Otherwise it reuses the cached views.
				if (convertView==null) {
					viewHolder=new ViewHolder();
					convertView=LayoutInflater.from(context).inflate(R.layout.item_repairinfo, null);
					viewHolder.txt_itrp_title1 = (TextView) convertView.findViewById(R.id.txt_itrp_title1);
					viewHolder.txt_itrp_title2 = (TextView) convertView.findViewById(R.id.txt_itrp_title2);
					viewHolder.txt_itrp_title3 = (TextView) convertView.findViewById(R.id.txt_itrp_title3);
					viewHolder.txt_itrp_title4 = (TextView) convertView.findViewById(R.id.txt_itrp_title4);
					convertView.setTag(viewHolder);
				} else {
					viewHolder=(ViewHolder) convertView.getTag();
				}
				// Every row shows title, time and content. The fourth view is always labelled as a
				// call link, and only its visibility varies.
				viewHolder.txt_itrp_title1.setText(userList.get(position).title);
				viewHolder.txt_itrp_title2.setText(userList.get(position).time);
				viewHolder.txt_itrp_title3.setText(userList.get(position).content);
				viewHolder.txt_itrp_title4.setText("联系他");
				
			   // For user type "2" the link calls the reporter on row 0; for every other type it
			   // calls the repair person on row 1. The other rows keep the link hidden.
			   if (SharedPreferencesUtils.Read_user_type(RepairInfoActivity.this).equals("2")) {
					
				// Both branches set visibility explicitly, because a recycled row keeps whatever
				// visibility it had for its previous position.
				if (position==0) {
					viewHolder.txt_itrp_title4.setVisibility(View.VISIBLE);
				}else {
					viewHolder.txt_itrp_title4.setVisibility(View.GONE);

				}
				// The listener is replaced on every bind, so the captured position, and with it
				// the dialled number, matches the row now shown.
				viewHolder.txt_itrp_title4.setOnClickListener(new View.OnClickListener() {
					 
					@Override
					public void onClick(View v) {

					 // ACTION_DIAL opens the dialer with the number; it needs no CALL_PHONE permission.
					 Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+userList.get(position).mobile));
	                   startActivity(intent);
					}
				});
			} else {
				
				if (position==1) {
					viewHolder.txt_itrp_title4.setVisibility(View.VISIBLE);
				}else {
					viewHolder.txt_itrp_title4.setVisibility(View.GONE);

				}
				viewHolder.txt_itrp_title4.setOnClickListener(new View.OnClickListener() {
					 
					@Override
					public void onClick(View v) {

					 Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+userList.get(position).mobile));
	                   startActivity(intent);
					}
				});
			}			
				
				return convertView;
			}
		}

		/**
		 * Static holder for a row's four text views, stored in the row's tag so findViewById runs
		 * only once per inflated view.
		 */
		public static class ViewHolder {
			public TextView  txt_itrp_title1,txt_itrp_title2,txt_itrp_title3,txt_itrp_title4;
		}

}
