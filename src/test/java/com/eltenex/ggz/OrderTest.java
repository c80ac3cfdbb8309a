/*
 * Robolectric tests walk the shopping flow: cart, checkout, order list, property bills and
 * addresses. Every test runs as user uid 1, because setUp puts the same token on the server record
 * and in the app's preferences. Screens that hand off to each other are linked by hand: the test
 * opens the next activity with the intent that started returned, and uses receiveResult to deliver
 * results back. row forces a measure and layout before reading a child view, since a ListView only
 * has children after layout. wait advances the main looper clock so delayed messages run. number
 * reads a cart quantity straight from the server.
 */
package com.eltenex.ggz;

import static com.eltenex.ggz.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.eltenex.ggz.activities.AddAddressActivity;
import com.eltenex.ggz.activities.AddressActivity;
import com.eltenex.ggz.activities.BalanceActivity;
import com.eltenex.ggz.activities.EditAddressActivity;
import com.eltenex.ggz.activities.OrderDetaileActivity;
import com.eltenex.ggz.activities.OrderListActivity;
import com.eltenex.ggz.activities.PayActivity;
import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.activities.ShopCarActivity;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	@Before
	public void setUp() throws Exception {
		startServer();
		// Server record and preferences hold the same token, so the screens' requests are
		// accepted.
		StubServer.find("users", "uid", "1").addProperty("req_token", "t1");
		SharedPreferencesUtils.Save_req_token(RuntimeEnvironment.getApplication(), "t1");
	}

	/** Lets the screen's delayed messages run (the cart accepts quantity changes 1.5 s after it opens). */
	static void wait(int ms) {
		// Advances the paused main looper's clock by ms and runs every message due by then; settle
		// then finishes any work those messages started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		settle();
	}

	/**
	 * Lays the list out at 480x2000 so getChildAt can return rows. pos is a child index, which
	 * equals the adapter position only while the list sits at the top and every row fits within
	 * 2000 px.
	 */
	static View row(ListView list, int pos, int id) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return list.getChildAt(pos).findViewById(id);
	}

	static String number(String cartId) {
		JsonObject cart = StubServer.find("carts", "cart_id", cartId);
		// Returns null when no cart row has that id.
		return cart == null ? null : cart.get("number").getAsString();
	}

	@Test
	public void cartShowsTotalsChangesQuantitiesAndDeletes() {
		ShopCarActivity a = open(ShopCarActivity.class);
		ListView list = a.findViewById(R.id.lv_shopping_cart);
		assertEquals(3, list.getAdapter().getCount());
		// Nothing is selected when the cart opens, so the total is ¥0.00.
		assertEquals("￥0.00", text(a, R.id.tv_real_payment));
		// 小计只在本店最后一件下面，复用的条目也一样
		View last = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, last.findViewById(R.id.rl_total_layout).getVisibility());
		// Passing the row built for position 1 as convertView checks that the adapter hides the
		// subtotal again when it rebinds a reused view.
		assertEquals(View.GONE, list.getAdapter().getView(0, last, list).findViewById(R.id.rl_total_layout).getVisibility());
		tap(a, R.id.iv_choose_all_normal);
		// Selecting all three items gives a total of 117.00.
		assertEquals("￥117.00", text(a, R.id.tv_real_payment));
		// 重绘列表时行被复用，数量变化在 1.5 秒锁定内不提交
		View add = row(list, 0, R.id.iv_product_num_add);
		// 1600 ms passes the 1.5 s lock, so the tap is accepted. Cart 1 goes from 2 to 3 and the
		// total from 117 to 139, so its unit price is 22.
		wait(1600);
		tap(add);
		assertEquals("3", number("1"));
		assertEquals("￥139.00", text(a, R.id.tv_real_payment));
		wait(200);
		// Decreasing cart 3 by one leaves 2 and takes 15 off, giving 124.
		tap(row(list, 2, R.id.iv_product_num_des));
		assertEquals("2", number("3"));
		assertEquals("￥124.00", text(a, R.id.tv_real_payment));
		// 只删第二件
		tap(a, R.id.iv_choose_all_normal);
		tap(row(list, 1, R.id.cb_cart_item_check));
		tap(a, R.id.tv_edit);
		tap(a, R.id.tv_del_goods);
		assertNull(StubServer.find("carts", "cart_id", "2"));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("2", number("3"));
	}

	@Test
	public void quantityDialogIgnoresAClearedFieldAndSavesANewCount() {
		ShopCarActivity a = open(ShopCarActivity.class);
		ListView list = a.findViewById(R.id.lv_shopping_cart);
		wait(1600);
		tap(row(list, 0, R.id.et_product_num));
		Dialog d = ShadowDialog.getLatestDialog();
		EditText field = d.findViewById(R.id.net_dialog_count).findViewById(R.id.et_product_num);
		// An empty field must not be accepted: OK leaves the dialog open.
		field.setText("");
		tap(d.findViewById(R.id.btn_cart_dialog_ok));
		assertTrue(d.isShowing());
		field.setText("5");
		// Typing in the field is mirrored into the dialog's count label.
		assertEquals("5", ((android.widget.TextView) d.findViewById(R.id.tv_dialog_cart_count)).getText().toString());
		tap(d.findViewById(R.id.btn_cart_dialog_ok));
		assertFalse(d.isShowing());
		// Laying the list out again rebinds the row, and settling lets the save finish before the
		// quantity is read back.
		row(list, 0, R.id.et_product_num);
		settle();
		assertEquals("5", number("1"));
		assertEquals("5", ((EditText) row(list, 0, R.id.et_product_num)).getText().toString());
	}

	@Test
	public void checkoutNeedsAnAddressCreatesTheOrderAndLeavesItUnpaid() {
		ShopCarActivity cart = open(ShopCarActivity.class);
		ListView list = cart.findViewById(R.id.lv_shopping_cart);
		tap(row(list, 0, R.id.cb_cart_item_check));
		// Only cart 1 is checked, with 2 items at 22 each, giving 44.00.
		assertEquals("￥44.00", text(cart, R.id.tv_real_payment));
		tap(cart, R.id.tv_to_pay);
		BalanceActivity a = open(BalanceActivity.class, started(cart));
		// The balance screen formats the same total with one decimal, not the cart's two.
		assertEquals("总价:44.0", text(a, R.id.tv_total));
		tap(a, R.id.tv_to_pay);
		assertEquals("请选择收货地址...", toast());
		// Without an address no order is created, so the server still holds the 3 seeded orders.
		assertEquals(3, StubServer.list("orders").size());
		tap(a, R.id.rl_set_addr);
		Intent pick = started(a);
		AddressActivity addr = open(AddressActivity.class, pick);
		ListView addrs = addr.findViewById(R.id.address_lv);
		row(addrs, 0, R.id.item_address_name);
		shadowOf(addrs).performItemClick(0);
		// Hands the address screen's result code and intent to the balance screen, as the
		// framework would in onActivityResult.
		shadowOf(a).receiveResult(pick, shadowOf(addr).getResultCode(), shadowOf(addr).getResultIntent());
		assertEquals("张伟  13800000001", text(a, R.id.tv_contact));
		tap(a, R.id.tv_to_pay);
		// The new order is the fourth entry, at index 3.
		JsonObject order = StubServer.list("orders").get(3).getAsJsonObject();
		assertEquals("44.00", order.get("order_amount").getAsString());
		assertEquals("01064000001", order.get("store_contact").getAsString());
		assertEquals("多福巷社区3号楼2单元501", order.get("address").getAsString());
		// Ordering cart 1 removes it from the cart.
		assertNull(StubServer.find("carts", "cart_id", "1"));
		Dialog pay = ShadowDialog.getLatestDialog();
		// Selecting the Alipay option and confirming attempts payment. The attempt fails here, the
		// screen finishes, and the order keeps status 1.
		pay.findViewById(R.id.dialog_buy_zfb).performClick();
		tap(pay.findViewById(R.id.dialog_buy_ok));
		assertEquals("支付失败", toast());
		assertTrue(a.isFinishing());
		assertEquals("1", order.get("order_status").getAsString());
		OrderListActivity orders = open(OrderListActivity.class);
		ListView rows = orders.findViewById(R.id.list_myorder);
		assertEquals(4, rows.getAdapter().getCount());
		assertEquals(order.get("order_sn").getAsString(), ((android.widget.TextView) row(rows, 3, R.id.item_myorder_ordernum)).getText().toString());
		assertEquals(View.VISIBLE, row(rows, 3, R.id.txt_apily).getVisibility());
		// The bills screen still lists 2 entries, so the new shop order does not appear there.
		assertEquals(2, ((ListView) open(PayActivity.class).findViewById(R.id.lv_pay)).getAdapter().getCount());
	}

	@Test
	public void orderListFiltersByTabDeletesAfterConfirmingAndPays() {
		OrderListActivity a = open(OrderListActivity.class);
		ListView list = a.findViewById(R.id.list_myorder);
		assertEquals(3, list.getAdapter().getCount());
		tap(a, R.id.rel_myorder_daifu);
		// The daifu tab shows only order 14200704000002, and the wancheng tab shows one order.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("14200704000002", ((android.widget.TextView) row(list, 0, R.id.item_myorder_ordernum)).getText().toString());
		tap(a, R.id.rel_myorder_wancheng);
		assertEquals(1, list.getAdapter().getCount());
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0, R.id.txt_apily), 0, 0);
		// The negative button only dismisses the dialog: nothing is deleted and the screen stays
		// open.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(a.isFinishing());
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0, R.id.txt_apily), 0, 0);
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		// Confirming deletes order 3 on the server and empties the current tab.
		assertNull(StubServer.find("orders", "order_id", "3"));
		assertEquals(0, list.getAdapter().getCount());
		tap(a, R.id.rel_myorder_quan);
		assertEquals(2, list.getAdapter().getCount());
		tap(row(list, 1, R.id.txt_apily));
		// Paying from the row fails here, so order 2 keeps status 1.
		assertEquals("支付失败", toast());
		assertEquals("1", StubServer.find("orders", "order_id", "2").get("order_status").getAsString());
	}

	@Test
	public void billsShowPropertyOrdersAndAPaidOneCanBeUrged() {
		PayActivity a = open(PayActivity.class);
		ListView list = a.findViewById(R.id.lv_pay);
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 is the paid bill, which shows 已支付.
		assertEquals("已支付", ((android.widget.TextView) row(list, 0, R.id.item_myorder_shouphone)).getText().toString());
		View unpaid = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, unpaid.findViewById(R.id.txt_apily).getVisibility());
		// Rebinding the unpaid row's view for the paid bill must hide the pay button again.
		assertEquals(View.GONE, list.getAdapter().getView(0, unpaid, list).findViewById(R.id.txt_apily).getVisibility());
		tap(row(list, 0, R.id.myliner));
		OrderDetaileActivity d = open(OrderDetaileActivity.class, started(a));
		assertEquals("14200704000001", text(d, R.id.txt_odel_ordersn));
		assertEquals(View.VISIBLE, d.findViewById(R.id.btn_ok).getVisibility());
		// Urging the paid order submits it, finishes the detail screen and sets its server status
		// to 9.
		tap(d, R.id.btn_ok);
		assertEquals("提交成功", toast());
		assertTrue(d.isFinishing());
		assertEquals("9", StubServer.find("orders", "order_id", "1").get("order_status").getAsString());
	}

	@Test
	public void addressesAreAddedEditedAndDeleted() {
		AddressActivity a = open(AddressActivity.class);
		tap(a, R.id.txt_address_edt);
		// The add entry is revealed only in edit mode.
		assertEquals(View.VISIBLE, a.findViewById(R.id.rel_address_add).getVisibility());
		tap(a, R.id.rel_address_add);
		AddAddressActivity add = open(AddAddressActivity.class, started(a));
		type(add, R.id.edt_add_name, "王芳");
		type(add, R.id.edt_add_address, "多福巷社区5号楼101");
		tap(add, R.id.btn_add_ok);
		// A missing mobile is rejected before sending, so the server still holds 1 address.
		assertEquals("请填写联系方式", toast());
		assertEquals(1, StubServer.list("addresses").size());
		type(add, R.id.edt_add_mobile, "13900000005");
		tap(add, R.id.btn_add_ok);
		assertTrue(add.isFinishing());
		JsonObject added = StubServer.find("addresses", "name", "王芳");
		assertEquals("13900000005", added.get("contact").getAsString());

		a = open(AddressActivity.class);
		ListView list = a.findViewById(R.id.address_lv);
		assertEquals(2, list.getAdapter().getCount());
		tap(a, R.id.txt_address_edt);
		row(list, 1, R.id.item_address_name);
		// In edit mode a row click opens EditAddressActivity, prefilled with that address.
		shadowOf(list).performItemClick(1);
		EditAddressActivity edit = open(EditAddressActivity.class, started(a));
		assertEquals("王芳", text(edit, R.id.edtTxt_append_adds_linkman));
		type(edit, R.id.edtTxt_append_adds_delads, "多福巷社区6号楼202");
		tap(edit, R.id.btn_append_adds_ok);
		// added is read again after the edit, so the assertion sees the server record's current
		// value.
		assertEquals("多福巷社区6号楼202", added.get("address").getAsString());

		a = open(AddressActivity.class);
		list = a.findViewById(R.id.address_lv);
		assertEquals("多福巷社区6号楼202", ((android.widget.TextView) row(list, 1, R.id.item_address_address)).getText().toString());
		// Long-clicking the first row and confirming deletes address 1, and no other screen is
		// started.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertNull(StubServer.find("addresses", "addr_id", "1"));
		assertEquals(1, list.getAdapter().getCount());
		assertNull(started(a));
	}
}
