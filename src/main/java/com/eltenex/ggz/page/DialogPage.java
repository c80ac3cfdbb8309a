/*
 * Builds a menu page of tappable tiles and fetches one piece of remote data for it. initData
 * inflates the layout into the flContent container inherited from BasePage, looks up every tile,
 * attaches click handlers through the five initView methods, and then starts businessQuery. Each
 * handler opens a screen in the host activity, often with a string extra that tells the target
 * which content to show. Some handlers first check the stored request token and user type.
 * businessQuery runs asynchronously and fills the shared data field, which the lc14 handler reads
 * only when that tile is tapped.
 */
package com.eltenex.ggz.page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.eltenex.ggz.activities.CircumMedicalActivity;
import com.eltenex.ggz.activities.GongjiaoActivity;
import com.eltenex.ggz.activities.HealthActivity;
import com.eltenex.ggz.activities.KuaiDiActivity;
import com.eltenex.ggz.activities.LimitnumberActivity;
import com.eltenex.ggz.activities.LoginActivity;
import com.eltenex.ggz.activities.LoveEatActivity;
import com.eltenex.ggz.activities.OldManActivity;
import com.eltenex.ggz.activities.PayActivity;
import com.eltenex.ggz.activities.QureyPoliceActivity;
import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.activities.ServiceActivity;
import com.eltenex.ggz.activities.TenderOfferActivity;
import com.eltenex.ggz.activities.TianqiActivity;
import com.eltenex.ggz.activities.ViolationActivity;
import com.eltenex.ggz.activities.WYZXActivity;
import com.eltenex.ggz.activities.WaterActivity;
import com.eltenex.ggz.activities.YoActivity;
import com.eltenex.ggz.activities.ZhongDianActivity;
import com.eltenex.ggz.base.BasePage;
import com.eltenex.ggz.bean.BusinessQueryBean;
import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.eltenex.ggz.utils.HttpResult;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class DialogPage extends BasePage {
	/**
	 * Raw JSON text of the last business query that returned code 2000. It stays null until that
	 * response arrives and is left unchanged by any other result. The lc14 handler reads it when
	 * the tile is tapped, so the value sent is whatever the field holds at that moment.
	 */
	public String data;

	/**
	 * Tiles in the first group, wired by initView1. All the tile fields below stay null until
	 * initData assigns them.
	 */
	public LinearLayout ly1;
	public LinearLayout ly2;
	public LinearLayout ly3;
	public LinearLayout ly4;
	public LinearLayout ly5;
	public LinearLayout ly6;

	/**
	 * Tiles wired by initView2, the largest group.
	 */
	public LinearLayout lc1;
	public LinearLayout lc2;
	public LinearLayout lc3;
	public LinearLayout lc4;
	public LinearLayout lc5;
	public LinearLayout lc6;
	public LinearLayout lc7;

	public LinearLayout lc8;
	public LinearLayout lc9;
	public LinearLayout lc10;
	public LinearLayout lc11;
	public LinearLayout lc12;
	public LinearLayout lc13;

	public LinearLayout lc14;
	public LinearLayout lc15;
	public LinearLayout lc16;
	public LinearLayout lc17;
	public LinearLayout lc18;

	/**
	 * Tiles wired by initView3.
	 */
	public LinearLayout lb1;
	public LinearLayout lb2;
	public LinearLayout lb3;
	public LinearLayout lb4;

	/**
	 * Tiles wired by initView4.
	 */
	public LinearLayout le1;
	public LinearLayout le2;
	public LinearLayout le3;
	public LinearLayout le4;
	public LinearLayout le5;

	/**
	 * Tiles wired by initView5.
	 */
	public LinearLayout lf1;
	public LinearLayout lf2;
	public LinearLayout lf3;
	public LinearLayout lf4;
	public LinearLayout lf5;

	/**
	 * Only passes the activity to BasePage. No view exists yet, so initData must run before any
	 * tile field is used.
	 */
	public DialogPage(FragmentActivity activity) {
		super(activity);
	}

	@Override
	public void initData() {
		// Inflates with no parent. The view gets its parent only when it is added to flContent
		// below.
		View v = View.inflate(activity, R.layout.fragment_dialog, null);
		// Lets xUtils process annotated fields of this object against v. The tile fields here have
		// no annotations shown and are filled by the explicit lookups that follow.
		ViewUtils.inject(this, v);
		// Clears the container first, so calling initData again replaces the content instead of
		// stacking a second copy.
		flContent.removeAllViews();
		flContent.addView(v);

		// Every lookup must finish before the initView calls. A field still null when its
		// setOnClickListener runs would throw.
		ly1 = (LinearLayout) v.findViewById(R.id.ly1);
		ly2 = (LinearLayout) v.findViewById(R.id.ly2);
		ly3 = (LinearLayout) v.findViewById(R.id.ly3);
		ly4 = (LinearLayout) v.findViewById(R.id.ly4);
		ly5 = (LinearLayout) v.findViewById(R.id.ly5);
		ly6 = (LinearLayout) v.findViewById(R.id.ly6);

		lc1 = (LinearLayout) v.findViewById(R.id.lc1);
		lc2 = (LinearLayout) v.findViewById(R.id.lc2);
		lc3 = (LinearLayout) v.findViewById(R.id.lc3);
		lc4 = (LinearLayout) v.findViewById(R.id.lc4);
		lc5 = (LinearLayout) v.findViewById(R.id.lc5);
		lc6 = (LinearLayout) v.findViewById(R.id.lc6);
		lc7 = (LinearLayout) v.findViewById(R.id.lc7);
		lc8 = (LinearLayout) v.findViewById(R.id.lc8);
		lc9 = (LinearLayout) v.findViewById(R.id.lc9);
		lc10 = (LinearLayout) v.findViewById(R.id.lc10);
		lc11 = (LinearLayout) v.findViewById(R.id.lc11);
		lc12 = (LinearLayout) v.findViewById(R.id.lc12);
		lc13 = (LinearLayout) v.findViewById(R.id.lc13);
		lc14 = (LinearLayout) v.findViewById(R.id.lc14);
		lc15 = (LinearLayout) v.findViewById(R.id.lc15);
		lc16 = (LinearLayout) v.findViewById(R.id.lc16);
		lc17 = (LinearLayout) v.findViewById(R.id.lc17);
		lc18 = (LinearLayout) v.findViewById(R.id.lc18);

		lb1 = (LinearLayout) v.findViewById(R.id.lb1);
		lb2 = (LinearLayout) v.findViewById(R.id.lb2);
		lb3 = (LinearLayout) v.findViewById(R.id.lb3);
		lb4 = (LinearLayout) v.findViewById(R.id.lb4);

		le1 = (LinearLayout) v.findViewById(R.id.le1);
		le2 = (LinearLayout) v.findViewById(R.id.le2);
		le3 = (LinearLayout) v.findViewById(R.id.le3);
		le4 = (LinearLayout) v.findViewById(R.id.le4);
		le5 = (LinearLayout) v.findViewById(R.id.le5);

		lf1 = (LinearLayout) v.findViewById(R.id.lf1);
		lf2 = (LinearLayout) v.findViewById(R.id.lf2);
		lf3 = (LinearLayout) v.findViewById(R.id.lf3);
		lf4 = (LinearLayout) v.findViewById(R.id.lf4);
		lf5 = (LinearLayout) v.findViewById(R.id.lf5);

		initView1();
		initView2();
		initView3();
		initView4();
		initView5();
		// Runs last and returns at once, because the request is asynchronous. Tapping lc14 before
		// the response arrives passes a null data extra.
		businessQuery();
	}

	/**
	 * Wires the first group. Three tiles reuse HealthActivity and differ only in the "type" string
	 * in the bundle.
	 */
	public void initView1() {
		ly1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// HealthActivity is opened by many tiles in this file with type values "0" through
				// "8". The value alone selects what it shows, so a new tile needs an unused value.
				Intent it_health = new Intent(activity, HealthActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "0");
				it_health.putExtras(bundle);
				activity.startActivity(it_health);
			}
		});
		ly2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_health = new Intent(activity, CircumMedicalActivity.class);
				activity.startActivity(it_health);
			}
		});
		ly3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_health = new Intent(activity, HealthActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "1");
				it_health.putExtras(bundle);
				activity.startActivity(it_health);
			}
		});
		ly4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Counts as logged out when the stored token is null or empty. The null test must
				// come first so that equals is never called on null. Logged-out users go to
				// LoginActivity and logged-in users go to OldManActivity.
				if (SharedPreferencesUtils.Read_req_token(activity) == null
						|| SharedPreferencesUtils.Read_req_token(activity).equals("")) {
					// 未登陆，需要先进行登陆
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
				} else {
					// 已登陆
					Intent intent = new Intent(activity, OldManActivity.class);
					activity.startActivity(intent);
				}

			}
		});
		ly5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it6 = new Intent(activity, YoActivity.class);
				activity.startActivity(it6);
			}
		});
		ly6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_rec = new Intent(activity, ServiceActivity.class);
				activity.startActivity(it_rec);
			}
		});
	}

	/**
	 * Wires the second group. Five tiles open LoveEatActivity and differ only by the cate_id
	 * extra. Several tiles require login or a non-"0" user type.
	 */
	public void initView2() {
		lc1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each cate_id is passed as a string. The screen it opens receives it through the
				// same "cate_id" key.
				Intent it_eat = new Intent(activity, LoveEatActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("cate_id", "70");
				it_eat.putExtras(bundle);
				activity.startActivity(it_eat);

			}
		});
		lc2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_hold = new Intent(activity, LoveEatActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putString("cate_id", "140");
				it_hold.putExtras(bundle2);
				activity.startActivity(it_hold);
			}
		});
		lc3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it3 = new Intent(activity, LoveEatActivity.class);
				Bundle bundle3 = new Bundle();
				bundle3.putString("cate_id", "141");
				it3.putExtras(bundle3);
				activity.startActivity(it3);
			}
		});
		lc4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it4 = new Intent(activity, LoveEatActivity.class);
				Bundle bundle4 = new Bundle();
				bundle4.putString("cate_id", "142");
				it4.putExtras(bundle4);
				activity.startActivity(it4);
			}
		});
		lc5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it5 = new Intent(activity, LoveEatActivity.class);
				Bundle bundle5 = new Bundle();
				bundle5.putString("cate_id", "143");
				it5.putExtras(bundle5);
				activity.startActivity(it5);
			}
		});
		lc6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens only when all three hold: the token is non-null, the token is non-empty,
				// and the user type is not "0". Short-circuit order keeps equals off a null token.
				// For example, token "abc" with type "0" fails the third test and shows the toast
				// instead.
				if (SharedPreferencesUtils.Read_req_token(activity) != null
						&& !SharedPreferencesUtils.Read_req_token(activity).equals("")
						&& !SharedPreferencesUtils.Read_user_type(activity).equals("0")) {
					Intent it6 = new Intent(activity, LoveEatActivity.class);
					Bundle bundle6 = new Bundle();
					bundle6.putString("cate_id", "144");
					Log.e("传入cate_id", "144");
					it6.putExtras(bundle6);
					activity.startActivity(it6);
				} else {
					// The toast shows for 1000 ms through CustomToast and does not redirect to
					// login, unlike ly4 and lc13.
					CustomToast.showToast(activity, "您没有访问此功能的权限，请成为认证用户后访问", 1000);
				}

			}
		});

		lc7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_rec = new Intent(activity, LimitnumberActivity.class);
				activity.startActivity(it_rec);
			}
		});

		lc8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_rec = new Intent(activity, ViolationActivity.class);
				activity.startActivity(it_rec);
			}
		});
		lc9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_rec = new Intent(activity, KuaiDiActivity.class);
				activity.startActivity(it_rec);
			}
		});
		lc10.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_rec = new Intent(activity, GongjiaoActivity.class);
				activity.startActivity(it_rec);
			}
		});
		lc11.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_rec = new Intent(activity, TianqiActivity.class);
				activity.startActivity(it_rec);
			}
		});
		lc12.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_rec = new Intent(activity, WYZXActivity.class);
				activity.startActivity(it_rec);
			}
		});
		lc13.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the token once into a local. length() == 0 is the same test as equals("")
				// in the other handlers.
				String tempToken = SharedPreferencesUtils.Read_req_token(activity);
				if (tempToken == null || tempToken.length() == 0) {
					Intent it_rec = new Intent(activity, LoginActivity.class);
					activity.startActivity(it_rec);
				} else {
					Intent intent = new Intent(activity, PayActivity.class);
					activity.startActivity(intent);
				}
			}
		});
		lc14.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_zhanshi = new Intent(activity, ZhongDianActivity.class);
				// Sends the raw JSON string, not the parsed bean, together with a fixed mytype of
				// "1".
				it_zhanshi.putExtra("data", data);
				it_zhanshi.putExtra("mytype", "1");
				activity.startActivity(it_zhanshi);

			}
		});
		lc15.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in and leaves placing the
				// call to the user. It needs no call permission.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01055550100"));
				activity.startActivity(intent);
			}
		});
		lc16.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_rec = new Intent(activity, WaterActivity.class);
				activity.startActivity(it_rec);
			}
		});
		lc17.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same rule as lc6, split into nested ifs so each refusal path shows its own
				// toast. Only logged-in users whose type is not "0" reach TenderOfferActivity.
				if (SharedPreferencesUtils.Read_req_token(activity) == null
						|| SharedPreferencesUtils.Read_req_token(activity).equals("")) {
					CustomToast.showToast(activity, "您没有访问此功能的权限，请成为认证用户后访问", 1000);
				} else {
					if (SharedPreferencesUtils.Read_user_type(activity).equals("0")) {
						CustomToast.showToast(activity, "您没有访问此功能的权限，请成为认证用户后访问", 1000);
					} else {
						Intent it_tender = new Intent(activity, TenderOfferActivity.class);
						// otype "1" opens TenderOfferActivity in the mode that le2 opens with "0".
						it_tender.putExtra("otype", "1");
						activity.startActivity(it_tender);
					}
				}
			}
		});
		lc18.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_rec = new Intent(activity, ServiceActivity.class);
				activity.startActivity(it_rec);
			}
		});
	}

	/**
	 * Wires the third group. The Health tile here uses type "2", and the police-query tile also
	 * receives "type" "2" under the same key.
	 */
	public void initView3() {
		lb1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_health = new Intent(activity, HealthActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "2");
				it_health.putExtras(bundle);
				activity.startActivity(it_health);
			}
		});
		lb2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_police = new Intent(activity, QureyPoliceActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "2");
				it_police.putExtras(bundle);
				activity.startActivity(it_police);
			}
		});
		lb4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_rec = new Intent(activity, ServiceActivity.class);
				activity.startActivity(it_rec);
			}
		});
	}

	/**
	 * Wires the fourth group. It mixes plain Health tiles (types "3" and "7"), a gated tender tile
	 * and two ServiceActivity shortcuts.
	 */
	public void initView4() {
		le1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_health = new Intent(activity, HealthActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "3");
				it_health.putExtras(bundle);
				activity.startActivity(it_health);
			}
		});
		le2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same two-step gate as lc17. A missing token and user type "0" both end in
				// the same toast.
				if (SharedPreferencesUtils.Read_req_token(activity) == null
						|| SharedPreferencesUtils.Read_req_token(activity).equals("")) {
					CustomToast.showToast(activity, "您没有访问此功能的权限，请成为认证用户后访问", 1000);
				} else {
					if (SharedPreferencesUtils.Read_user_type(activity).equals("0")) {
						CustomToast.showToast(activity, "您没有访问此功能的权限，请成为认证用户后访问", 1000);
					} else {
						Intent it_tender = new Intent(activity, TenderOfferActivity.class);
						// otype "0" is the counterpart of lc17's "1". Both open the same activity.
						it_tender.putExtra("otype", "0");
						activity.startActivity(it_tender);
					}
				}
			}
		});
		le3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_health = new Intent(activity, HealthActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "7");
				it_health.putExtras(bundle);
				activity.startActivity(it_health);
			}
		});
		le4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_rec = new Intent(activity, ServiceActivity.class);
				activity.startActivity(it_rec);
			}
		});
		le5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_rec = new Intent(activity, ServiceActivity.class);
				activity.startActivity(it_rec);
			}
		});
	}

	/**
	 * Wires the fifth group. Only lf1 is gated; the other Health tiles open directly with types
	 * "4", "6" and "8".
	 */
	public void initView5() {
		lf1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Gate for HealthActivity type "5". It uses the same checks as lc17, so a user
				// with type "0" never reaches this screen from here.
				if (SharedPreferencesUtils.Read_req_token(activity) == null
						|| SharedPreferencesUtils.Read_req_token(activity).equals("")) {
					CustomToast.showToast(activity, "您没有访问此功能的权限，请成为认证用户后访问", 1000);
				} else {
					if (SharedPreferencesUtils.Read_user_type(activity).equals("0")) {
						CustomToast.showToast(activity, "您没有访问此功能的权限，请成为认证用户后访问", 1000);
					} else {
						Intent it_health = new Intent(activity, HealthActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("type", "5");
						it_health.putExtras(bundle);
						activity.startActivity(it_health);

					}
				}
			}
		});
		lf2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_health = new Intent(activity, HealthActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "4");
				it_health.putExtras(bundle);
				activity.startActivity(it_health);
			}
		});
		lf3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_health = new Intent(activity, HealthActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "6");
				it_health.putExtras(bundle);
				activity.startActivity(it_health);
			}
		});
		lf4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_health = new Intent(activity, HealthActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "8");
				it_health.putExtras(bundle);
				activity.startActivity(it_health);
			}
		});
		lf5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_rec = new Intent(activity, ServiceActivity.class);
				activity.startActivity(it_rec);
			}
		});
	}

	/**
	 * Creates a new FinalHttp client on each call and posts with an empty parameter set. The
	 * result reaches this page only through the callback below.
	 */
	public void businessQuery() {
		AjaxParams params = new AjaxParams();
		FinalHttp finalHttp = new FinalHttp();

		// 发送请求：url和params必须传递，回调继承AjaxCallBack<Object>，
		// 复写 onSuccess（访问成功）和 onFailure（访问失败）两个方法
		finalHttp.post("http://203.0.113.10:80/ggz5/BusinessQuery", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// Casts the response to String. Both parsing steps below rely on the body arriving
				// as text.
				Log.e("获取企业展示返回结果", (String) t);
				Gson gson = new Gson();
				// First parses only the envelope to read retCode, before committing to the larger
				// bean type.
				HttpResult result = gson.fromJson((String) t, HttpResult.class);
				// retCode arrives as a string and is converted to an int. A value that is not
				// numeric makes parseInt throw inside the callback, and data is then not updated.
				int code = Integer.parseInt(result.getRetCode());
				// Only code 2000 updates data. Any other code leaves the previous value in place,
				// which is null if no earlier call succeeded.
				if (code == 2000) {
					// 查询成功
					BusinessQueryBean bean = gson.fromJson((String) t, BusinessQueryBean.class);
					// Stores the unparsed text so it can be passed on through an Intent extra as a
					// String.
					data = (String) t;

				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				CustomToast.showToast(activity, "网络出现状况，请检查网络", 1000);
			}
		});
	}

}
