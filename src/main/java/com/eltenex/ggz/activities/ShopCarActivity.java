/*
 * Shows the user's shopping cart grouped by store, and lets the user check single items, whole
 * stores or everything, edit quantities, delete checked items and send the checked items to
 * checkout. CartQuery posts the saved request token and parses the reply into a ShoppingCartBean.
 * initData flattens every store's products into one goodsList of Shoppings rows, each carrying its
 * store id, store name and the store's first coupon, then binds the adapter. The adapter calls
 * back through goodsOperation. Each selection or quantity change updates flags on goodsList,
 * re-checks the store's coupon threshold with getSubTotal, refreshes the adapter and recomputes
 * the payable total with setTotalPay. The handler coordinates the async calls: message 100
 * re-opens quantity updates, and message 1000 counts finished deletions.
 */
package com.eltenex.ggz.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltenex.ggz.adapter.GoodsOperation;
import com.eltenex.ggz.adapter.ShoppingCarAdapter;
import com.eltenex.ggz.bean.HttpDelShoppingCart;
import com.eltenex.ggz.bean.HttpUpdateShoppingCart;
import com.eltenex.ggz.bean.ShoppingCartBean;
import com.eltenex.ggz.bean.Shoppings;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.eltenex.ggz.view.NumEditText;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCarActivity extends BaseActivity implements View.OnClickListener {
	private Context context = this;
	private RelativeLayout iamge_shopcart_back;
	private ListView goodsListView;
	private ShoppingCarAdapter adapter;
	private RelativeLayout toPayLayout, delLayout;
	private TextView realPayment, edit, finish, toPay, delGoods;
	/**
	 * Sum of price times number over checked rows, before any coupon is deducted; onClick only
	 * opens checkout when it is above zero.
	 */
	private double totalPrice;
	private List<Shoppings> goodsList;
	private ImageView chooseAllNormal;
	private Dialog dialog;
	Button btn_ok, btn_cancel;
	NumEditText net_numedit;
	TextView tv_price, tv_count;
	boolean isAllChoose = false;
	boolean canNumChange = false;
	/**
	 * Gate for goodsNumberChange. It stays false until the first message 100 arrives 1.5 s after
	 * start. updateShoppingCart clears it on each reply and re-opens it 100 ms later.
	 */
	boolean lock = false;
	/**
	 * currentShopPosition is used as an index into goodsList, not as a store index; it marks the
	 * row being edited in the quantity dialog.
	 */
	int currentShopPosition = 0, currentGoodsPosition = 0;
	double cureentPrice = 0;
	/**
	 * Cart ids of the rows checked when delete was pressed; the handler compares its size with the
	 * number of delete replies received.
	 */
	private List<String> cartIdList;
	/**
	 * Store whose coupon is being chosen; onActivityResult applies a returned coupon to every row
	 * with this store id.
	 */
	private String selectedCouponsStoresId;

	Handler handler = new Handler() {
		// Counts delete replies, failures included, for the current delete batch.
		int delTag = 0;

		public void handleMessage(Message msg) {
			if (msg.arg1 == 100)
				lock = true;

			// Every deleteShoppingCart reply sends 1000. When the count reaches the batch size,
			// the count is reset and the cart is reloaded once. Example: three checked rows give
			// three requests, and the third reply triggers CartQuery. With no rows checked, no
			// request is sent, so no reload happens.
			if (msg.arg1 == 1000) {
				delTag++;
				if (cartIdList.size() == delTag) {
					delTag = 0;
					CartQuery();
				}
			}
		};
	};

	/**
	 * Callbacks the adapter uses to report clicks and quantity changes by row position and store
	 * id.
	 */
	final GoodsOperation goodsOperation = new GoodsOperation() {


		@Override
        public void selectCoupons(String price, String storeId, String couponsType) {
            // Gathers the distinct non-empty coupon ids of rows from other stores.
            ArrayList<String> storeIdList = new ArrayList<>();
            for (Shoppings shoppings:goodsList) {
                String shopID = shoppings.getShopID();
                if (!storeId.equals(shopID)){
                    String couponsID = shoppings.getCouponsID();
                    if (!TextUtils.isEmpty(couponsID) && !storeIdList.contains(couponsID)){
                        storeIdList.add(couponsID);
                    }
                }
            }
            // Remembers the store so the coupon result (code 303) can be applied to its rows.
            selectedCouponsStoresId = storeId;
        }

        // 跳转到商品详情
		@Override
		public void jumpGoodsDetails(String goodsId, String StoreId) {

		}

		// 跳转到店铺详情
		@Override
		public void jumpStoreDetails(String storeId) {

		}

		// 商品复选框点击
		@Override
		public void goodsCheckClick(int shopPosition, String storeId) {
			GoodsCheckWay(shopPosition, storeId);
		}

		// 店铺复选框点击
		@Override
		public void shopCheckClick(int shopPosition, String storeId) {
			shopCheckWay(shopPosition, storeId);

		}

		// 商品数量更改
		@Override
		public void goodsNumberChange(int num, int position, String storeId) {
			// Changes that arrive while lock is false are dropped; they are not queued or sent
			// later.
			if (lock) {
				Shoppings shoppings = goodsList.get(position);
				updateShoppingCart(shoppings.getGoodID(), shoppings.getShopID(),
						num + "", position, storeId);
			}
		}

		// 弹出对话框修改数量
		@Override
		public void showDialog(int count, int shopPosition) {
			// The position is stored before the dialog opens because showEditeDialog and its OK
			// button read it from the field.
			currentShopPosition = shopPosition;
			showEditeDialog(count);
		}

	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_car);
		Viewinit();

	}

	/**
	 * Finds the views and routes their clicks to onClick, arms the delayed unlock, and starts the
	 * first cart load.
	 */
	private void Viewinit() {
		// 初始化控件
		iamge_shopcart_back = (RelativeLayout) findViewById(R.id.iamge_shopcart_back);
		goodsListView = (ListView) findViewById(R.id.lv_shopping_cart);
		realPayment = (TextView) findViewById(R.id.tv_real_payment);
		chooseAllNormal = (ImageView) findViewById(R.id.iv_choose_all_normal);
		edit = (TextView) findViewById(R.id.tv_edit);
		finish = (TextView) findViewById(R.id.tv_finish);
		toPayLayout = (RelativeLayout) findViewById(R.id.rl_toPay_layout);
		delLayout = (RelativeLayout) findViewById(R.id.rl_del_layout);
		toPay = (TextView) findViewById(R.id.tv_to_pay);
		delGoods = (TextView) findViewById(R.id.tv_del_goods);

		iamge_shopcart_back.setOnClickListener(this);
		chooseAllNormal.setOnClickListener(this);
		edit.setOnClickListener(this);
		finish.setOnClickListener(this);
		toPay.setOnClickListener(this);
		delGoods.setOnClickListener(this);

		Message msg = new Message();
		msg.arg1 = 100;
		// Opens lock after 1.5 s; any goodsNumberChange call before then is ignored.
		handler.sendMessageDelayed(msg, 1500);
		CartQuery();
	}

	@Override
	public void onClick(View arg0) {
		// Edit mode swaps the pay bar for the delete bar, and finish swaps them back; the check
		// states of the rows are not touched.
		switch (arg0.getId()) {


			case R.id.tv_to_pay: {

				// totalPrice only counts checked rows, so zero means nothing is checked (or the
				// checked rows are priced at zero).
				if (totalPrice <= 0.0) {
					showToast("请选择要结算的商品");
				} else {
					// Only checked rows are passed to BalanceActivity as a serializable list.
					List<Shoppings> balanceList = new ArrayList<Shoppings>();
					for (Shoppings shoppings : goodsList) {
						boolean goodsChecked = shoppings.isGoodsChecked();
						if (goodsChecked) {
							balanceList.add(shoppings);
						}
					}
					Intent intent = new Intent(context, BalanceActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("goodsList", (Serializable) balanceList);
					intent.putExtras(bundle);
					// onActivityResult switches on the result code, not on this request code; a
					// result of 2000 reloads the cart.
					startActivityForResult(intent, 2000);
				}

				break;
			}
			case R.id.iamge_shopcart_back: {
				finish();
				break;
			}
			case R.id.tv_edit: {
				edit.setVisibility(View.GONE);
				finish.setVisibility(View.VISIBLE);
				toPayLayout.setVisibility(View.GONE);
				delLayout.setVisibility(View.VISIBLE);
				break;
			}
			case R.id.tv_finish: {
				edit.setVisibility(View.VISIBLE);
				finish.setVisibility(View.GONE);
				toPayLayout.setVisibility(View.VISIBLE);
				delLayout.setVisibility(View.GONE);
				break;
			}
			case R.id.iv_choose_all_normal: {
				checkAllGoods();
				break;
			}
			case R.id.tv_del_goods: {
				delGoods();
				break;
			}
		}
	}

	/**
	 * Builds a new cartIdList before sending any request, because the handler's completion check
	 * reads its size. All the deletes are then sent at once, without waiting for each other.
	 */
	protected void delGoods() {
		cartIdList = new ArrayList<String>();
		Iterator<Shoppings> i = goodsList.iterator();
		while (i.hasNext()) {
			Shoppings shoppings = i.next();
			if (shoppings.isGoodsChecked()) {
				cartIdList.add(shoppings.getCartId());
			}
		}
		for (int t = 0; t < cartIdList.size(); t++) {
			deleteShoppingCart(cartIdList.get(t));
		}
	}

	/**
	 * Posts one delete for a single cart id. Whatever the reply code is, or if parsing throws,
	 * message 1000 is still sent so the batch count keeps advancing.
	 */
	public void deleteShoppingCart(String cart_id) {
		HttpDelShoppingCart delete = new HttpDelShoppingCart();
		delete.setReq_token(SharedPreferencesUtils.Read_req_token(this));
		delete.setCart_id(cart_id);
		delete.genParams();
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(delete.getFuncName(), delete, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(t.toString());
					String retCode = jsonObject.getString("retCode");
					if ("2000".equals(retCode))
						;
					else if ("4005".equals(retCode)) {

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = new Message();
				message.arg1 = 1000;
				// Sent after the parse attempt, so a malformed reply still counts toward the
				// batch.
				handler.sendMessage(message);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Message message = new Message();
				message.arg1 = 1000;
				// A failed request also counts toward the batch, so the reload still happens once
				// every request has answered.
				handler.sendMessage(message);
				showToast("连接服务器失败...请检查网络");
			}

		});
	}

	/**
	 * Fetches the whole cart for the stored request token. A retCode of 2000 rebuilds the list;
	 * any other code shows the server's msg.
	 */
	private void CartQuery() {
		AjaxParams params = new AjaxParams();
		params.put("req_token", SharedPreferencesUtils.Read_req_token(this));
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://203.0.113.10:80/ggz5/CartQuery", params, new AjaxCallBack<Object>() {
			// 请求成功
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				System.out.println("我的购物车商品"+t);
				ShoppingCartBean bean = new Gson().fromJson(t.toString(), ShoppingCartBean.class);
				// bean.retCode is read before the null check below, so that check only runs on a
				// bean that was already parsed.
				if ("2000".equals(bean.retCode)) {
					if (bean != null) {
						initData(bean);
					}
				}else {
					showToast(bean.msg);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showToast("网络出现状况，请检查网络");

			}

		});

	}

	/**
	 * Replaces goodsList with a fresh list, so all check states and coupon selections from before
	 * are lost on every reload. Rows of one store stay next to each other, in server order, which
	 * setTotalPay relies on.
	 */
	protected void initData(ShoppingCartBean bean) {
		goodsList = new ArrayList<Shoppings>();
			List<ShoppingCartBean.DataBean> dataBean = bean.data;

			for (int i = 0; i < dataBean.size(); i++) {

				List<ShoppingCartBean.ProductBean> products = dataBean.get(i).products;
				List<ShoppingCartBean.CouponsBean> couponsBeans = dataBean.get(i).coupons;

				for (int j = 0; j < products.size(); j++) {

					ShoppingCartBean.ProductBean productBean = products.get(j);

					// 实例化商品对象
					Shoppings shoppings = new Shoppings();

					shoppings.setGoodPrice(productBean.price);
					shoppings.setGoodLogo(getPic(productBean));

					shoppings.setGoodNumber(productBean.number);
					shoppings.setGoodName(productBean.goods_name);
					shoppings.setSpecification(productBean.introduction);
					shoppings.setGoodID(productBean.goods_id);
					shoppings.setCartId(productBean.cart_id);
					// Max is the number of products in this store, and current is this product's
					// index within the store.
					shoppings.setMax(products.size());
					shoppings.setCurrent(j);
					shoppings.setSpe(productBean.spe);

					// 默认设置未选中商品
					shoppings.setShopChecked(false);
					shoppings.setGoodsChecked(false);

					// 店铺有优惠券时取第一张
					if (couponsBeans != null && couponsBeans.size() > 0) {
						// Only the store's first coupon is attached to the row; it starts
						// unselected, with an amount of 0, until the user picks one.
						ShoppingCartBean.CouponsBean couponsBean = couponsBeans.get(0);
						shoppings.setCouponsHad(true);
						shoppings.setCouponsID("");
						shoppings.setCouponsAmount(couponsBean.amount);
						shoppings.setCouponsLimitAmount(couponsBean.limit_amount);
						shoppings.setCouponsType(couponsBean.type);
						shoppings.setCouponsSelected(false);
						shoppings.setAmount(0);
					} else {
						shoppings.setCouponsHad(false);
					}
					shoppings.setShopName(dataBean.get(i).store_name);
					// Store identity is copied onto every row; the store-wide operations find the
					// store's rows by matching this id.
					shoppings.setShopID(dataBean.get(i).sid);

					goodsList.add(shoppings);
				}
			}
		// 初始化适配器
		adapter = new ShoppingCarAdapter(ShopCarActivity.this, goodsList, goodsOperation);
		// 把适配器加载进ListView里
		goodsListView.setAdapter(adapter);
		// 计算合计付款
		setTotalPay();

	}

	/**
	 * Returns the first entry of a comma-separated picture list, so "a.jpg,b.jpg" gives "a.jpg".
	 * It returns null when the field is null or empty.
	 */
	private String getPic(ShoppingCartBean.ProductBean productBean) {
		if (!TextUtils.isEmpty(productBean.pictures)) {
			if (productBean.pictures.contains(",")) {
				String[] split = productBean.pictures.split(",");
				return split[0];
			} else {
				return productBean.pictures;
			}
		}
		return null;
	}

	// 店铺全选
	protected void shopCheckWay(int position, String storeId) {
		// The clicked row's store flag decides the direction: if checked, every row of that store
		// is unchecked, otherwise every row is checked.
		Shoppings shopping = goodsList.get(position);
		// 判断是否当前店铺选中
		if (shopping.isShopChecked()) {
			// 已经选中就不选了
			// 1.把该店铺下的商品都设为未选中
			// 2.把该店铺设置为未选中
			for (int i = 0; i < goodsList.size(); i++) {
				Shoppings shopping1 = goodsList.get(i);
				if (shopping.getShopID().equals(shopping1.getShopID())) {
					shopping1.setGoodsChecked(false);
					shopping1.setShopChecked(false);
				}
			}
		} else {
			// 还没有选中设为选中
			for (int i = 0; i < goodsList.size(); i++) {
				Shoppings shopping1 = goodsList.get(i);
				if (shopping.getShopID().equals(shopping1.getShopID())) {
					shopping1.setGoodsChecked(true);
					shopping1.setShopChecked(true);
				}
			}
		}

		// The store's coupon is re-validated against its new checked subtotal before the total is
		// recomputed.
		getSubTotal(storeId);
		adapter.notifyDataSetChanged();
		setTotalPay();
	}

	// 总计合计付款费用
	protected void setTotalPay() {
		// A parse failure on a price or number jumps to the empty catch, leaving the payment label
		// and the select-all icon as they were.
		try {
			totalPrice = 0;
			int itemNum = 0;
			double couponsAmout = 0;
			String currentId = "",lastId = "";

			for (int i = 0; i < goodsList.size(); i++) {
				Shoppings shoppings = goodsList.get(i);
				if (shoppings.isGoodsChecked()) {
					double singlePrice = Double.valueOf(shoppings.getGoodPrice());
					int number = Integer.valueOf(shoppings.getGoodNumber());
					totalPrice = totalPrice + (number * singlePrice);
					itemNum++;

					// A store's coupon amount is added only at the first checked row of that
					// store, found by comparing each checked row's store id with the previous
					// checked row's. Example: store A has a selected coupon of 5 and checked rows
					// 10×2 and 3×1. The first row adds 5 and the second matches A, so the result
					// is 23 − 5 = "18.00".
					if (i == 0) {
						currentId = shoppings.getShopID();
						if ((shoppings.isCouponsSelected()) && (shoppings.isGoodsChecked())) {
							couponsAmout += shoppings.getAmount();
						}
					}else {
						lastId = currentId;
						currentId = shoppings.getShopID();
						if ((shoppings.isCouponsSelected()) && (shoppings.isGoodsChecked())&&!lastId.equals(currentId)) {
							couponsAmout += shoppings.getAmount();
						}
					}
				}

			}
			// Always two decimals, so 18 becomes "18.00".
			DecimalFormat df = new DecimalFormat("######0.00");

			String price = df.format(totalPrice - couponsAmout);
			realPayment.setText("￥" + price);
			// The select-all icon follows the real count of checked rows; an empty cart also
			// counts as all chosen, since 0 equals 0.
			if (itemNum == goodsList.size()) {
				chooseAllNormal.setImageResource(R.drawable.check_selected);
				isAllChoose = true;
			} else {
				chooseAllNormal.setImageResource(R.drawable.check_normal);
				isAllChoose = false;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sums price times number over the checked rows of one store and returns that subtotal. The
	 * threshold is taken from the store's last row.
	 */
	private double getSubTotal(String storeId) {
		double subtotal = 0;
		double limitAmount = 0;
		for (int i = 0; i < goodsList.size(); i++) {
			if (storeId.equals(goodsList.get(i).getShopID())) {
				limitAmount = goodsList.get(i).getLimitAmount();
				if (goodsList.get(i).isGoodsChecked())
					subtotal += Double.parseDouble(goodsList.get(i).getGoodPrice()) * Double.valueOf(goodsList.get(i).getGoodNumber());
			}
		}
		Log.e("--------", "subtotal=" + subtotal + "--limitAmount-" + limitAmount);
		// 未达到优惠券使用门槛时取消该店铺的优惠券
		if (limitAmount > subtotal) {
			for (int i = 0; i < goodsList.size(); i++) {
				if (storeId.equals(goodsList.get(i).getShopID())) {
					goodsList.get(i).setCouponsSelected(false);
					goodsList.get(i).setCouponsID("");
				}
			}
			for (int i = 0; i < goodsList.size(); i++) {
				if (storeId.equals(goodsList.get(i).getShopID())) {
					Log.e("TAG", "--------------goodsList.get(i).isCouponsSelected()" + goodsList.get(i).isCouponsSelected());
				}
			}
		}
		return subtotal;
	}

	// 每种商品的选择与取消
	protected void GoodsCheckWay(int shopPosition, String storeId) {
		// Unchecking an item always unchecks its store on every row. Checking one marks the store
		// only when all of the store's rows are now checked.
		Shoppings shoppings = goodsList.get(shopPosition);
		if (shoppings.isGoodsChecked()) {
			// 如果已经选中则设为未选中
			shoppings.setGoodsChecked(false);
			// 同时设置店铺未选中
			for (Shoppings shop : goodsList) {
				if (shop.getShopID().equals(shoppings.getShopID())) {
					shop.setShopChecked(false);
				}
			}
		} else {
			// 未选中设为选中
			shoppings.setGoodsChecked(true);
			// 获取商品信息中的店铺id并调用方法返回true或false
			String shopId = shoppings.getShopID();
			if (getCheckWithShopID(shopId)) {
				// 如果返回true则设置该店铺为已选中
				setCheckWithShopID(shopId);
			} else {
				// 否则设为未选中
				shoppings.setShopChecked(false);
			}
		}
		adapter.notifyDataSetChanged();
		setTotalPay();
	}

	// 通过店铺id判断该店铺下的商品全部选中则返回true反之返回false
	private boolean getCheckWithShopID(String ShopID) {
		// n counts the store's rows and m counts the checked ones among them; the store counts as
		// complete when they are equal.
		int m = 0, n = 0;
		for (int i = 0; i < goodsList.size(); i++) {
			Shoppings shoppings = goodsList.get(i);
			if (shoppings.getShopID() == ShopID) {
				n++;
				if (shoppings.isGoodsChecked()) {
					m++;
				}
			}
		}
		return m == n;
	}

	// 通过店铺id将店铺设为选中状态
	private void setCheckWithShopID(String ShopID) {
		// Does nothing for a missing or empty list.
		if (goodsList == null || goodsList.size() == 0) {
			return;
		} else {
			for (int i = 0; i < goodsList.size(); i++) {
				if (goodsList.get(i).getShopID().equals(ShopID)) {
					goodsList.get(i).setShopChecked(true);
				}
			}
		}
	}

	// 编辑数量的对话框
	private void showEditeDialog(int count) {
		// The unit price is read from the row being edited; the price shown is this value times
		// the count, as plain double text, e.g. 12.5 × 3 gives "37.5".
		cureentPrice = Double.valueOf(goodsList.get(currentShopPosition).getGoodPrice());
		// The dialog and its views are built once and reused. The listeners are set again on each
		// call so they use the current row and price.
		if (dialog == null) {
			dialog = new Dialog(this, R.style.ShoppingCarDialog);
			View view = View.inflate(this, R.layout.dialog_edit_cart_num, null);
			btn_ok = (Button) view.findViewById(R.id.btn_cart_dialog_ok);
			btn_cancel = (Button) view.findViewById(R.id.btn_cart_dialog_cancel);
			tv_price = (TextView) view.findViewById(R.id.tv_dialog_cart_price);
			tv_count = (TextView) view.findViewById(R.id.tv_dialog_cart_count);
			net_numedit = (NumEditText) view.findViewById(R.id.net_dialog_count);
			Window window = dialog.getWindow();
			window.setBackgroundDrawableResource(R.color.transparent);
			window.setContentView(view);
			dialog.setCanceledOnTouchOutside(false);
		}

		net_numedit.setNum(count);
		tv_count.setText(String.valueOf(count));
		tv_price.setText(cureentPrice * count + "");
		net_numedit.setNumChangedListener(new NumEditText.NumChangedListener() {

			@Override
			public void numchanged(int num) {
				tv_count.setText(String.valueOf(num));
				tv_price.setText(cureentPrice * num + "");

			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Writes the dialog's count onto the row in goodsList, then re-checks the store's
				// coupon threshold, refreshes the list and recomputes the totals.
				if (!net_numedit.isEmpty()) {
					goodsList.get(currentShopPosition).setGoodNumber(tv_count.getText().toString());
					dialog.dismiss();
					getSubTotal(goodsList.get(currentShopPosition).getShopID());
					adapter.notifyDataSetChanged();
					setTotalPay();
				}
			}
		});
		dialog.show();
	}

	// 全选与全不选
	protected void checkAllGoods() {
		// Flips the select-all state and applies it to every row's store and goods flags;
		// setTotalPay then re-derives the state from the actual count.
		if (isAllChoose) {
			chooseAllNormal.setImageResource(R.drawable.check_normal);
			isAllChoose = false;
		} else {
			chooseAllNormal.setImageResource(R.drawable.check_selected);
			isAllChoose = true;
		}

		Iterator<Shoppings> i = goodsList.iterator();
		while (i.hasNext()) {
			Shoppings shoppings = i.next();
			shoppings.setShopChecked(isAllChoose);
			shoppings.setGoodsChecked(isAllChoose);

		}
		adapter.notifyDataSetChanged();
		setTotalPay();
	}

	// 修改购物车商品数量
	protected void updateShoppingCart(String goods_id, String sid, final String number, final int position, final String storeId) {
		HttpUpdateShoppingCart update = new HttpUpdateShoppingCart();
		update.setGoods_id(goods_id);
		update.setSid(sid);
		update.setSpe(goodsList.get(position).getSpe());
		update.setReq_token(SharedPreferencesUtils.Read_req_token(this));
		update.setNumber(number);
		update.genParams();
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(update.getFuncName(), update, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("TAG", "修改购物车" + t.toString());
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(t.toString());
					String retCode = jsonObject.getString("retCode");
					String msg = jsonObject.getString("msg");

					// Only a retCode of 2000 stores the new number on the row, and 4005 shows
					// nothing. In every case with valid JSON, the threshold, the list and the
					// total are refreshed.
					if ("2000".equals(retCode)) {
						goodsList.get(position).setGoodNumber(number + "");
					} else if ("4005".equals(retCode))
						;
					else {
						showToast(msg);
					}
					getSubTotal(storeId);
					adapter.notifyDataSetChanged();
					// Closes the quantity gate and re-opens it 100 ms later, so number callbacks
					// fired in that window are dropped.
					lock = false;
					Message message = new Message();
					message.arg1 = 100;
					handler.sendMessageDelayed(message, 100);
					setTotalPay();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On a network failure, only a toast is shown; the row and lock are left
				// unchanged.
				super.onFailure(t, errorNo, strMsg);
				showToast("连接服务器失败...请检查网络");
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on the result code only.
		switch (resultCode){
			case 303:
				if (data != null){
					// Amount and threshold arrive as strings and are parsed to doubles; the coupon
					// is then applied to every row of the remembered store.
					double amount =Double.parseDouble(data.getStringExtra("amount"));
					double limitAmount =Double.parseDouble(data.getStringExtra("limitAmount"));
					String couponsId = data.getStringExtra("couponsId");
					for (Shoppings shopping: goodsList) {
						if (shopping.getShopID().equals(selectedCouponsStoresId)){
							shopping.setCouponsSelected(true);
							shopping.setAmount(amount);
							shopping.setLimitAmount(limitAmount);
							shopping.setCouponsID(couponsId);
						}
					}
					adapter.notifyDataSetChanged();
					setTotalPay();
				}
				break;

			case 2000:
				// A result of 2000 from checkout reloads the cart from the server.
				CartQuery();
				break;
		}

	}
}
