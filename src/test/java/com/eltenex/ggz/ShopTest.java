package com.eltenex.ggz;

import static com.eltenex.ggz.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.eltenex.ggz.activities.CompanyDelActivity;
import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.activities.YuOrderActivity;
import com.eltenex.ggz.activities.YuYueActivity;
import com.eltenex.ggz.activities.ZhongDianActivity;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@Before
	public void setUp() throws Exception {
		startServer();
	}

	/** Logs user 1 (张伟) in as LoginActivity would leave it. */
	private void login() {
		StubServer.find("users", "uid", "1").addProperty("req_token", "tok-1");
		SharedPreferencesUtils.Save_req_token(RuntimeEnvironment.getApplication(), "tok-1");
		SharedPreferencesUtils.Save_uid(RuntimeEnvironment.getApplication(), "1");
	}

	private static ListView list(android.app.Activity a, int id) {
		ListView lv = (ListView) a.findViewById(id);
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 4000);
		return lv;
	}

	private static String rowText(ListView lv, int pos, int id) {
		return ((android.widget.TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
	}

	private Intent booking() {
		return new Intent().putExtra("goods_name", "日常保洁").putExtra("price", "80").putExtra("store_name", "好帮手家政")
				.putExtra("sid", "7").putExtra("uid", "1").putExtra("type", "3");
	}

	@Test
	public void bookingIsSentAndKept() {
		login();
		YuYueActivity a = open(YuYueActivity.class, booking());
		assertEquals("日常保洁", text(a, R.id.txt1));
		assertEquals("好帮手家政", text(a, R.id.txt3));
		type(a, R.id.edt_1, "张伟");
		type(a, R.id.edt_2, "13800000001");
		type(a, R.id.edt_3, "2015-02-01 09:00");
		tap(a, R.id.btn_ok);
		assertEquals("预约成功", toast());
		JsonArray all = StubServer.list("reserves");
		JsonObject r = all.get(all.size() - 1).getAsJsonObject();
		assertEquals("日常保洁", r.get("goods_name").getAsString());
		assertEquals("7", r.get("sid").getAsString());
		assertEquals("1", r.get("uid").getAsString());
		assertEquals("2015-02-01 09:00", r.get("reserve_time").getAsString());
		assertTrue(a.isFinishing());
	}

	@Test
	public void bookingWithAnEmptyFieldIsNotSent() {
		login();
		int before = StubServer.list("reserves").size();
		YuYueActivity a = open(YuYueActivity.class, booking());
		type(a, R.id.edt_1, "张伟");
		type(a, R.id.edt_3, "2015-02-01 09:00");
		tap(a, R.id.btn_ok);
		assertEquals("请填写预约人、联系电话和预约时间", toast());
		assertEquals(before, StubServer.list("reserves").size());
		assertFalse(a.isFinishing());
	}

	@Test
	public void myBookingsListsTheUsersBookings() {
		login();
		YuOrderActivity a = open(YuOrderActivity.class);
		ListView lv = list(a, R.id.listview);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("四合院标准间  胡同宾馆", rowText(lv, 0, android.R.id.text1));
		assertTrue(rowText(lv, 0, android.R.id.text2).contains("2015-01-10 14:00"));
	}

	@Test
	public void keyEnterprisesListAndOpenTheDetail() {
		ZhongDianActivity a = open(ZhongDianActivity.class, new Intent().putExtra("mytype", "1"));
		assertEquals("重点企业", text(a, R.id.titlebar_view));
		ListView lv = list(a, R.id.listview);
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals("东城便民超市", rowText(lv, 1, R.id.item_txtxtx));
		shadowOf(lv).performItemClick(0);
		Intent next = started(a);
		assertEquals(CompanyDelActivity.class.getName(), next.getComponent().getClassName());
		CompanyDelActivity d = open(CompanyDelActivity.class, next);
		assertEquals("多福物业公司", text(d, R.id.txt_bsdel_name));
		assertEquals("东城区多福巷1号", text(d, R.id.txt_bsdel_address));
		assertEquals("01065550001", text(d, R.id.txt_bsdel_phone));
		assertEquals("陈经理", text(d, R.id.txt_bsdel_del_addr));
		assertTrue(shadowOf((android.webkit.WebView) d.findViewById(R.id.web_company_introduce)).getLastLoadDataWithBaseURL()
				.data.contains("http://203.0.113.2/Uploads/Editor/wy.png"));
	}
}
