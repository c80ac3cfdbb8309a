/*
 * Robolectric tests drive the life-service screens (utility bills, parcel tracking, bus lines,
 * weather, driving restrictions, traffic violations, community police and family members) against
 * StubServer, and check toasts, list rows, started intents and the records the server keeps. setUp
 * starts the server before every test. Each test then opens an activity, taps or types, and lets
 * pending work finish before it asserts. Several tests reroute a StubServer path partway through
 * so it returns nothing or an error page, then check that the screen shows the network toast and
 * closes its progress dialog. The private helpers at the end fill dialog fields, click list rows,
 * read adapter contents and fetch a loaded page.
 */
package com.eltenex.ggz;

import static com.eltenex.ggz.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.eltenex.ggz.activities.GongjiaoActivity;
import com.eltenex.ggz.activities.KuaiDiActivity;
import com.eltenex.ggz.activities.LimitnumberActivity;
import com.eltenex.ggz.activities.OldManActivity;
import com.eltenex.ggz.activities.QureyPoliceActivity;
import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.activities.TianqiActivity;
import com.eltenex.ggz.activities.ViolationActivity;
import com.eltenex.ggz.activities.WaterActivity;
import com.eltenex.ggz.activities.WaterInfoActivity;
import com.eltenex.ggz.tools.SharedPreferencesUtils;

import stubserver.StubServer;

/**
 * RobolectricTestRunner runs the Android framework classes on the JVM, so activities, dialogs and
 * list views work here without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class LifeTest {

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so every test talks to a server that is already listening.
		startServer();
	}

	@Test
	public void utilityBillOffersWhatEachChoiceAllows() {
		WaterActivity a = open(WaterActivity.class);
		ListView list = (ListView) a.findViewById(R.id.list1);
		// Submitting before any bill type is chosen must only toast; started returning null shows
		// that no screen was launched.
		tap(a, R.id.btn_ok);
		assertEquals("请选择充值类型", toast());
		assertNull(started(a));
		tap(a, R.id.textView3);
		// One ListView, list1, serves every selector, so its rows always belong to whichever field
		// was tapped last.
		assertEquals("[水费, 电费, 燃气费]", rows(list).toString());
		pick(list, 1);
		assertEquals("电费", text(a, R.id.textView3));
		// The scroll area with the lower-level fields becomes visible only after a bill type is
		// picked.
		assertEquals(View.VISIBLE, a.findViewById(R.id.scro).getVisibility());
		// 缴费单位还没回来时列表里没有上一级的选项可点
		a.findViewById(R.id.textView4).performClick();
		assertNull(list.getAdapter());
		// Once the unit request has been answered, the list holds the single unit for the chosen
		// type.
		settle();
		assertEquals("[国网北京市电力公司]", rows(list).toString());
		pick(list, 0);
		tap(a, R.id.textView5);
		assertEquals("[按户号缴费, 按电卡缴费]", rows(list).toString());
		pick(list, 1);
		tap(a, R.id.textView6);
		assertEquals("[北京电费缴费]", rows(list).toString());
		pick(list, 0);
		assertEquals("按电卡缴费", text(a, R.id.textView5));
		assertEquals("北京电费缴费", text(a, R.id.textView6));
		// With all four levels chosen, OK starts WaterInfoActivity instead of toasting.
		tap(a, R.id.btn_ok);
		assertEquals(WaterInfoActivity.class.getName(), started(a).getComponent().getClassName());
	}

	@Test
	public void utilityProvinceAndCityCanBeChanged() {
		WaterActivity a = open(WaterActivity.class);
		ListView list = (ListView) a.findViewById(R.id.list1);
		tap(a, R.id.textView1);
		// Picking the second province narrows the city list to a single entry. For that city the
		// type list is empty, so the server has no bill types there.
		assertEquals("[北京, 天津]", rows(list).toString());
		pick(list, 1);
		assertEquals("天津", text(a, R.id.textView1));
		tap(a, R.id.textView2);
		assertEquals("[天津]", rows(list).toString());
		pick(list, 0);
		assertEquals("天津", text(a, R.id.textView2));
		tap(a, R.id.textView3);
		assertEquals("[]", rows(list).toString());
	}

	@Test
	public void utilityPaymentGoesToAlipayAndEndsUnpaid() {
		WaterInfoActivity a = open(WaterInfoActivity.class);
		// An amount is entered but no account number, so OK must stop at the account-number toast.
		type(a, R.id.textView2, "120.50");
		tap(a, R.id.btn_ok);
		assertEquals("请输入户号", toast());
		type(a, R.id.textView1, "0102030405");
		tap(a, R.id.btn_ok);
		// With both fields filled, the payment attempt fails in this environment, so the screen
		// toasts failure and finishes.
		assertEquals("支付失败", toast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void parcelPageOfTheChosenCarrierShowsItsSteps() throws Exception {
		KuaiDiActivity a = open(KuaiDiActivity.class);
		tap(a, R.id.btn_1);
		// The carrier is chosen from a dialog sheet whose list has id lv. Picking row 0 writes the
		// carrier name into txt_1 and dismisses the sheet.
		Dialog sheet = ShadowDialog.getLatestDialog();
		pick((ListView) sheet.findViewById(R.id.lv), 0);
		assertEquals("顺丰快递", text(a, R.id.txt_1));
		assertFalse(sheet.isShowing());
		type(a, R.id.ed_1, "SF1001234567");
		tap(a, R.id.btn_2);
		// Robolectric's WebView shadow records the last URL but renders nothing, so the test
		// fetches that URL itself and searches the returned page for the tracking steps.
		String page = fetch(shadowOf((WebView) a.findViewById(R.id.lv)).getLastLoadedUrl());
		assertTrue(page.contains("[北京市] 已签收，签收人：本人"));
		assertTrue(page.contains("[上海市] 顺丰速运 已收取快件"));
	}

	@Test
	public void busLineListsItsStopsAndAnUnknownLineNone() {
		GongjiaoActivity a = open(GongjiaoActivity.class);
		type(a, R.id.ed_1, "52");
		tap(a, R.id.ok);
		ListView lv = (ListView) a.findViewById(R.id.lv);
		assertEquals(8, lv.getAdapter().getCount());
		assertEquals("北京西站", rowText(lv, 0, R.id.txt));
		assertEquals("光华路", rowText(lv, 7, R.id.txt));
		type(a, R.id.ed_1, "999");
		tap(a, R.id.ok);
		assertEquals("没有查询到数据", toast());
		// Both failure paths must dismiss the progress dialog, not just toast.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// From here on the bus-line path answers with null. The field still holds 999, so the next
		// tap sends the same query and now gets the network toast.
		StubServer.route("api.juheapi.com/bus/line", req -> null);
		tap(a, R.id.ok);
		assertEquals("网络出现状况，请检查网络", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void weatherOfTheCityAskedForIsShown() {
		TianqiActivity a = open(TianqiActivity.class);
		type(a, R.id.ed_1, "青岛");
		tap(a, R.id.ok);
		// The header is the city, two spaces and today's date in yy-MM-dd, taken at test time so
		// the check holds on any day.
		assertTrue(text(a, R.id.txt_1).startsWith("青岛  " + new SimpleDateFormat("yy-MM-dd").format(new Date())));
		assertEquals("多云", text(a, R.id.txt_2));
		assertEquals("当前温度：9℃", text(a, R.id.txt_3));
		assertEquals("气温：5℃ ~ 13℃", text(a, R.id.txt_4));
		type(a, R.id.ed_1, "火星");
		tap(a, R.id.ok);
		assertEquals("没有查询到该城市", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void todaysRestrictedTailNumbersAreShown() {
		LimitnumberActivity a = open(LimitnumberActivity.class);
		// Indexed by DAY_OF_WEEK - 1. Calendar.SUNDAY is 1, so index 0 is Sunday and index 6 is
		// Saturday, both unrestricted; Monday is 2, which maps to index 1, "1和6".
		String[] week = { "不限行", "1和6", "2和7", "3和8", "4和9", "5和0", "不限行" };
		assertEquals("北京", text(a, R.id.tv1));
		assertTrue(text(a, R.id.tv2).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		assertEquals("今日限行尾号：" + week[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1], text(a, R.id.tv3));
	}

	@Test
	public void violationsOfTheCarEnteredAreListed() {
		ViolationActivity a = open(ViolationActivity.class);
		// Engine number 821536 matches the server's record for plate N12345 and returns two
		// violations; 000000 is refused with the engine-number toast.
		carDialog(a, "821536");
		assertEquals("N12345", text(a, R.id.tv_lsnum));
		ListView lv = (ListView) a.findViewById(R.id.lv_content);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("驾驶机动车违反禁止标线指示的", rowText(lv, 0, R.id.tv_content));
		assertEquals("罚款：200元", rowText(lv, 1, R.id.tv_price));
		carDialog(a, "000000");
		assertEquals("发动机号不正确", toast());
	}

	@Test
	public void policeOfTheCommunityAreListedAndCalled() {
		// Extra type "2" selects the query this screen sends, and the server returns two officers
		// for it.
		QureyPoliceActivity a = open(QureyPoliceActivity.class, new Intent().putExtra("type", "2"));
		ListView lv = (ListView) a.findViewById(R.id.lv_qurey_content);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("陈静", rowText(lv, 1, R.id.txt_it_qurey_name));
		// getView with a null convertView builds a fresh row that carries the adapter's click
		// listener, so clicking its phone icon runs the same handler a shown row would.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.img_it_qurey_phone).performClick();
		Intent call = started(a);
		// ACTION_DIAL only opens the dialer with the number filled in; it places no call.
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13800000022", call.getDataString());
		// 服务器回的是错误页：提示，不崩溃
		StubServer.route("/ggz5/PoliceQuery", req -> "<html><body>502 Bad Gateway</body></html>");
		// Reopening the screen makes it query again through the rerouted path.
		a = open(QureyPoliceActivity.class, new Intent().putExtra("type", "2"));
		assertEquals("网络出现状况，请检查网络", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void familyMembersAreAddedNotedAndDeleted() {
		// Logging in first means the family screen's requests carry a token the server accepts.
		login();
		OldManActivity a = open(OldManActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.lv_old_man_content);
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(rowText(lv, 0, R.id.txt_it_om_remark).contains("按时服药，血压正常"));

		tap(a, R.id.btn_old_man_add);
		Dialog add = ShadowDialog.getLatestDialog();
		fill(add, R.id.edtTxt_it_add_name, "王奶奶");
		fill(add, R.id.edtTxt_it_add_age, "80");
		fill(add, R.id.edtTxt_it_add_disease, "心脏病");
		tap(add.findViewById(R.id.txt_it_add_sure));
		// The new member is stored under uid 1, the user whose token was saved.
		assertEquals("1", StubServer.find("family", "name", "王奶奶").get("uid").getAsString());
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("王奶奶", rowText(lv, 1, R.id.txt_it_om_name));

		tap(lv.getAdapter().getView(1, null, lv).findViewById(R.id.txt_it_om_addremark));
		Dialog note = ShadowDialog.getLatestDialog();
		fill(note, R.id.edtTxt_dg_remark, "今天血压偏高");
		tap(note.findViewById(R.id.txt_dg_yes));
		assertEquals("添加备注成功", toast());
		// The note is appended to the member's existing info after three spaces instead of
		// replacing it.
		assertTrue(StubServer.find("family", "name", "王奶奶").get("info").getAsString().endsWith("   今天血压偏高"));
		assertTrue(rowText(lv, 1, R.id.txt_it_om_remark).contains("今天血压偏高"));

		// Long-clicking position 0 and confirming deletes the first member, so the new member
		// moves up to position 0.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_dg_shopcar_yes));
		assertNull(StubServer.find("family", "name", "张大爷"));
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("王奶奶", rowText(lv, 0, R.id.txt_it_om_name));
	}

	@Test
	public void familyListEmptiesWhenTheSessionHasEnded() {
		login();
		OldManActivity a = open(OldManActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.lv_old_man_content);
		// Overwriting the server-side token leaves the app's saved token stale, as if the account
		// had signed in elsewhere, so the next request is refused.
		StubServer.find("users", "uid", "1").addProperty("req_token", "signed-in-elsewhere");
		tap(lv.getAdapter().getView(0, null, lv).findViewById(R.id.txt_it_om_addremark));
		Dialog note = ShadowDialog.getLatestDialog();
		fill(note, R.id.edtTxt_dg_remark, "今天血压偏高");
		tap(note.findViewById(R.id.txt_dg_yes));
		assertEquals("请先登录", toast());
		lv.layout(0, 0, 480, 1999);// 列表重新布局：条数要与数据相符
		// After the refusal the adapter holds no rows, so laying the list out again produces no
		// child views.
		assertEquals(0, lv.getChildCount());
	}

	@Test
	public void mistakesAreCaughtBeforeAnythingIsSent() {
		// Each screen checks its input before sending. With no carrier, nothing is loaded; with an
		// empty line, no adapter is set; with no age, the add dialog stays open and the server
		// still holds 2 family rows.
		KuaiDiActivity k = open(KuaiDiActivity.class);
		type(k, R.id.ed_1, "SF1001234567");
		tap(k, R.id.btn_2);
		assertEquals("请选择您要查询的快递公司", toast());
		assertNull(shadowOf((WebView) k.findViewById(R.id.lv)).getLastLoadedUrl());

		GongjiaoActivity g = open(GongjiaoActivity.class);
		tap(g, R.id.ok);
		assertEquals("请输入您要查询的公交路线", toast());
		assertNull(((ListView) g.findViewById(R.id.lv)).getAdapter());

		login();
		OldManActivity o = open(OldManActivity.class);
		tap(o, R.id.btn_old_man_add);
		Dialog add = ShadowDialog.getLatestDialog();
		fill(add, R.id.edtTxt_it_add_name, "王奶奶");
		fill(add, R.id.edtTxt_it_add_disease, "心脏病");
		tap(add.findViewById(R.id.txt_it_add_sure));
		assertEquals("请输入年龄", toast());
		assertTrue(add.isShowing());
		assertEquals(2, StubServer.list("family").size());
	}

	/** Logs 张伟 (uid 1) in: a token in the stand-in's state and in the app's prefs. */
	private static void login() {
		// The same token is written to the user's server record and to the app's preferences; the
		// session test shows requests are refused once the two differ.
		StubServer.find("users", "uid", "1").addProperty("req_token", "life-token-1");
		SharedPreferencesUtils.Save_req_token(RuntimeEnvironment.getApplication(), "life-token-1");
	}

	/**
	 * Opens the violation query dialog, fills organisation, plate prefix, plate number, type "02"
	 * and the given engine number, then confirms. Only the engine number varies between calls.
	 */
	private static void carDialog(Activity a, String engineno) {
		tap(a, R.id.btn_query);
		Dialog d = ShadowDialog.getLatestDialog();
		fill(d, R.id.carorg, "beijing");
		fill(d, R.id.lsprefix, "京");
		fill(d, R.id.lsnum, "N12345");
		fill(d, R.id.lstype, "02");
		fill(d, R.id.engineno, engineno);
		tap(d.findViewById(R.id.txt_violati_yes));
	}

	private static void fill(Dialog d, int id, String text) {
		((TextView) d.findViewById(id)).setText(text);
	}

	/**
	 * Settling after the click lets any loading that the click started finish before the caller
	 * asserts.
	 */
	private static void pick(ListView list, int position) {
		shadowOf(list).performItemClick(position);
		settle();
	}

	/**
	 * Reads every adapter item as a String. This throws if no adapter has been set or if an item
	 * is not a String.
	 */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add((String) list.getAdapter().getItem(i));
		}
		return rows;
	}

	/**
	 * Builds the row at position with no view to reuse, so the result does not depend on which
	 * rows are on screen.
	 */
	private static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** What the WebView would show: the page at url, through the proxy setting. */
	private static String fetch(String url) throws Exception {
		// Try-with-resources closes the stream, and the whole body is decoded as UTF-8 so the
		// Chinese text compares as written.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
