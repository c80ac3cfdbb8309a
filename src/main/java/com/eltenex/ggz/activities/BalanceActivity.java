/*
 * Checkout screen: it shows the cart items passed in with a computed total, takes a delivery
 * address from AddressActivity, then creates an order from the cart IDs, coupon IDs, address ID
 * and stored token. A "2000" reply stores the order's amount and sns and opens a payment-method
 * dialog. Choosing Alipay passes those values and this activity's handler to ZFBPayUtil, and a
 * 19999 message on the handler ends the screen with result code 2000.
 */
package com.eltenex.ggz.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.eltenex.ggz.adapter.BalanceAdapter;
import com.eltenex.ggz.alipay.ZFBPayResult;
import com.eltenex.ggz.alipay.ZFBPayUtil;
import com.eltenex.ggz.bean.HttpCreateOrder;
import com.eltenex.ggz.bean.Shoppings;
import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.eltenex.ggz.utils.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class BalanceActivity extends BaseActivity implements View.OnClickListener {
	private Context context = this;
	private RelativeLayout setAddr, rl_address_layout1, rl_address_layout2;
	private ListView lv_balance;
	private TextView tv_contact, tv_address, tv_to_pay, tv_total;
	/**
	 * addr_id and address are set only by onActivityResult, carts is built in Viewinit, and amount
	 * and sns come from the create-order reply and are what the payment call sends.
	 */
	private String addr_id, address, carts, amount, sns;
	private List<Shoppings> goodsList;
	private ArrayList<String> couponsList;
	private IWXAPI msgApi;
	private double total = 0;
	/**
	 * Payment choice from the dialog: 1 for the Alipay button, 0 for the other. It starts at 0 and
	 * is not reset when the dialog is reopened, so a later dialog keeps the earlier choice.
	 */
	private int index = 0;
	private Dialog builder;

	/**
	 * Only what == 19999 is handled, with obj read as the raw result string that ZFBPayResult
	 * splits into result and status.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 19999: {
				ZFBPayResult payResult = new ZFBPayResult((String) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				System.out.println("resultInfo" + resultInfo);
				// Every branch sets result 2000 and finishes, so the caller gets the same code
				// whatever the outcome and only the toast differs.
				if (resultStatus.equals("9000")) {
					Toast.makeText(context, "支付成功", 0).show();
					setResult(2000);
					finish();
				} else if (resultStatus.equals("8000")) {
					Toast.makeText(context, "支付结果确认中", 0).show();
					setResult(2000);
					finish();
				} else {
					Toast.makeText(context, "支付失败", 0).show();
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops any queued pay-result message so it is not handled after the activity is
			// destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance);
		msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		Viewinit();
	}

	private void Viewinit() {
		SetTtile("结算界面");
		SetOnbackListener();
		setAddr = (RelativeLayout) findViewById(R.id.rl_set_addr);
		rl_address_layout1 = (RelativeLayout) findViewById(R.id.rl_address_layout1);
		rl_address_layout2 = (RelativeLayout) findViewById(R.id.rl_address_layout2);
		tv_contact = (TextView) findViewById(R.id.tv_contact);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_to_pay = (TextView) findViewById(R.id.tv_to_pay);
		tv_total = (TextView) findViewById(R.id.tv_total);
		lv_balance = (ListView) findViewById(R.id.lv_balance);
		setAddr.setOnClickListener(this);
		tv_to_pay.setOnClickListener(this);
		// May be null, in which case no total is shown and carts stays null.
		goodsList = (List<Shoppings>) getIntent().getSerializableExtra(
				"goodsList");
		StringBuffer sb = new StringBuffer();
		couponsList = new ArrayList<String>();
		if (goodsList != null && goodsList.size() != 0) {
			for (Shoppings shoppings : goodsList) {
				String cartId = shoppings.getCartId();
				sb.append(cartId + ",");
				// Example: price "10.5", number "2", amount 5.0, current 2, max 3 with a coupon
				// selected gives 21.0 - 5.0 = 16.0, while current 1 adds the full 21.0. A
				// non-numeric price or number throws NumberFormatException here.
				if (shoppings.getCurrent() == (shoppings.getMax() - 1)
						&& shoppings.isCouponsSelected())// 当前套数为max-1且已选优惠券时，总价减去优惠金额
					total += Double.parseDouble(shoppings.getGoodPrice())
							* Double.parseDouble(shoppings.getGoodNumber())
							- shoppings.getAmount();
				else
					total += Double.parseDouble(shoppings.getGoodPrice())
							* Double.parseDouble(shoppings.getGoodNumber());
				// 已经选中的优惠券id集合
				String couponsID = shoppings.getCouponsID();
				// Several items can carry the same coupon, so each ID is kept once, in first-seen
				// order.
				if (!TextUtils.isEmpty(couponsID)
						&& !couponsList.contains(couponsID)) {
					couponsList.add(couponsID);
				}
			}
			tv_total.setText("总价:" + total);
		}
		if (sb.length() > 0) {
			// Strips the trailing comma, e.g. "12,15," becomes "12,15".
			carts = sb.toString().substring(0, sb.length() - 1);
		}
		BalanceAdapter adapter = new BalanceAdapter(context, goodsList);
		lv_balance.setAdapter(adapter);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.rl_set_addr:
			Intent intent = new Intent(context, AddressActivity.class);
			startActivityForResult(intent, 1000);
			break;

		case R.id.tv_to_pay:// 去付款
			if (TextUtils.isEmpty(address)) {
				showToast("请选择收货地址...");
				return;
			}
			// Only an exactly empty stored token sends the user to log in. Otherwise the loading
			// dialog opened here is closed by either createOrder callback.
			if ("".equals(SharedPreferencesUtils.Read_req_token(this))) {
				Intent intentLogin = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivity(intentLogin);
			} else {
				Showdialog();
				createOrder();
			}
			break;
		default:
			break;
		}
	}

	private void createOrder() {
		HttpCreateOrder createOrder = new HttpCreateOrder();
		String ids = "";
		// Joins with commas and no trailing separator, e.g. ["7","9"] gives "7,9"; an empty list
		// gives "".
		for (int i = 0; i < couponsList.size(); i++) {
			if (i == couponsList.size() - 1)
				ids += couponsList.get(i);
			else
				ids += couponsList.get(i) + ",";
		}
		createOrder.setAddr_id(addr_id);
		createOrder.setCarts(carts);
		createOrder.setCoupons(ids);
		createOrder.setReq_token(SharedPreferencesUtils.Read_req_token(this));
		createOrder.genParams();
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(createOrder.getFuncName(), createOrder,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t
									.toString());
							String retCode = jsonObject.getString("retCode");
							String msg = jsonObject.getString("msg");
							// getString throws if retCode, msg, amount or sns is absent. Such
							// errors are printed and swallowed, so no dialog or toast follows.
							if ("2000".equals(retCode)) {
								amount = jsonObject
										.getJSONObject("data").getString("amount");
								sns = jsonObject.getJSONObject("data")
										.getString("sns");
								showPayDialog();
							} else if ("4005".equals(retCode)) {
								// 登录过期时不提示
							} else {
								showToast(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after the try on every success path, so the loading dialog closes
						// even when the reply cannot be parsed.
						Dissdialog();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Dissdialog();
					}
				});
	}

	private void showPayDialog() {
		View buy = LayoutInflater.from(this).inflate(R.layout.dialog_select_buy, null);
		RadioGroup dialog_buy_group = (RadioGroup) buy.findViewById(R.id.dialog_buy_group);
		final RadioButton dialog_buy_zfb = (RadioButton) buy.findViewById(R.id.dialog_buy_zfb);
		final RadioButton dialog_buy_yue = (RadioButton) buy.findViewById(R.id.dialog_buy_yue);
		TextView dialog_buy_diss = (TextView) buy.findViewById(R.id.dialog_buy_diss);
		TextView dialog_buy_ok = (TextView) buy.findViewById(R.id.dialog_buy_ok);
		builder = new BaseDialog(this);
		builder.setContentView(buy);
		builder.show();
		dialog_buy_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == dialog_buy_zfb.getId()) {
					index=1;
				} else if (checkedId == dialog_buy_yue.getId()) {
					index=0;
				}  
			}
		});
		dialog_buy_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With index 0 only a not-yet-open toast is shown and the dialog stays up. With
				// index 1 payment starts and its result returns to handler.
				if (index == 0) {
					CustomToast.showToast(context, "暂未开放", 1000);
				} else if(index == 1) {
					ZFBPayUtil.getPrePay(sns, amount, "GGZ", BalanceActivity.this, handler);
					builder.dismiss();
				}
			}
		});
		
		dialog_buy_diss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Tests resultCode, not requestCode, so any returning activity that sets 1000 is taken as
		// an address pick.
		if (resultCode == 1000) {
			addr_id = data.getStringExtra("addr_id");
			address = data.getStringExtra("address");
			String contact = data.getStringExtra("contact");
			String phone = data.getStringExtra("phone");
			tv_address.setText(address);
			rl_address_layout1.setVisibility(View.GONE);
			rl_address_layout2.setVisibility(View.VISIBLE);
			tv_contact.setText(contact + "  " + phone);
		}
	}
}
