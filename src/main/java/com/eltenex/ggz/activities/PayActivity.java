/*
 * Shows the user's payable orders and starts payment for them. viewInit requests the order list
 * with status "0" and the stored req_token. On retCode 2000, the reply's entries whose sid is "1"
 * are copied into orderlist, which MyOrderAdapter reads by position to draw each row. Tapping a
 * row opens OrderDetaileActivity with that order's fields, and tapping the pay view of a pending
 * order hands the order number, amount and this activity's handler to ZFBPayUtil.getPrePay. The
 * handler then reads the payment result, shows a toast and finishes with result code 2000 whatever
 * the outcome.
 */
package com.eltenex.ggz.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltenex.ggz.alipay.ZFBPayResult;
import com.eltenex.ggz.alipay.ZFBPayUtil;
import com.eltenex.ggz.bean.MyOrderbean;
import com.eltenex.ggz.tools.SharedPreferencesUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class PayActivity extends BaseActivity {

	
	
	private ListView lv_pay;
	/**
	 * Last full order list from the server; on each successful query it is reassigned to the
	 * reply's bean.data list itself.
	 */
	private List<MyOrderbean.Data> odlist=new ArrayList<MyOrderbean.Data>();
	/**
	 * Orders actually shown: only entries of the last reply whose sid equals "1", in server order.
	 * The adapter reads this list live, so it must be filled before setAdapter.
	 */
	private List<MyOrderbean.Data> orderlist=new ArrayList<MyOrderbean.Data>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay);
		
		viewInit();
	}
	public void viewInit() {		
		SetTtile("缴费单");
		SetOnbackListener();
		lv_pay=(ListView) findViewById(R.id.lv_pay);
		// Status "0" is the only query this screen makes; narrowing by sid happens on the client
		// in the callback.
		UserOrdersQuery("0");
	}

	private void UserOrdersQuery(final String status) {
		// The progress dialog opened here is closed by Dissdialog on every path of both callbacks.
		Showdialog();
		AjaxParams params = new AjaxParams();
		params.put("req_token", SharedPreferencesUtils.Read_req_token(this));
		params.put("status", status);
		new FinalHttp()
				.post("http://203.0.113.10:80/ggz5/UserOrdersQuery", params,
						new AjaxCallBack<Object>() {

							@Override
							public void onSuccess(Object t) {
								super.onSuccess(t);
								MyOrderbean bean = getGs().fromJson(
										(String) t, MyOrderbean.class);
								if (bean.retCode == 2000) {
									if (odlist != null) {
										// Empties the previous reply's list before the field is
										// pointed at the new one, and orderlist is emptied too, so
										// a repeated query never appends to old rows.
										odlist.clear();
									}
									if (orderlist != null) {
										orderlist.clear();
									}
									odlist=bean.data;
									if (odlist != null) {
										for (int i = 0; i < odlist.size(); i++) {
											// Keeps only entries with sid "1", so sid must be
											// non-null or equals throws; for example sids "1",
											// "2", "1" leave two rows.
											if (odlist.get(i).sid.equals("1")) {
												orderlist.add(odlist.get(i));
											}
										}
									}
									// A fresh adapter is set after filtering, which makes the
									// ListView redraw from orderlist.
									MyOrderAdapter adapter = new MyOrderAdapter(PayActivity.this);
									lv_pay.setAdapter(adapter);
									Dissdialog();
								} else {
									// Any retCode other than 2000 is treated as no orders, and the
									// list keeps whatever it showed before.
									showToast("暂时没有订单");
									Dissdialog();
								}
							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo,
										strMsg);
								showToast("网络开小差,请重试");
								Dissdialog();
							}
						});
	}
	
	/**
	 * Binds orderlist rows to item_wyorder views, reusing inflated rows through ViewHolder tags;
	 * getItem returns the position itself rather than the order.
	 */
	private class MyOrderAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyOrderAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return orderlist.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// Only new rows are inflated and have their child views looked up; recycled rows
				// reuse the holder stored in the tag.
				convertView = mInflater.inflate(R.layout.item_wyorder, null);
				holder = new ViewHolder();
				holder.item_myorder_name = (TextView) convertView
						.findViewById(R.id.item_myorder_name);
				holder.item_myorder_ordernum = (TextView) convertView
						.findViewById(R.id.item_myorder_ordernum);
				holder.item_myorder_time = (TextView) convertView
						.findViewById(R.id.item_myorder_time);
				holder.item_myorder_storephone = (TextView) convertView
						.findViewById(R.id.item_myorder_storephone);
				holder.item_myorder_shouname = (TextView) convertView
						.findViewById(R.id.item_myorder_shouname);
				holder.item_myorder_shouphone = (TextView) convertView
						.findViewById(R.id.item_myorder_shouphone);
				holder.item_myorder_address = (TextView) convertView
						.findViewById(R.id.item_myorder_address);
				holder.item_myorder_goodsnum = (TextView) convertView
						.findViewById(R.id.item_myorder_goodsnum);
				holder.item_myorder_goodsprice = (TextView) convertView
						.findViewById(R.id.item_myorder_goodsprice);
				holder.txt_apily=(TextView) convertView.findViewById(R.id.txt_apily);  //支付按钮
				holder.myliner=(LinearLayout) convertView.findViewById(R.id.myliner);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			 
			// add_time is taken as seconds, and appending "000" turns it into milliseconds for
			// Date; for example "1234" becomes 1234000. A non-numeric add_time makes
			// Long.parseLong throw.
			String time=orderlist.get(position).add_time+"000";
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			final String date=sdf.format(new Date(Long.parseLong(time)));
			holder.item_myorder_name.setText(orderlist.get(position).store_name);
			holder.item_myorder_ordernum.setText(orderlist.get(position).order_sn);
			// As coded, item_myorder_time shows the amount prefixed with ¥ and
			// item_myorder_storephone shows the formatted date.
			holder.item_myorder_time.setText("¥"+orderlist.get(position).order_amount);
			holder.item_myorder_storephone
					.setText(date);
			holder.item_myorder_shouname.setText(orderlist.get(position).remark);
			holder.txt_apily.setVisibility(View.GONE);// 复用的条目可能是待支付的
			// order_status is parsed to an int and mapped: 1 is pending and is the only case that
			// shows the pay view, 2 paid, 4 completed, 9 reminded; other values set no label text.
			if (Integer.valueOf(orderlist.get(position).order_status) == 1) {
				//待支付
				holder.item_myorder_shouphone.setText("待支付");
				holder.txt_apily.setVisibility(View.VISIBLE);
			} else if (Integer.valueOf(orderlist.get(position).order_status) == 2) {
				//已支付
				holder.item_myorder_shouphone.setText("已支付");
			} else if (Integer.valueOf(orderlist.get(position).order_status) == 4) {
				//已完成
				holder.item_myorder_shouphone.setText("已完成");
			}else if (Integer.valueOf(orderlist.get(position).order_status) == 9) {
				//已催单
				holder.item_myorder_shouphone.setText("已催单");
			}
			holder.item_myorder_address.setText(orderlist.get(position).address);
			holder.item_myorder_goodsnum.setText("共"+orderlist.get(position).product_count + "件商品");
			holder.item_myorder_goodsprice.setText("￥"+orderlist.get(position).order_amount);

			//点击跳转到订单详情页面
			holder.myliner.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The detail screen gets the order's number, id, formatted date, remark,
					// amount and status as string extras; date is the same string shown in the
					// row.
					Intent intent=new Intent(PayActivity.this,OrderDetaileActivity.class);
					String order_sn=orderlist.get(position).order_sn;
					String order_id=orderlist.get(position).order_id;
					String date1=date;
					String remark=orderlist.get(position).remark;
					String order_amount=orderlist.get(position).order_amount;
					String order_status=orderlist.get(position).order_status;
					intent.putExtra("order_sn", order_sn);
					intent.putExtra("order_id", order_id);
					intent.putExtra("date", date1);
					intent.putExtra("remark", remark);
					intent.putExtra("order_amount", order_amount);
					intent.putExtra("order_status", order_status);
					startActivity(intent);
				}
			});
			holder.txt_apily.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String order_sn = orderlist.get(position).order_sn;
					String order_amount = orderlist.get(position).order_amount;
					//发起支付宝预支付
					ZFBPayUtil.getPrePay(order_sn,order_amount, "GGZ",PayActivity.this,handler);
				}
			});
			return convertView;
		}

	}

	/**
	 * Caches one row's child views so getView skips findViewById for recycled rows.
	 */
	public final class ViewHolder {
		public TextView item_myorder_name;
		public TextView item_myorder_ordernum;
		public TextView item_myorder_time;
		public TextView item_myorder_storephone;
		public TextView item_myorder_shouname;
		public TextView item_myorder_shouphone;
		public TextView item_myorder_address;
		public TextView item_myorder_goodsnum;
		public TextView item_myorder_goodsprice;
		public TextView txt_apily;
		public LinearLayout myliner;
	}
	
	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only what 19999 is acted on; its obj is the raw result string that ZFBPayResult
			// parses into a result and a resultStatus.
			switch (msg.what) {
			//ZFB支付结果
			case 19999: {					
				ZFBPayResult payResult = new ZFBPayResult((String) msg.obj);

				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();		
				// 判断resultStatus 为9000则代表支付成功
				System.out.println("resultInfo"+resultInfo);
				if (resultStatus.equals("9000")) {
					Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					setResult(2000);
					finish();
				}else if(resultStatus.equals("8000")){
					Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					setResult(2000);
					finish();
				}else{
					
					Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					setResult(2000);
					finish();
				}
				break;
			}
			default:
				break;
			}
				
		};
	};
}
