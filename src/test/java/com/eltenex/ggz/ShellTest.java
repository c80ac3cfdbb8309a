/*
 * Drives MainActivity, the launcher with five ViewPager pages behind radio-button tabs, as a guest
 * and as a logged-in user. Tests check the home page's content, which tabs and tiles send a guest
 * to LoginActivity, and which screen each tile or row opens. launch() builds and sets up the
 * activity, then settles so server answers can reach it. opens() taps a view and checks the
 * started Intent's target class and its string extras, given as key, value pairs. name() reads
 * expected values from StubServer's lists, so assertions follow the fixture data.
 */
package com.eltenex.ggz;

import static com.eltenex.ggz.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.eltenex.ggz.activities.*;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	@Before
	public void setUp() throws Exception {
		startServer();
	}

	/** Opens the launcher; the stand-in answers once it is up, as a network answers after the first frame. */
	private static ActivityController<MainActivity> launch() {
		ActivityController<MainActivity> c;
		// setup() runs create, start and resume while StubServer's class lock is held; settle()
		// runs only after the lock is released.
		synchronized (StubServer.class) {
			c = Robolectric.buildActivity(MainActivity.class).setup();
		}
		settle();
		return c;
	}

	/**
	 * Page indexes as the tests use them: 0 home, 1 service hub, 2 member centre, 3 more, 4 mine.
	 */
	private static int page(Activity a) {
		return ((ViewPager) a.findViewById(R.id.vp_content_fragment)).getCurrentItem();
	}

	private static void tab(Activity a, int id) {
		((RadioButton) a.findViewById(id)).performClick();
		settle();
	}

	/** Taps the view and checks that it opens the screen with the extra (key, value pairs). */
	private static Intent opens(Activity a, View v, Class<?> screen, String... extras) {
		tap(v);
		Intent it = started(a);
		assertNotNull(v.getId() + " opens nothing", it);
		assertEquals(screen.getName(), it.getComponent().getClassName());
		for (int i = 0; i < extras.length; i += 2) {
			assertEquals(extras[i + 1], it.getStringExtra(extras[i]));
		}
		return it;
	}

	private static Intent opens(Activity a, int id, Class<?> screen, String... extras) {
		return opens(a, a.findViewById(id), screen, extras);
	}

	private static String name(String key, int i, String field) {
		// Reads one string field of the i-th element of a StubServer list; for example
		// ("businesses", 1, "busi_name") gives the second business's name.
		return StubServer.list(key).get(i).getAsJsonObject().get(field).getAsString();
	}

	@Test
	public void launcherShowsAdsNoticeGoodsAndEnterprisesAndSavesThePosition() {
		MainActivity a = launch().get();
		assertEquals(0, page(a));
		// The point group has two children at launch.
		assertEquals(2, ((LinearLayout) a.findViewById(R.id.ll_home_point_group)).getChildCount());
		View notice = a.findViewById(R.id.gonggao);
		assertEquals("多福巷社区端午节活动通知", ((TextView) notice.findViewById(R.id.titlebar_view_city)).getText().toString());
		AdapterView<?> liked = (AdapterView<?>) a.findViewById(R.id.home_lv);
		AdapterView<?> shops = (AdapterView<?>) a.findViewById(R.id.grd_home_service);
		AdapterView<?> firms = (AdapterView<?>) a.findViewById(R.id.grd_home_key);
		assertEquals(5, liked.getAdapter().getCount());
		assertEquals(3, firms.getAdapter().getCount());
		assertTrue(shops.getAdapter().getCount() >= 3);
		assertFalse(text(a, R.id.txt_home_shangjia_1).isEmpty());
		// the first fix is saved, and the next start shows its city over the page
		assertEquals("北京市", SharedPreferencesUtils.Read_City(a));
		// The saved location stores longitude first, then latitude.
		assertArrayEquals(new String[] { "116.4039", "39.9151" }, SharedPreferencesUtils.read_JING(a));
		// A second launch reads the saved city and shows it in the title bar.
		MainActivity b = launch().get();
		assertEquals("北京市", text(b, R.id.titlebar_view_city));

		Intent it = opens(b, R.id.gonggao, HealthActivity.class, "type", "188");
		assertTrue(it.getStringExtra("json").contains("端午节"));
		opens(b, R.id.chmore, LoveAllActivity.class);
		firms = (AdapterView<?>) b.findViewById(R.id.grd_home_key);
		// populateItems attaches the grid's children, so getChildAt(1) exists for the item click.
		shadowOf((android.widget.GridView) firms).populateItems();
		firms.performItemClick(firms.getChildAt(1), 1, 1);
		it = started(b);
		assertEquals(CompanyDelActivity.class.getName(), it.getComponent().getClassName());
		// Position 1 opens the company detail of businesses[1].
		assertEquals(name("businesses", 1, "busi_name"), it.getStringExtra("busi_name"));
		it = opens(b, R.id.rel_home_zhanshi_gengduo, ZhongDianActivity.class);
		// The "more" row passes the businesses as the "data" string, which contains the third
		// business's name.
		assertTrue(it.getStringExtra("data").contains(name("businesses", 2, "busi_name")));
		liked = (AdapterView<?>) b.findViewById(R.id.home_lv);
		shadowOf((android.widget.ListView) liked).performItemClick(0);
		it = started(b);
		assertEquals(BIZDetaileActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("1", it.getStringExtra("type"));
		// The goods row opens the goods detail with type "1" and a goods_id present in the
		// fixture.
		assertNotNull(StubServer.find("goods", "goods_id", it.getStringExtra("goods_id")));
	}

	@Test
	public void homeShowsTheEnterprisesThereAreAndItsAdsStopWithTheScreen() {
		JsonArray firms = StubServer.list("businesses");
		// Trims the fixture to two businesses before launch; a list of three loses only its last
		// element.
		while (firms.size() > 2) {
			firms.remove(firms.size() - 1);
		}
		ActivityController<MainActivity> c = launch();
		MainActivity a = c.get();
		android.widget.GridView grid = a.findViewById(R.id.grd_home_key);
		assertEquals(2, grid.getAdapter().getCount());
		shadowOf(grid).populateItems();
		turnsUntilClosed(c, (ViewPager) a.findViewById(R.id.vp_home_page));
	}

	@Test
	public void gatedTabsAndTilesSendAGuestToLoginAndBackReturnsHome() {
		ActivityController<MainActivity> c = launch();
		MainActivity a = c.get();
		tab(a, R.id.rb_fragment_content_smartservice);
		assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
		// The smart-service tab starts LoginActivity for a guest while the pager stays on the home
		// page.
		assertEquals(0, page(a));
		LoginActivity l = open(LoginActivity.class);
		tap(l, R.id.titlebar_back);
		// After the login screen's back button, pause and resume the launcher; the home tab must
		// be checked again.
		c.pause().resume();
		settle();
		assertTrue(((RadioButton) a.findViewById(R.id.rb_fragment_content_home)).isChecked());
		// For a guest, ReadIfLogin returns the empty string.
		assertEquals("", SharedPreferencesUtils.ReadIfLogin(a));
		// the service hub needs no login, its gated tiles do
		tab(a, R.id.rb_fragment_content_newscenter);
		assertEquals(1, page(a));
		opens(a, R.id.ly4, LoginActivity.class);
		// lc17 is refused with a permission toast for a guest, and no screen is started.
		tap(a, R.id.lc17);
		assertEquals("您没有访问此功能的权限，请成为认证用户后访问", toast());
		assertNull(started(a));
		// back on the home tab, the page shown is one copy of the home page, with its merchant names
		tab(a, R.id.rb_fragment_content_home);
		ViewGroup home = (ViewGroup) ((ViewGroup) a.findViewById(R.id.vp_content_fragment)).getChildAt(0)
				.findViewById(R.id.fl_base_pager_content);
		// The home page's content frame holds exactly one child, so returning to the tab does not
		// add a second copy of the page.
		assertEquals(1, home.getChildCount());
		assertFalse(((TextView) home.getChildAt(0).findViewById(R.id.txt_home_shangjia_1)).getText().toString().isEmpty());
		// the back key at the gate, then a login: the checked tab is the page shown, and the next tap opens its page
		tab(a, R.id.rb_fragment_content_smartservice);
		// The same gate left with the system back key instead of the title bar's button.
		open(LoginActivity.class).onBackPressed();
		c.pause().resume();
		settle();
		assertTrue(((RadioButton) a.findViewById(R.id.rb_fragment_content_home)).isChecked());
		tab(a, R.id.rb_fragment_content_smartservice);
		assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
		// Even after logging in, resume returns the checked tab to home. Only the next tap on the
		// smart-service tab shows its page, index 2.
		login("13800000001", "123456");
		c.pause().resume();
		settle();
		assertTrue(((RadioButton) a.findViewById(R.id.rb_fragment_content_home)).isChecked());
		tab(a, R.id.rb_fragment_content_smartservice);
		assertEquals(2, page(a));
	}

	@Test
	public void eachTabShowsItsPageForAUserWhoLoggedIn() {
		login("13800000001", "123456");
		ActivityController<MainActivity> c = launch();
		MainActivity a = c.get();
		tab(a, R.id.rb_fragment_content_newscenter);
		assertEquals(1, page(a));
		tab(a, R.id.rb_fragment_content_smartservice);
		assertEquals(2, page(a));
		// The member centre shows the saved name, mobile and community.
		assertEquals("张伟", text(a, R.id.txt_uc_name));
		assertEquals("13800000001", text(a, R.id.txt_uc_mobile));
		assertEquals("多福巷社区", text(a, R.id.txt_uc_address));
		// coming back from a screen that changed the profile or the notification setting refreshes the page shown
		SharedPreferencesUtils.Save_user_name(a, "张大伟");
		c.pause().resume();
		assertEquals("张大伟", text(a, R.id.txt_uc_name));
		tab(a, R.id.rb_fragment_content_govaffairs);
		assertEquals(3, page(a));
		assertEquals("已开启", text(a, R.id.txt_more_on_off));
		// A saved "0" for notifications turns the label to closed after the next resume.
		SharedPreferencesUtils.Save_rec_noti(a, "0");
		c.pause().resume();
		assertEquals("已关闭", text(a, R.id.txt_more_on_off));
		tab(a, R.id.rb_mine);
		assertEquals(4, page(a));
		tab(a, R.id.rb_fragment_content_home);
		assertEquals(0, page(a));
	}

	@Test
	public void serviceHubTilesOpenTheirScreens() {
		login("13800000001", "123456");
		MainActivity a = launch().get();
		tab(a, R.id.rb_fragment_content_newscenter);
		// Each row holds a view id, the expected screen class and optional key, value extra pairs.
		// For example, { R.id.lc6, LoveEatActivity.class, "cate_id", "144" } yields the extras
		// ["cate_id", "144"].
		Object[][] tiles = {
				{ R.id.ly1, HealthActivity.class, "type", "0" }, { R.id.ly2, CircumMedicalActivity.class },
				{ R.id.ly3, HealthActivity.class, "type", "1" }, { R.id.ly4, OldManActivity.class },
				{ R.id.ly5, YoActivity.class }, { R.id.ly6, ServiceActivity.class },
				{ R.id.lc1, LoveEatActivity.class, "cate_id", "70" }, { R.id.lc2, LoveEatActivity.class, "cate_id", "140" },
				{ R.id.lc3, LoveEatActivity.class, "cate_id", "141" }, { R.id.lc4, LoveEatActivity.class, "cate_id", "142" },
				{ R.id.lc5, LoveEatActivity.class, "cate_id", "143" }, { R.id.lc6, LoveEatActivity.class, "cate_id", "144" },
				{ R.id.lc7, LimitnumberActivity.class }, { R.id.lc8, ViolationActivity.class },
				{ R.id.lc9, KuaiDiActivity.class }, { R.id.lc10, GongjiaoActivity.class },
				{ R.id.lc11, TianqiActivity.class }, { R.id.lc12, WYZXActivity.class }, { R.id.lc13, PayActivity.class },
				{ R.id.lc14, ZhongDianActivity.class, "mytype", "1" }, { R.id.lc16, WaterActivity.class },
				{ R.id.lc17, TenderOfferActivity.class, "otype", "1" }, { R.id.lc18, ServiceActivity.class },
				{ R.id.lb1, HealthActivity.class, "type", "2" }, { R.id.lb2, QureyPoliceActivity.class, "type", "2" },
				{ R.id.lb4, ServiceActivity.class }, { R.id.le1, HealthActivity.class, "type", "3" },
				{ R.id.le2, TenderOfferActivity.class, "otype", "0" }, { R.id.le3, HealthActivity.class, "type", "7" },
				{ R.id.le4, ServiceActivity.class }, { R.id.le5, ServiceActivity.class },
				{ R.id.lf1, HealthActivity.class, "type", "5" }, { R.id.lf2, HealthActivity.class, "type", "4" },
				{ R.id.lf3, HealthActivity.class, "type", "6" }, { R.id.lf4, HealthActivity.class, "type", "8" },
				{ R.id.lf5, ServiceActivity.class } };
		for (Object[] t : tiles) {
			String[] extras = new String[t.length - 2];
			for (int i = 2; i < t.length; i++) {
				extras[i - 2] = (String) t[i];
			}
			Intent it = opens(a, (Integer) t[0], (Class<?>) t[1], extras);
			@SuppressWarnings("unchecked")
			Class<Activity> screen = (Class<Activity>) t[1];
			// Every tile's Intent is also opened as its screen, so each target activity must start
			// with the extras it receives.
			open(screen, it);
		}
		tap(a, R.id.lc14);
		// lc14 passes the businesses as "data", which contains the first business's name.
		assertTrue(started(a).getStringExtra("data").contains(name("businesses", 0, "busi_name")));
		tap(a, R.id.lc15);
		// lc15 starts no screen of the app; it starts ACTION_DIAL with a fixed number.
		Intent call = started(a);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:01055550100", call.getDataString());
	}

	@Test
	public void memberCentreRowsOpenTheirScreens() {
		login("13800000001", "123456");
		MainActivity a = launch().get();
		tab(a, R.id.rb_fragment_content_smartservice);
		opens(a, R.id.lLay_uc_yuorder, YuOrderActivity.class);
		opens(a, R.id.lLay_uc_address, AddressActivity.class);
		opens(a, R.id.lLay_uc_shopcar, ShopCarActivity.class);
		opens(a, R.id.lLay_uc_myorder, OrderListActivity.class);
		opens(a, R.id.lLay_uc_xiaoqu, CellSelectionActivity.class);
		opens(a, R.id.lLay_uc_info, EditInfoActivity.class);
		opens(a, R.id.lLay_uc_jiaofei, PayActivity.class);
		opens(a, R.id.lLay_uc_baoxiu, LoveEatActivity.class, "cate_id", "144");
		opens(a, R.id.lLay_uc_lianxi, FankuiActivity.class);
		// A certified user gets a toast from this row and no new screen.
		tap(a, R.id.lLay_uc_renzheng);
		assertEquals("您的身份已认证", toast());
		assertNull(started(a));
	}

	@Test
	public void moreRowsOpenTheirScreensAndLogOutClearsTheToken() {
		login("13800000001", "123456");
		MainActivity a = launch().get();
		tab(a, R.id.rb_fragment_content_govaffairs);
		opens(a, R.id.lLay_more_mobile, UpdateMobileActivity.class);
		opens(a, R.id.lLay_more_switch, CellSelectionActivity.class);
		opens(a, R.id.lLay_more_support, UserFeedBackActivity.class);
		opens(a, R.id.lLay_more_about_me, AboutMeActivity.class);
		tap(a, R.id.lLay_more_msg);
		// The message row is started for a result, so it is read from the for-result queue rather
		// than through started().
		assertEquals(ReceiveMsgActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
		tap(a, R.id.lLay_more_delete);
		assertEquals("清除成功", toast());
		// Logging out opens LoginActivity and clears the saved token.
		opens(a, R.id.btn_more_out, LoginActivity.class);
		assertEquals("", SharedPreferencesUtils.Read_req_token(a));
	}

	@Test
	public void aDisabledAccountIsLoggedOut() {
		login("13800000001", "123456");
		JsonObject user = StubServer.find("users", "uid", "1");
		// Marks uid 1's server record disabled after login. The next launch must show the toast,
		// clear the token on both sides and send the user to LoginActivity.
		user.addProperty("status", "0");
		MainActivity a = launch().get();
		assertEquals("您的账户已被禁用", toast());
		assertEquals("", SharedPreferencesUtils.Read_req_token(a));
		assertFalse(user.has("req_token"));
		assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
	}
}
