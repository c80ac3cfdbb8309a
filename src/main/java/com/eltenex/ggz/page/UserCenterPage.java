/*
 * Builds the member center page. initData inflates the layout into the content frame, wires each
 * row to open an activity, and fills the name, phone, avatar and plot fields from stored
 * preferences. It then calls UserQuery, which asks the server for the user's type. UserQuery only
 * saves that type and does not redraw any field. The verification row reads the stored type at
 * click time, so the value UserQuery saved decides whether the verification screen opens or a
 * toast appears instead.
 */
package com.eltenex.ggz.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.eltenex.ggz.activities.AddressActivity;
import com.eltenex.ggz.activities.CellSelectionActivity;
import com.eltenex.ggz.activities.EditInfoActivity;
import com.eltenex.ggz.activities.FankuiActivity;
import com.eltenex.ggz.activities.LoveEatActivity;
import com.eltenex.ggz.activities.OrderListActivity;
import com.eltenex.ggz.activities.PayActivity;
import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.activities.RenzhengActivity;
import com.eltenex.ggz.activities.ShopCarActivity;
import com.eltenex.ggz.activities.YuOrderActivity;
import com.eltenex.ggz.base.BasePage;
import com.eltenex.ggz.bean.User;
import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.eltenex.ggz.view.CircularImage;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ++主界面会员中心模块
 * 
 */
public class UserCenterPage extends BasePage {

	private LinearLayout lLay_uc_info;
	private LinearLayout lLay_uc_jiaofei;
	private LinearLayout lLay_uc_baoxiu;
	private LinearLayout lLay_uc_lianxi;
	private CircularImage image_uc_head;
	private LinearLayout lLay_uc_xiaoqu;
	private LinearLayout lLay_uc_renzheng;
	private TextView txt_uc_mobile;
	private TextView txt_uc_name;
	private TextView txt_uc_address;
	/**
	 * Bitmap loader created in initData; controlAssign uses it to fetch the avatar, so initData
	 * must run before controlAssign can show a picture.
	 */
	private FinalBitmap bt;

	public UserCenterPage(FragmentActivity activity) {
		super(activity);
	}

	@Override
	public void initData() {
		// Created first so that it already exists when controlAssign, called at the end of this
		// method, loads the avatar.
		bt=FinalBitmap.create(activity);
		View view = View.inflate(activity, R.layout.fragment_friend, null);
		flContent.removeAllViews();
		flContent.addView(view);
		lLay_uc_xiaoqu = (LinearLayout) view.findViewById(R.id.lLay_uc_xiaoqu);
		lLay_uc_renzheng = (LinearLayout) view
				.findViewById(R.id.lLay_uc_renzheng);
		txt_uc_address = (TextView) view.findViewById(R.id.txt_uc_address);
		txt_uc_name = (TextView) view.findViewById(R.id.txt_uc_name);
		txt_uc_mobile = (TextView) view.findViewById(R.id.txt_uc_mobile);
		image_uc_head = (CircularImage) view.findViewById(R.id.image_uc_head);
		lLay_uc_jiaofei = (LinearLayout) view
				.findViewById(R.id.lLay_uc_jiaofei);
		lLay_uc_baoxiu = (LinearLayout) view.findViewById(R.id.lLay_uc_baoxiu);
		lLay_uc_lianxi = (LinearLayout) view.findViewById(R.id.lLay_uc_lianxi);
		//预约
		LinearLayout lLay_uc_yuorder = (LinearLayout) view
				.findViewById(R.id.lLay_uc_yuorder);
		lLay_uc_yuorder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goTo(YuOrderActivity.class);
			}
		});

		// These three rows are looked up through the aq helper from BasePage rather than through
		// view.findViewById, and each opens its target via BasePage's goTo.
		AQuery aq_logo =aq.find(R.id.lLay_uc_address);
		aq_logo.clicked(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goTo(AddressActivity.class);
			}
		});

		//购物车
		AQuery aq_shopcar=aq.find(R.id.lLay_uc_shopcar);
		aq_shopcar.clicked(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				goTo(ShopCarActivity.class);
			}
		});

		//订单列表
		AQuery aq_order=aq.find(R.id.lLay_uc_myorder);
		aq_order.clicked(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goTo(OrderListActivity.class);
			}
		});

		lLay_uc_xiaoqu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it_cs = new Intent(activity,
						CellSelectionActivity.class);
				activity.startActivity(it_cs);
			}
		});
		lLay_uc_info = (LinearLayout) view.findViewById(R.id.lLay_uc_info);
		lLay_uc_info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it_info = new Intent(activity, EditInfoActivity.class);
				activity.startActivity(it_info);
			}
		});
		lLay_uc_renzheng.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String user_type = SharedPreferencesUtils
						.Read_user_type(activity);
				// Opens verification only when the stored type parses to 0. For example, "0" opens
				// the screen, while "1", an empty string or null shows the toast. A non-numeric
				// value makes Integer.valueOf throw NumberFormatException.
				if (user_type != null && user_type.length() > 0 && Integer.valueOf(user_type) == 0) {
					Intent intent = new Intent();
					intent.setClass(activity, RenzhengActivity.class);
					activity.startActivity(intent);
				} else {
					CustomToast.showToast(activity, "您的身份已认证", 1000);
				}
			}
		});
		lLay_uc_jiaofei.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, PayActivity.class);
				activity.startActivity(intent);
			}
		});
		lLay_uc_baoxiu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it6 = new Intent(activity,
						LoveEatActivity.class);
				Bundle bundle6 = new Bundle();
				// Passes the fixed value "144" to the target screen under the key cate_id.
				bundle6.putString("cate_id", "144");
				Log.e("传入cate_id", "144");
				it6.putExtras(bundle6);
				activity.startActivity(it6);
			}
		});
		lLay_uc_lianxi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, FankuiActivity.class);
				activity.startActivity(intent);
			}
		});
		// Fields are first filled from stored values. UserQuery then runs asynchronously and only
		// updates the stored user type.
		controlAssign();
		UserQuery();
	}

	/**
	 * Skips everything when activity or the name view is null, for example before initData has
	 * bound the views. The avatar address is a fixed base path followed by the stored picture
	 * name.
	 */
	public void controlAssign() {
		Log.e("用户控件赋值--", "-----");
		if(activity!=null && txt_uc_name!=null )
		{
		txt_uc_name.setText(SharedPreferencesUtils.Read_user_name(activity));
		txt_uc_mobile.setText(SharedPreferencesUtils.Read_mobile(activity));
		bt.display(image_uc_head, "http://203.0.113.10:80/pictures/ggz/"+SharedPreferencesUtils.Read_head_pic(activity));
		txt_uc_address.setText(SharedPreferencesUtils.Read_plot(activity));
		}
	}

	public void UserQuery() {
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("req_token", SharedPreferencesUtils.Read_req_token(activity));
		finalHttp.post("http://203.0.113.10:80/ggz5/UserQuery", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						// Calls super before parsing. There is no failure override, so a failed
						// request leaves the stored type unchanged.
						super.onSuccess(t);
						System.out.println("用户信息" + t);
						try {
							JSONObject jsonObject = new JSONObject((String) t);
							int retCode = jsonObject.getInt("retCode");
							if (retCode == 2000) {
								Gson gson = new Gson();
								// The reply is parsed twice: first as a JSONObject to check
								// retCode, then by Gson into User. The numeric type is stored as
								// text, for example 0 becomes "0", which the verification row
								// later parses.
								User bean = gson.fromJson((String) t,
										User.class);
								SharedPreferencesUtils.Save_user_type(activity,
										bean.data.user_type + "");
							}
						} catch (JSONException e) {
							// A reply that is not valid JSON, or has no retCode, is only printed,
							// and the stored type is left as it was.
							e.printStackTrace();
						}
					}
				});
	}
}
