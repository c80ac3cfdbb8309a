/*
 * Exercises the repair flow under Robolectric against StubServer. A resident files a repair, then
 * finds it in the category-144 list and its detail. A worker then marks arrival, records a visit
 * or finishes it from the service log. setUp logs in uid 1 by giving the server's user record and
 * the saved preferences the same token, t1. worker() switches to uid 2, and each test that needs
 * it calls it before opening any screen. Assertions read the StubServer records back to check what
 * each screen sent. The helpers inflate rows straight from a ListView's adapter, so no layout pass
 * is needed.
 */
package com.eltenex.ggz;

import static com.eltenex.ggz.Ui.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.eltenex.ggz.activities.AddRepairActivity;
import com.eltenex.ggz.activities.LoveEatActivity;
import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.activities.RepairInfoActivity;
import com.eltenex.ggz.activities.RepairInfoUpdateActivity;
import com.eltenex.ggz.activities.ServiceLogActivity;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RepairTest {

	@Before
	public void setUp() throws Exception {
		startServer();
		// Gives uid 1's server record the token that is saved into preferences two lines below, so
		// the record and the app's saved session carry the same value, t1.
		StubServer.find("users", "uid", "1").addProperty("req_token", "t1");
		Context c = RuntimeEnvironment.getApplication();
		SharedPreferencesUtils.Save_req_token(c, "t1");
		SharedPreferencesUtils.Save_user_name(c, "张伟");
		// Resident type. worker() overwrites it with "2", and the detail screen's btn_ok differs
		// between the two: it is gone for the resident and carries an action label for the worker.
		SharedPreferencesUtils.Save_user_type(c, "1");
	}

	/** logs the worker 李师傅 (uid 2) in */
	private static void worker() {
		// Only the token and user type change here; the saved user name stays the one written in
		// setUp.
		StubServer.find("users", "uid", "2").addProperty("req_token", "t2");
		Context c = RuntimeEnvironment.getApplication();
		SharedPreferencesUtils.Save_req_token(c, "t2");
		SharedPreferencesUtils.Save_user_type(c, "2");
	}


	/** the repairs list (物业报修) of the logged-in user */
	private static ListView repairs(LoveEatActivity l) {
		ListView lv = (ListView) l.findViewById(R.id.liv_love_repairs);
		// Settles after the view is found, so the list's adapter holds the server's rows before
		// the caller counts or inflates them.
		settle();
		return lv;
	}

	/** opens the detail screen from the row of the list that has this title */
	private static RepairInfoActivity detail(String title) {
		LoveEatActivity l = open(LoveEatActivity.class, new Intent().putExtra("cate_id", "144"));
		ListView lv = repairs(l);
		// Inflates each row with a null convertView and compares its title text. The first row
		// whose title matches is tapped, and the Intent it started is opened as the detail screen.
		// If no row matches, an AssertionError carrying the title is thrown, so a missing fixture
		// fails loudly.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if (((TextView) v.findViewById(R.id.txt_itrp_title)).getText().toString().equals(title)) {
				tap(v.findViewById(R.id.item_repair));
				return open(RepairInfoActivity.class, started(l));
			}
		}
		throw new AssertionError(title);
	}

	/** the texts of a list's row, each followed by | */
	private static String row(ListView lv, int pos) {
		View v = lv.getAdapter().getView(pos, null, lv);
		StringBuilder b = new StringBuilder();
		// Ids missing from the row's layout are skipped, so one helper serves timeline rows, visit
		// rows and service-log rows. A service-log row, for example, yields only title and status:
		// "卫生间灯不亮|已派发|".
		for (int id : new int[] { R.id.txt_itrp_title1, R.id.txt_itrp_title2, R.id.txt_itrp_title3,
				R.id.txt_service_title, R.id.txt_service_status }) {
			View t = v.findViewById(id);
			if (t != null) {
				b.append(((TextView) t).getText()).append('|');
			}
		}
		return b.toString();
	}

	@Test
	public void reportARepairKeepsItWithStatusZeroAndTheReporter() {
		AddRepairActivity a = open(AddRepairActivity.class);
		assertEquals("张伟", text(a, R.id.textView1));
		type(a, R.id.edt_1, "厨房水管漏水");
		tap(a, R.id.btn_ok);
		settle();
		JsonObject repair = StubServer.find("repairs", "title", "厨房水管漏水");
		// The new record starts at status "0", and the reporter is stored as a nested user object,
		// whose mobile is checked next.
		assertEquals("0", repair.get("status").getAsString());
		assertEquals("13800000001", repair.getAsJsonObject("user").get("mobile").getAsString());
		assertTrue(a.isFinishing());
	}

	@Test
	public void reportWithoutADescriptionIsRefused() {
		AddRepairActivity a = open(AddRepairActivity.class);
		// Tapping with the description empty is caught before anything is sent: a toast appears
		// and the screen stays open.
		tap(a, R.id.btn_ok);
		assertEquals("请填写报修内容", toast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void reportedRepairShowsInTheResidentsListAndDetail() {
		AddRepairActivity r = open(AddRepairActivity.class);
		type(r, R.id.edt_1, "阳台下水堵了");
		tap(r, R.id.btn_ok);
		settle();
		LoveEatActivity l = open(LoveEatActivity.class, new Intent().putExtra("cate_id", "144"));
		ListView lv = repairs(l);
		// Six rows means the new repair plus the five this user already had. The new one is row 0,
		// so the list puts the newest first.
		assertEquals(6, lv.getAdapter().getCount());
		View first = lv.getAdapter().getView(0, null, lv);
		assertEquals("阳台下水堵了", ((TextView) first.findViewById(R.id.txt_itrp_title)).getText().toString());
		assertEquals("待派发", ((TextView) first.findViewById(R.id.txt_status)).getText().toString());
		assertEquals("未完成", ((TextView) lv.getAdapter().getView(4, null, lv).findViewById(R.id.txt_status)).getText().toString());
		tap(first.findViewById(R.id.item_repair));
		RepairInfoActivity a = open(RepairInfoActivity.class, started(l));
		assertEquals("阳台下水堵了", text(a, R.id.tex5));
		assertEquals("13800000001", text(a, R.id.tex2));
		// A resident has no action button on the detail screen.
		assertEquals(View.GONE, a.findViewById(R.id.btn_ok).getVisibility());
		tap(l, R.id.img_love_add);
		assertEquals(AddRepairActivity.class.getName(), started(l).getComponent().getClassName());
	}

	@Test
	public void newlyRegisteredUserReportsARepairAndSeesIt() {
		newUser("13912345678");
		AddRepairActivity a = open(AddRepairActivity.class);
		type(a, R.id.edt_1, "楼上漏水");
		tap(a, R.id.btn_ok);
		assertTrue(a.isFinishing());
		JsonObject repair = StubServer.find("repairs", "title", "楼上漏水");
		assertEquals("13912345678", repair.getAsJsonObject("user").get("mobile").getAsString());
		ListView lv = repairs(open(LoveEatActivity.class, new Intent().putExtra("cate_id", "144")));
		// A freshly registered user has no fixture repairs, so the single row is the one just
		// filed.
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("待派发", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.txt_status)).getText().toString());
	}

	@Test
	public void detailShowsTheTimelineTheVisitsAndCallsTheWorker() {
		// Pictures are attached to the fixture before the list loads, so the detail's first visit
		// row has a photo to load.
		StubServer.find("repairs", "title", "窗户漏风").addProperty("pictures", "goods1.png,goods2.png");
		RepairInfoActivity a = detail("窗户漏风");
		assertEquals("张伟", text(a, R.id.tex1));
		assertEquals("窗户漏风", text(a, R.id.tex5));
		ListView timeline = (ListView) a.findViewById(R.id.liv_love_repairs);
		// Four timeline rows. Row 1 is the dispatch with the worker's phone number, and row 3 is
		// an unfinished visit with its next time.
		assertEquals(4, timeline.getAdapter().getCount());
		assertTrue(row(timeline, 1).startsWith("维修人员已派发|03-13 09:00|维修人员电话:13800000002"));
		assertTrue(row(timeline, 3).startsWith("未完成|03-13 10:20|下次时间:2020-03-16 09:00"));
		// The dispatch row's call link is checked to be visible, then tapped; it starts
		// ACTION_DIAL with a tel: URI built from the worker's number.
		View call = timeline.getAdapter().getView(1, null, timeline).findViewById(R.id.txt_itrp_title4);
		assertEquals(View.VISIBLE, call.getVisibility());
		tap(call);
		Intent dial = started(a);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000002", dial.getDataString());
		// textView1 switches to the visits panel, re_bk0, whose list is checked next.
		tap(a, R.id.textView1);
		assertEquals(View.VISIBLE, a.findViewById(R.id.re_bk0).getVisibility());
		ListView details = (ListView) a.findViewById(R.id.liv_love_repairs1);
		assertTrue(row(details, 1).startsWith("密封条需要订购|2020-03-13 10:20:00|未完成"));
		ImageView photo = (ImageView) details.getAdapter().getView(0, null, details).findViewById(R.id.img_it_le_pic);
		// Settles after the ImageView is inflated, so the picture load can finish before the
		// drawable is checked.
		settle();
		assertNotNull(photo.getDrawable());
	}

	@Test
	public void reusedRowsShowOnlyTheirOwnPhotos() {
		// Repair 4 gets three pictures and repair 3 gets one, so adjacent rows differ in how many
		// pictures they carry.
		StubServer.find("repairs", "id", "4").addProperty("pictures", "goods1.png,goods2.png,goods3.png");
		StubServer.find("repairs", "id", "3").addProperty("pictures", "goods1.png");
		ListView lv = repairs(open(LoveEatActivity.class, new Intent().putExtra("cate_id", "144")));
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals(View.GONE, row.findViewById(R.id.lLay_pic).getVisibility());
		// Passes row 0's view back as convertView for row 1. The picture strip must be set again
		// for each row, not left as the previous row had it.
		row = lv.getAdapter().getView(1, row, lv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.lLay_pic).getVisibility());
		// Switches to the worker in the middle of the test, so the service log that opens next
		// lists the worker's repairs.
		worker();
		lv = (ListView) open(ServiceLogActivity.class).findViewById(R.id.lv_service);
		row = lv.getAdapter().getView(0, null, lv);
		// The same reuse check on the service log: the second picture slot must not stay visible
		// from the row before.
		row = lv.getAdapter().getView(1, row, lv);
		assertNotEquals(View.VISIBLE, row.findViewById(R.id.img_service_two).getVisibility());
	}

	@Test
	public void workerArrivalChangesTheRepair() {
		worker();
		RepairInfoActivity a = detail("卫生间灯不亮");
		// For repair 4 the worker's button reads as setting arrival. Tapping it moves the record
		// to status "2", shows a toast and closes the screen.
		assertEquals("设置维修人员到达", text(a, R.id.btn_ok));
		tap(a, R.id.btn_ok);
		settle();
		assertEquals("2", StubServer.find("repairs", "id", "4").get("status").getAsString());
		assertEquals("操作成功", toast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void serviceLogListsTheWorkersRepairsAndFinishesOne() {
		worker();
		LoveEatActivity l = open(LoveEatActivity.class, new Intent().putExtra("cate_id", "144"));
		// The query link is shown to the worker, and tapping it opens the service log.
		assertEquals(View.VISIBLE, l.findViewById(R.id.txt_love_query).getVisibility());
		tap(l, R.id.txt_love_query);
		ServiceLogActivity a = open(ServiceLogActivity.class, started(l));
		ListView lv = (ListView) a.findViewById(R.id.lv_service);
		settle();
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals("卫生间灯不亮|已派发|", row(lv, 0));
		View done = lv.getAdapter().getView(0, null, lv).findViewById(R.id.txt_set);
		assertEquals(View.VISIBLE, done.getVisibility());
		// Finishing from the log sets repair 4 to status "2". row() re-inflates row 0 afterwards
		// and now reads it as finished, so the adapter's data is updated in place, without
		// reopening the screen.
		tap(done);
		settle();
		assertEquals("2", StubServer.find("repairs", "id", "4").get("status").getAsString());
		assertEquals("卫生间灯不亮|已完成|", row(lv, 0));
	}

	@Test
	public void recordedVisitChangesTheRepairAndShowsInTheTimeline() {
		worker();
		RepairInfoActivity a = detail("入户门锁坏了");
		assertEquals("更新维修信息", text(a, R.id.btn_ok));
		tap(a, R.id.btn_ok);
		Intent next = started(a);
		// For repair 3 the button opens the update screen and passes the repair id as the string
		// extra "myid".
		assertEquals("3", next.getStringExtra("myid"));
		RepairInfoUpdateActivity u = open(RepairInfoUpdateActivity.class, next);
		// textView2 picks the outcome that needs a next visit time, as the refused case below
		// shows when that time is left empty.
		tap(u, R.id.textView2);
		type(u, R.id.edt_1, "2020-03-18 14:00");
		type(u, R.id.edt_2, "锁芯型号不符，需另购");
		tap(u, R.id.btn_ok);
		settle();
		assertTrue(u.isFinishing());
		JsonObject repair = StubServer.find("repairs", "id", "3");
		// Recording the visit sets status "4" and stores the visit as the first element of the
		// repair's info array, with its next_time.
		assertEquals("4", repair.get("status").getAsString());
		JsonObject visit = repair.getAsJsonArray("info").get(0).getAsJsonObject();
		assertEquals("2020-03-18 14:00", visit.get("next_time").getAsString());
		// The detail screen is reopened through the list, and the new visit's time shows in
		// timeline row 3.
		ListView timeline = (ListView) detail("入户门锁坏了").findViewById(R.id.liv_love_repairs);
		assertTrue(row(timeline, 3).contains("下次时间:2020-03-18 14:00"));
	}

	@Test
	public void unfinishedVisitWithoutANextTimeIsRefused() {
		worker();
		RepairInfoUpdateActivity u = open(RepairInfoUpdateActivity.class, new Intent().putExtra("myid", "3"));
		tap(u, R.id.textView2);
		type(u, R.id.edt_2, "锁芯型号不符");
		tap(u, R.id.btn_ok);
		assertEquals("请填写下次上门时间", toast());
		// The info array is still empty, so the refused visit was never sent.
		assertEquals(0, StubServer.find("repairs", "id", "3").getAsJsonArray("info").size());
		assertFalse(u.isFinishing());
	}
}
