/*
 * Covers the shopping screens under Robolectric against StubServer. These are service bookings and
 * the user's booking list, the key-enterprise list and company detail, and store lists for a
 * category with filter, sort, phone call and map. They also include the store detail, goods
 * search, the goods detail with cart and booking, and the popularity list. login() here sets only
 * the token and uid 1, with no name or user type. list() lays a ListView out, so
 * shadowOf(lv).performItemClick can find attached children. Tests that need a failing or empty
 * answer replace a route's handler with StubServer.route before opening the screen.
 */
package com.eltenex.ggz;

import static com.eltenex.ggz.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.eltenex.ggz.activities.BIZDetaileActivity;
import com.eltenex.ggz.activities.CompanyDelActivity;
import com.eltenex.ggz.activities.ForthActivity;
import com.eltenex.ggz.activities.LoginActivity;
import com.eltenex.ggz.activities.LoveAllActivity;
import com.eltenex.ggz.activities.LoveEatActivity;
import com.eltenex.ggz.activities.SearchGoodsActivity;
import com.eltenex.ggz.activities.ShopCarActivity;
import com.eltenex.ggz.activities.StoreInfoActivity;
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
		// The server record and the saved preferences get the same token, and the uid is saved
		// too, because the booking and cart requests carry uid 1.
		StubServer.find("users", "uid", "1").addProperty("req_token", "tok-1");
		SharedPreferencesUtils.Save_req_token(RuntimeEnvironment.getApplication(), "tok-1");
		SharedPreferencesUtils.Save_uid(RuntimeEnvironment.getApplication(), "1");
	}

	private static ListView list(android.app.Activity a, int id) {
		ListView lv = (ListView) a.findViewById(id);
		// measure(0, 0) passes an unspecified spec for both sides. The layout then gives 480 by
		// 4000 pixels, tall enough for every row to be attached. The helper is called again after
		// each filter or sort, because the adapter's rows change.
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 4000);
		return lv;
	}

	private static String rowText(ListView lv, int pos, int id) {
		// Inflates the row fresh with a null convertView and reads one TextView by id.
		return ((android.widget.TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
	}

	private Intent booking() {
		// The same extras that BIZDetaileActivity sends when booking a service, as checked in
		// servicesAreBookedFromTheGoodsDetail.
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
		// The new booking is the last element of the reserves list.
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
		// The size taken before is compared after the tap; with the phone field empty, nothing may
		// be appended.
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
		// My bookings uses the platform's two-line row ids, with the name in text1 and the time
		// inside text2.
		assertEquals("四合院标准间  胡同宾馆", rowText(lv, 0, android.R.id.text1));
		assertTrue(rowText(lv, 0, android.R.id.text2).contains("2015-01-10 14:00"));
	}

	@Test
	public void keyEnterprisesListAndOpenTheDetail() {
		ZhongDianActivity a = open(ZhongDianActivity.class, new Intent().putExtra("mytype", "1"));
		assertEquals("重点企业", text(a, R.id.titlebar_view));
		ListView lv = list(a, R.id.listview);
		// Four key enterprises. Item 0 opens the company detail, whose intro is loaded into a
		// WebView with loadDataWithBaseURL; the image URL must appear in that data.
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

	private static String name(Intent i) {
		return i.getComponent().getClassName();
	}

	private static LoveEatActivity stores(String cate, String extype) {
		Intent i = new Intent().putExtra("cate_id", cate);
		// The "extype" extra is added only when given; the null case opens the plain category
		// list.
		return open(LoveEatActivity.class, extype == null ? i : i.putExtra("extype", extype));
	}

	@Test
	public void storesOfACategoryFilterSortCallAndOpen() {
		LoveEatActivity a = stores("70", null);
		assertEquals("我爱吃饭", text(a, R.id.text_love_view));
		ListView lv = list(a, R.id.liv_love_content);
		// Category 70 has three stores, and each row shows its price with the ¥ prefix.
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("老北京饺子馆", rowText(lv, 0, R.id.txt_it_le_name));
		assertEquals("¥3", rowText(lv, 0, R.id.txt_it_le_price));
		tap(a, R.id.lLay_love_classify);
		assertEquals("快餐", text(a, R.id.cho3));
		// Choosing cho3 in the classify panel narrows the list to one store and shows the choice
		// as the label.
		tap(a, R.id.cho3);
		assertEquals("快餐", text(a, R.id.txt_love_classify));
		lv = list(a, R.id.liv_love_content);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("快乐汉堡", rowText(lv, 0, R.id.txt_it_le_name));
		tap(a, R.id.lLay_love_classify);
		// cho1 clears the filter before the sort is changed.
		tap(a, R.id.cho1);
		tap(a, R.id.lLay_love_sort);
		// Sorting by cho2 reverses the order: the first store becomes the last, so rows 0 and 2
		// swap.
		tap(a, R.id.cho2);
		assertEquals("开业时间", text(a, R.id.txt_love_sort));
		lv = list(a, R.id.liv_love_content);
		assertEquals("快乐汉堡", rowText(lv, 0, R.id.txt_it_le_name));
		assertEquals("老北京饺子馆", rowText(lv, 2, R.id.txt_it_le_name));
		tap(lv.getAdapter().getView(2, null, lv).findViewById(R.id.phoneli));
		// The row's phone tap is read from the application's started-activity queue, not through
		// started(a).
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:01064000001", call.getDataString());
		shadowOf(lv).performItemClick(0);
		// After sorting, item 0 is the store with sid 3.
		assertEquals("3", started(a).getStringExtra("sid"));
		tap(a, R.id.lLay_love_sort);
		tap(a, R.id.cho1);
		lv = list(a, R.id.liv_love_content);
		// Back on the cho1 sort, item 1 opens the store detail with sid 2, type "2" and the
		// store's own cate_id, 701.
		shadowOf(lv).performItemClick(1);
		Intent next = started(a);
		assertEquals(StoreInfoActivity.class.getName(), name(next));
		assertEquals("2", next.getStringExtra("sid"));
		assertEquals("2", next.getStringExtra("type"));
		assertEquals("701", next.getStringExtra("cate_id"));
	}

	@Test
	public void storesThatDidNotLoadCanStillBeFilteredAndSorted() {
		// Both routes answer null, so neither stores nor categories arrive. The classify panel
		// then shows only cho1, sorting an empty list is allowed, and the map button starts
		// nothing.
		StubServer.route("/ggz5/StoresQuery", req -> null);
		StubServer.route("/ggz5/SettingCategoryQuery", req -> null);
		LoveEatActivity a = stores("70", null);
		tap(a, R.id.lLay_love_classify);
		assertEquals(View.VISIBLE, a.findViewById(R.id.cho1).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.cho2).getVisibility());
		tap(a, R.id.lLay_love_sort);
		tap(a, R.id.cho2);
		assertEquals(0, list(a, R.id.liv_love_content).getAdapter().getCount());
		tap(a, R.id.img_love_add1);
		assertNull(started(a));
	}

	@Test
	public void takeawayHotStoresAreReversedAndNewStoresAreNot() {
		LoveEatActivity hot = stores("141", "1");
		assertEquals("热卖店铺", text(hot, R.id.text_love_view));
		// With extype "1" the filter bar is hidden and the title changes; the first row is checked
		// to show the order this mode gives.
		assertEquals(View.GONE, hot.findViewById(R.id.lLay_love_selecter).getVisibility());
		ListView lv = list(hot, R.id.liv_love_content);
		assertEquals("鲜果铺", rowText(lv, 0, R.id.txt_it_le_name));
		LoveEatActivity fresh = stores("141", "2");
		assertEquals("新店推荐", text(fresh, R.id.text_love_view));
		lv = list(fresh, R.id.liv_love_content);
		assertEquals("邻家外卖", rowText(lv, 0, R.id.txt_it_le_name));
		// With extype "2" the list keeps its order and holds two stores.
		assertEquals(2, lv.getAdapter().getCount());
	}

	@Test
	public void storesOnAMapOpenTheTappedStore() throws Exception {
		LoveEatActivity a = stores("70", null);
		tap(a, R.id.img_love_add1);
		Intent toMap = started(a);
		assertEquals(ForthActivity.class.getName(), name(toMap));
		ForthActivity m = open(ForthActivity.class, toMap);
		Thread.sleep(2200);// 地图界面 2 秒后自动检索一次
		settle();
		// map_icon1 runs the search that places markers. Store 9 is the only store with
		// coordinates, so one marker is placed.
		tap(m, R.id.map_icon1);
		BaiduMap map = ((MapView) m.findViewById(R.id.bmapView)).getMap();
		assertEquals(1, map.getOverlays().size());
		Marker marker = (Marker) map.getOverlays().get(0);
		// lat_lon is stored as longitude, latitude, as the branch below shows, so the marker's
		// latitude comes from the second number.
		assertEquals(39.9160, marker.getPosition().latitude, 1e-6);
		assertTrue(map.performMarkerClick(marker));
		// A marker tap shows an info window, and clicking that window opens the store detail for
		// sid 9.
		map.getShownInfoWindow().performClick();
		Intent next = started(m);
		assertEquals(StoreInfoActivity.class.getName(), name(next));
		assertEquals("9", next.getStringExtra("sid"));
		StoreInfoActivity s = open(StoreInfoActivity.class, next);
		assertEquals("配送费:3", text(s, R.id.txt_it_le_addr));
	}

	@Test
	public void aPlaceOnTheMapOpensTheStoreOfItsName() {
		// A deep copy, so changing sid, name and position does not touch store 9's own record. The
		// copy is appended as store 10 next to the first.
		JsonObject branch = StubServer.find("stores", "sid", "9").deepCopy();
		branch.addProperty("sid", "10");
		branch.addProperty("store_name", "老北京饺子馆分店");
		branch.addProperty("lat_lon", "116.4047,39.9162");
		StubServer.list("stores").add(branch);
		LoveEatActivity a = stores("70", null);
		tap(a, R.id.img_love_add1);
		ForthActivity m = open(ForthActivity.class, started(a));
		tap(m, R.id.map_icon1);
		BaiduMap map = ((MapView) m.findViewById(R.id.bmapView)).getMap();
		assertEquals(2, map.getOverlays().size());
		// Overlay 1 is the branch's marker, and its window opens sid 10 rather than store 9.
		assertTrue(map.performMarkerClick((Marker) map.getOverlays().get(1)));
		map.getShownInfoWindow().performClick();
		assertEquals("10", started(m).getStringExtra("sid"));
	}

	@Test
	public void aMapWithoutStoresOrAPlaceToSearchFromOpensAndStaysEmpty() throws Exception {
		// 店铺没有坐标，定位还没回来就点了检索
		String store = "{\"retCode\":2000,\"msg\":\"\",\"data\":[{\"sid\":\"9\",\"store_name\":\"老北京饺子馆\",\"lat_lon\":\"\"}]}";
		// Only create() runs, with no start or resume, and the search is clicked at once. The
		// single store has an empty lat_lon, so no marker may appear.
		ActivityController<ForthActivity> c = Robolectric.buildActivity(ForthActivity.class,
				new Intent().putExtra("json", store).putExtra("cate_id", "70")).create();
		ForthActivity m = c.get();
		m.findViewById(R.id.map_icon1).performClick();
		settle();
		assertEquals(0, ((MapView) m.findViewById(R.id.bmapView)).getMap().getOverlays().size());
		// Destroys the bare activity before the next two cases open full screens.
		c.destroy();
		// One answer has no data field and the other has an empty data array; both must leave the
		// map without overlays.
		for (String json : new String[] { "{\"retCode\":4001,\"msg\":\"暂无店铺\"}", "{\"retCode\":2000,\"msg\":\"\",\"data\":[]}" }) {
			m = open(ForthActivity.class, new Intent().putExtra("json", json).putExtra("cate_id", "70"));
			Thread.sleep(2200);// 地图界面 2 秒后自动检索一次
			settle();
			tap(m, R.id.map_icon1);
			assertEquals(0, ((MapView) m.findViewById(R.id.bmapView)).getMap().getOverlays().size());
		}
	}

	@Test
	public void storeDetailShowsCategoriesGoodsAndInfo() {
		LoveEatActivity a = stores("70", null);
		shadowOf(list(a, R.id.liv_love_content)).performItemClick(0);
		StoreInfoActivity s = open(StoreInfoActivity.class, started(a));
		assertEquals("老北京饺子馆", text(s, R.id.titlebar_view));
		assertEquals("住宿费:3", text(s, R.id.txt_it_le_addr));
		ListView cates = list(s, R.id.list1);
		// The store detail loads two categories and two goods. Clicking category 1 reloads the
		// goods list, and row 0 changes.
		assertEquals(2, cates.getAdapter().getCount());
		assertEquals("热菜", rowText(cates, 0, R.id.item_address_name));
		ListView goods = list(s, R.id.list2);
		assertEquals(2, goods.getAdapter().getCount());
		assertEquals("宫保鸡丁", rowText(goods, 0, R.id.txt_it_le_name));
		shadowOf(cates).performItemClick(1);
		settle();
		goods = list(s, R.id.list2);
		assertEquals("猪肉水饺", rowText(goods, 0, R.id.txt_it_le_name));
		// textView1 shows the info panel and hides the goods list; textView brings the list back
		// for the item click.
		tap(s, R.id.textView1);
		assertEquals(View.VISIBLE, s.findViewById(R.id.storeinfo).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.list2).getVisibility());
		assertEquals("三十年老店，现包现煮", text(s, R.id.qyjj));
		assertEquals("01064000001", text(s, R.id.lxfs));
		tap(s, R.id.textView);
		shadowOf(list(s, R.id.list2)).performItemClick(0);
		Intent next = started(s);
		assertEquals(BIZDetaileActivity.class.getName(), name(next));
		// The goods item passes its goods_id and goods_name to the goods detail.
		assertEquals("3", next.getStringExtra("goods_id"));
		assertEquals("猪肉水饺", next.getStringExtra("goods_name"));
	}

	@Test
	public void searchShowsMatchingGoodsAndOpensOne() {
		SearchGoodsActivity a = open(SearchGoodsActivity.class);
		type(a, R.id.txt_sergds_search, "盖饭");
		tap(a, R.id.img_sergds_btn);
		// The toast gives the match count. Cell 1 shows the goods name and a plain buy count,
		// without the 已售 prefix used on the home list.
		assertEquals("共找到2件商品", toast());
		GridView grid = (GridView) a.findViewById(R.id.grd_sergds_goods);
		assertEquals(2, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("番茄炒蛋盖饭", ((android.widget.TextView) cell.findViewById(R.id.item_search_txt_name)).getText().toString());
		assertEquals("180", ((android.widget.TextView) cell.findViewById(R.id.item_search_txt_buy_count)).getText().toString());
		// The grid is laid out first, so performItemClick has children; item 1 opens goods 8 of
		// store 5.
		grid.measure(0, 0);
		grid.layout(0, 0, 480, 2000);
		shadowOf(grid).performItemClick(1);
		Intent next = started(a);
		assertEquals(BIZDetaileActivity.class.getName(), name(next));
		assertEquals("8", next.getStringExtra("goods_id"));
		assertEquals("5", next.getStringExtra("sid"));
		type(a, R.id.txt_sergds_search, "火锅");
		tap(a, R.id.img_sergds_btn);
		assertEquals("没有找到相关商品", toast());
		// A search with no match clears the grid's adapter to null rather than leaving the old
		// results.
		assertNull(grid.getAdapter());
	}

	@Test
	public void anEmptySearchIsRefused() {
		SearchGoodsActivity a = open(SearchGoodsActivity.class);
		tap(a, R.id.img_sergds_btn);
		assertEquals("请输入搜索内容", toast());
		assertNull(((GridView) a.findViewById(R.id.grd_sergds_goods)).getAdapter());
		// An empty query is refused before any request: no adapter is set and the progress bar
		// stays hidden.
		assertEquals(View.GONE, a.findViewById(R.id.prb_sergds_when).getVisibility());
	}

	private static Intent goods(String type, String sid, String goodsId) {
		// Type "1" goods go to the cart and type "2" goods are booked, as the two tests using this
		// helper show.
		return new Intent().putExtra("type", type).putExtra("sid", sid).putExtra("goods_id", goodsId);
	}

	@Test
	public void takeawayGoodsGoIntoTheCartAndBuyNowOpensIt() {
		BIZDetaileActivity a = open(BIZDetaileActivity.class, goods("1", "5", "7"));
		// As a guest, the cart tap opens LoginActivity and creates no cart record.
		tap(a, R.id.shopdetails_but_car);
		assertEquals(LoginActivity.class.getName(), name(started(a)));
		assertNull(StubServer.find("carts", "goods_id", "7"));
		// Logs in without reopening the screen; the next cart tap on the same activity succeeds.
		login();
		assertEquals("红烧肉盖饭", text(a, R.id.txt_shop_details_shopname));
		assertEquals("￥18", text(a, R.id.txt_shop_details_price));
		assertEquals("邻家外卖", text(a, R.id.shop_detsils_shopname));
		assertEquals("营业时间:10:30-21:00", text(a, R.id.shop_detsils_time));
		assertEquals(View.GONE, a.findViewById(R.id.shopdetails_but_yuyue).getVisibility());
		tap(a, R.id.shopdetails_but_car);
		assertEquals("已加入购物车", toast());
		JsonObject cart = StubServer.find("carts", "goods_id", "7");
		assertEquals("1", cart.get("uid").getAsString());
		assertEquals("1", cart.get("number").getAsString());
		tap(a, R.id.shopdetails_but_buy);
		// Buy now adds the goods once more, raising the cart record's number from 1 to 2, then
		// opens the cart.
		assertEquals("2", StubServer.find("carts", "goods_id", "7").get("number").getAsString());
		assertEquals(ShopCarActivity.class.getName(), name(started(a)));
		tap(a, R.id.rel_shop_details_phone);
		Intent call = started(a);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:01064000005", call.getDataString());
	}

	@Test
	public void goodsThatAreGoneShowNothingAndABannerStopsWithItsScreen() {
		BIZDetaileActivity gone = open(BIZDetaileActivity.class, goods("1", "5", "999"));
		// goods_id 999 has no fixture record, so the name stays empty.
		assertEquals("", text(gone, R.id.txt_shop_details_shopname));
		ActivityController<BIZDetaileActivity> c = Robolectric.buildActivity(BIZDetaileActivity.class, goods("1", "9", "1")).setup();
		settle();
		// The recommendation pager of goods 1 in store 9 is checked together with the controller
		// that closes its screen.
		turnsUntilClosed(c, (android.support.v4.view.ViewPager) c.get().findViewById(R.id.tuijian_pager));
	}

	@Test
	public void aStoreWhoseCategoriesDoNotComeShowsNone() {
		// The category route answers success with no data, so the store detail never sets an
		// adapter on its category list.
		StubServer.route("/ggz5/SettingCategoryQuery2", req -> StubServer.reply(2000, "查询成功"));
		LoveEatActivity a = stores("70", null);
		shadowOf(list(a, R.id.liv_love_content)).performItemClick(0);
		StoreInfoActivity s = open(StoreInfoActivity.class, started(a));
		assertEquals("老北京饺子馆", text(s, R.id.titlebar_view));
		assertNull(((ListView) s.findViewById(R.id.list1)).getAdapter());
	}

	@Test
	public void servicesAreBookedFromTheGoodsDetail() {
		login();
		BIZDetaileActivity a = open(BIZDetaileActivity.class, goods("2", "7", "10"));
		// A service hides the cart button. Booking passes name, price, store and uid on to
		// YuYueActivity and closes the detail.
		assertEquals(View.GONE, a.findViewById(R.id.shopdetails_but_car).getVisibility());
		assertEquals("营业时间:08:00-18:00", text(a, R.id.shop_detsils_time));
		tap(a, R.id.shopdetails_but_yuyue);
		Intent next = started(a);
		assertEquals(YuYueActivity.class.getName(), name(next));
		assertEquals("日常保洁", next.getStringExtra("goods_name"));
		assertEquals("80", next.getStringExtra("price"));
		assertEquals("好帮手家政", next.getStringExtra("store_name"));
		assertEquals("1", next.getStringExtra("uid"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void guessYouLikeListsAllGoodsByPopularity() {
		LoveAllActivity a = open(LoveAllActivity.class);
		ListView lv = list(a, R.id.home_lv);
		// All eleven goods are listed, most sold first: row 0 shows 300 sold, and item 1 opens
		// goods 7 as type "1".
		assertEquals(11, lv.getAdapter().getCount());
		assertEquals("猪肉水饺", rowText(lv, 0, R.id.item_home_txt_name));
		assertEquals("已售300", rowText(lv, 0, R.id.item_home_txt_buy_count));
		shadowOf(lv).performItemClick(1);
		Intent next = started(a);
		assertEquals(BIZDetaileActivity.class.getName(), name(next));
		assertEquals("7", next.getStringExtra("goods_id"));
		assertEquals("1", next.getStringExtra("type"));
	}
}
