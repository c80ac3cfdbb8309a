/*
 * Shows the current user's repair records in a list and lets a record whose status is "1" be
 * marked as finished. On create, a loading dialog is shown and the records are fetched with the
 * token kept in shared preferences; on success the list becomes the adapter's data. Each row shows
 * a title, up to three pictures from a comma-separated file list, and a status label. The finish
 * button on a status-"1" row posts status "2" for that record's id. When that call succeeds, the
 * same record in the shared list is set to "2" and the adapter is refreshed, which hides the
 * button and relabels the row. Both requests use the one dialog field, and it is dismissed in
 * every callback.
 */
package com.eltenex.ggz.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltenex.ggz.bean.ServiceLogBean;
import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.tools.LoadingDialog;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.eltenex.ggz.utils.HttpResult;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ServiceLogActivity extends Activity {
	private ImageView img_service_back;
	private ListView lv_service;

	// 掉接口
	private List<ServiceLogBean.GetServiceLog> gsData;
	/**
	 * Created only after a successful, non-empty query; repairsUpdata refreshes the list through
	 * this field.
	 */
	private SerrviceLogAdapter svAdapter;
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_service_log);
		viewInit();

		// The dialog is created lazily and then reused; the finish button creates it the same way,
		// so both requests dismiss the same instance.
		if (dialog == null) {
			dialog = new LoadingDialog(this);
		}
		dialog.show();
		repairsQuery();
	}

	public void viewInit() {
		img_service_back = (ImageView) findViewById(R.id.img_service_back);
		img_service_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ServiceLogActivity.this.finish();
			}
		});
		lv_service = (ListView) findViewById(R.id.lv_service);
	}

	/**
	 * 维修记录的查询---接口
	 */
	public void repairsQuery() {
		AjaxParams params = new AjaxParams();
		// The stored request token identifies the user to the server; its value comes from
		// SharedPreferencesUtils.
		params.put("req_token",
				SharedPreferencesUtils.Read_req_token(ServiceLogActivity.this));
		FinalHttp fh = new FinalHttp();
		fh.post("http://203.0.113.10:80/ggz5/RepairsQuery", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("维修员维修记录", (String) t);
						Gson gs = new Gson();
						HttpResult bean = gs
								.fromJson((String) t, HttpResult.class);
						int code = Integer.parseInt(bean.getRetCode());
						String str = bean.getMsg();

						if (code == 2000) {
							// 成功
							ServiceLogBean slBean = gs.fromJson((String) t,
									ServiceLogBean.class);
							// With an empty or missing list no adapter is set, so the list stays
							// empty and svAdapter stays null.
							if (slBean.data != null && slBean.data.size() > 0) {
								gsData = slBean.data;
								svAdapter = new SerrviceLogAdapter(
										ServiceLogActivity.this, gsData);
								lv_service.setAdapter(svAdapter);
							}
						} else {
							// 失败
							CustomToast.showToast(ServiceLogActivity.this, str, 1000);
						}
						dialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						
						dialog.dismiss();
						CustomToast.showToast(ServiceLogActivity.this, "网络出现状况，请检查网络", 1000);
					}
				});
	}

	/**
	 * 更改维修记录状态接口
	 */
	public void repairsUpdata(String id, final int position) {
		// The position is captured as final so the callback updates the same gsData entry the row
		// showed; "2" is the status the adapter labels as finished.
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("status", "2");
		FinalHttp fh = new FinalHttp();
		fh.post("http://203.0.113.10:80/ggz5/RepairsUpdate", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);

						Log.e("设置完成返回结果", (String) t);
						Gson gs = new Gson();
						HttpResult bean = gs
								.fromJson((String) t, HttpResult.class);
						int code = Integer.parseInt(bean.getRetCode());
						String str = bean.getMsg();

						if (code == 2000) {
							// 成功
							gsData.get(position).setStatus("2");
							svAdapter.notifyDataSetChanged();

						} else {
							// 失败
							CustomToast.showToast(ServiceLogActivity.this, str, 1000);
						}
						dialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						dialog.dismiss();
						super.onFailure(t, errorNo, strMsg);
						CustomToast.showToast(ServiceLogActivity.this, "网络出现状况，请检查网络", 1000);
					}
				});
	}

	/**
	 * Binds each repair record to a row; it holds the same list object as the activity's gsData,
	 * so changes made there appear after notifyDataSetChanged.
	 */
	public class SerrviceLogAdapter extends BaseAdapter {
		private Context context;
		private List<ServiceLogBean.GetServiceLog> gsData;

		private FinalBitmap bt;

		public SerrviceLogAdapter(Context context, List<ServiceLogBean.GetServiceLog> gsData) {
			super();
			this.context = context;
			this.gsData = gsData;
			// One FinalBitmap per adapter loads each picture into its ImageView from a URL built
			// from the file name.
			bt = FinalBitmap.create(context);
		}

		@Override
		public int getCount() {
			return gsData.size();
		}

		@Override
		public Object getItem(int position) {
			return gsData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: their views are looked up once and cached in a ViewHolder tag, so
			// every field set below must be reset for each position.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_service_log, null);
				holder.txt_service_title = (TextView) convertView
						.findViewById(R.id.txt_service_title);
				holder.img_service_one = (ImageView) convertView
						.findViewById(R.id.img_service_one);
				holder.img_service_two = (ImageView) convertView
						.findViewById(R.id.img_service_two);
				holder.img_service_three = (ImageView) convertView
						.findViewById(R.id.img_service_three);
				holder.lLay_pic = (LinearLayout) convertView
						.findViewById(R.id.lLay_pic);

				holder.txt_service_status = (TextView) convertView
						.findViewById(R.id.txt_service_status);
				holder.txt_set = (TextView) convertView
						.findViewById(R.id.txt_set);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.txt_service_title.setText(gsData.get(position).title);
			String pictures = gsData.get(position).pictures;
			if (pictures.equals("")) {
				holder.lLay_pic.setVisibility(View.GONE);
			} else {
				// 复用的条目可能之前被隐藏
				holder.lLay_pic.setVisibility(View.VISIBLE);
			}
			// 这一条没有的图位不显示，免得留着复用条目上一条的图
			int count = pictures.split(",").length;
			// Example: "a.jpg,b.jpg" splits into 2 names, so slot two is visible and slot three
			// invisible; an empty string splits into one empty name, giving a count of 1.
			// INVISIBLE keeps the slot's space in the row.
			holder.img_service_two.setVisibility(count > 1 ? View.VISIBLE : View.INVISIBLE);
			holder.img_service_three.setVisibility(count > 2 ? View.VISIBLE : View.INVISIBLE);
			// A comma means two or more names: exactly two fill the first two slots, and any other
			// count fills the first three from str[0] to str[2]; a single name goes to the first
			// slot.
			if (pictures.contains(",")) {
				String[] str = pictures.split(",");
				for (int i = 0; i < str.length; i++) {
					if (str.length == 2) {
						// 两张照片
						bt.display(holder.img_service_one, "http://203.0.113.10:80/pictures/ggz/"
								+ str[0]);
						bt.display(holder.img_service_two, "http://203.0.113.10:80/pictures/ggz/"
								+ str[1]);
					} else {
						// 三张照片
						bt.display(holder.img_service_one, "http://203.0.113.10:80/pictures/ggz/"
								+ str[0]);
						bt.display(holder.img_service_two, "http://203.0.113.10:80/pictures/ggz/"
								+ str[1]);
						bt.display(holder.img_service_three, "http://203.0.113.10:80/pictures/ggz/"
								+ str[2]);
					}
				}
			} else {
				// 一张照片
				bt.display(holder.img_service_one, "http://203.0.113.10:80/pictures/ggz/"
						+ gsData.get(position).pictures);
			}


			// Only status "1" shows the finish button; after a successful update to "2", the
			// rebind hides it.
			if (gsData.get(position).status.equals("1")) {
				holder.txt_set.setVisibility(View.VISIBLE);
			} else {
				holder.txt_set.setVisibility(View.GONE);
			}
			// Statuses "0", "1" and "2" map to the three labels shown here.
			if (gsData.get(position).status.equals("0")) {
				holder.txt_service_status.setText("未接受");
			} else if (gsData.get(position).status.equals("1")) {
				holder.txt_service_status.setText("已派发");
			} else if (gsData.get(position).status.equals("2")) {
				holder.txt_service_status.setText("已完成");
			}

			// A new listener is set on every bind, so the captured position matches the row's
			// current record and not the one the recycled view showed before.
			holder.txt_set.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String id = gsData.get(position).id;

					if (dialog == null) {
						dialog = new LoadingDialog(ServiceLogActivity.this);
					}
					dialog.show();
					repairsUpdata(id, position);

				}
			});
			return convertView;
		}

	}

	/**
	 * Static holder for the row views, found once per inflated row and kept in that view's tag.
	 */
	public static class ViewHolder {
		public TextView txt_service_title;// 维修的标题
		public LinearLayout lLay_pic;
		public ImageView img_service_one;// 第一张维修图片
		public ImageView img_service_two;// 第二张维修图片
		public ImageView img_service_three;// 第三张维修图片

		public TextView txt_service_status;// 维修的状态
		public TextView txt_set;//完成按钮
	}
}
