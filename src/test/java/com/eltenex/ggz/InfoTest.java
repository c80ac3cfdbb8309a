/*
 * Robolectric tests for the information screens: article lists by type, notices, the blackboard,
 * committee comments, enquiries, nearby hospitals on the map, seniors articles and services. Each
 * test opens the real activities against StubServer. It reads rows from laid-out ListViews and
 * checks titles, toasts, started intents and the rows written on the server.
 */
package com.eltenex.ggz;

import static com.eltenex.ggz.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.eltenex.ggz.activities.ArticleDetaileActivity;
import com.eltenex.ggz.activities.BlackBoardActivity;
import com.eltenex.ggz.activities.CircumMedicalActivity;
import com.eltenex.ggz.activities.CommentSnsActivity;
import com.eltenex.ggz.activities.HealthActivity;
import com.eltenex.ggz.activities.HealthCommunityActivity;
import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.activities.ServiceActivity;
import com.eltenex.ggz.activities.WYZXActivity;
import com.eltenex.ggz.activities.YoActivity;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.google.gson.JsonObject;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	@Before
	public void setUp() throws Exception {
		startServer();
	}

	/** Logs user uid in as the app does after LoginActivity: a token in the stand-in and in the prefs. */
	private static void login(String uid) {
		// Only the token is saved here, not uid or user type. The comment and enquiry tests still
		// find uid 1 on the stored rows, which shows the token alone ties requests to the user.
		StubServer.find("users", "uid", uid).addProperty("req_token", "tok" + uid);
		SharedPreferencesUtils.Save_req_token(RuntimeEnvironment.getApplication(), "tok" + uid);
	}

	private static Intent typed(String type) {
		return new Intent().putExtra("type", type);
	}

	private static ListView list(Activity a, int id) {
		ListView lv = (ListView) a.findViewById(id);
		// populateItems lays the rows out as children so that rowText can use getChildAt. pos must
		// be within the rows laid out.
		shadowOf(lv).populateItems();
		return lv;
	}

	private static String rowText(ListView lv, int pos, int id) {
		return ((TextView) lv.getChildAt(pos).findViewById(id)).getText().toString();
	}

	@Test
	public void articlesOfATypeAreListedAndARowOpensItsHtml() {
		HealthActivity a = open(HealthActivity.class, typed("0"));
		assertEquals("健康小常识", text(a, R.id.titlebar_article_title));
		ListView lv = list(a, R.id.liv_article_content);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("老人冬季保暖要点", rowText(lv, 0, R.id.txt_it_art_title));
		assertEquals("注意头颈和脚部保暖", rowText(lv, 0, R.id.txt_it_art_content));
		// For type 0 the per-row comment area is hidden. For type 5 the same area is visible and
		// opens the comments.
		assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.lLay_it_art_chat).getVisibility());
		shadowOf(lv).performItemClick(1);
		Intent detail = started(a);
		assertEquals(ArticleDetaileActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("0", detail.getStringExtra("type"));
		ArticleDetaileActivity d = open(ArticleDetaileActivity.class, detail);
		assertEquals("健康小常识详情", text(d, R.id.web_title));
		// The url extra carries the article's HTML body, not an address, as the contains check
		// shows.
		assertTrue(detail.getStringExtra("url").contains("出现发热及时就医"));
	}

	@Test
	public void villageHistoryOpensItsFirstArticleAndNoticesComeFromTheIntent() {
		// Type 8 with exactly one article skips the list: the screen starts that article's detail
		// and finishes. Once that article is removed, the screen stays open with an empty list.
		HealthActivity a = open(HealthActivity.class, typed("8"));
		assertTrue(a.isFinishing());
		assertTrue(started(a).getStringExtra("url").contains("多福巷形成于清代"));

		String json = "{\"retCode\":2000,\"data\":[{\"id\":\"3\",\"title\":\"停水通知\",\"content\":\"<p>周六停水</p>\"}]}";
		// With type 188 the list comes from the json extra, not the server. A row's content is
		// passed on verbatim as the url extra.
		HealthActivity n = open(HealthActivity.class, typed("188").putExtra("json", json));
		assertEquals("公告", text(n, R.id.titlebar_article_title));
		ListView lv = list(n, R.id.liv_article_content);
		assertEquals("停水通知", rowText(lv, 0, R.id.txt_it_art_title));
		shadowOf(lv).performItemClick(0);
		assertEquals("<p>周六停水</p>", started(n).getStringExtra("url"));

		StubServer.list("articles").remove(StubServer.find("articles", "type", "8"));
		HealthActivity none = open(HealthActivity.class, typed("8"));
		assertFalse(none.isFinishing());
		assertEquals(0, list(none, R.id.liv_article_content).getAdapter().getCount());
	}

	@Test
	public void blackboardLoadsAndTakesAnErrorPageForANetworkProblem() {
		BlackBoardActivity a = open(BlackBoardActivity.class);
		assertEquals("黑板报", text(a, R.id.titlebar_view));
		// After a normal load the loading dialog is already closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// An HTML error page in place of JSON must lead to the network message and still close the
		// dialog.
		StubServer.route("/ggz5/ArticlesQuery", req -> "<html><body>502 Bad Gateway</body></html>");
		open(BlackBoardActivity.class);
		assertEquals("网络出现状况，请检查网络", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void committeeArticleCommentIsStoredAndCounted() {
		login("1");
		HealthActivity a = open(HealthActivity.class, typed("5"));
		ListView lv = list(a, R.id.liv_article_content);
		// Row 1's comment area starts the comment screen with jid 7. That screen toasts the
		// comment count when it loads and again after each post.
		tap(lv.getChildAt(1).findViewById(R.id.lLay_it_art_chat));
		Intent comment = started(a);
		assertEquals("7", comment.getStringExtra("jid"));
		CommentSnsActivity c = open(CommentSnsActivity.class, comment);
		assertEquals("共1条评论", toast());
		type(c, R.id.edtTxt_comsns_content, "楼道已经很干净了");
		tap(c, R.id.txt_comsns_publish);
		assertEquals("共2条评论", toast());
		JsonObject eva = StubServer.find("jwh_evas", "content", "楼道已经很干净了");
		assertEquals("7", eva.get("jid").getAsString());
		assertEquals("1", eva.get("uid").getAsString());
	}

	@Test
	public void emptyCommentAndEmptyEnquiryAreRefused() {
		login("1");
		CommentSnsActivity c = open(CommentSnsActivity.class, new Intent().putExtra("jid", "8"));
		tap(c, R.id.txt_comsns_publish);
		// An empty comment is refused without a request, so the server keeps its single comment.
		assertEquals("评论内容不能为空", toast());
		assertEquals(1, StubServer.list("jwh_evas").size());

		WYZXActivity w = open(WYZXActivity.class);
		tap(w, R.id.zxtv);
		Dialog d = ShadowDialog.getLatestDialog();
		tap(d.findViewById(R.id.button1));
		assertEquals("请输入咨询内容", toast());
		// An empty enquiry keeps its dialog open and leaves the three stored enquiries unchanged.
		assertTrue(d.isShowing());
		assertEquals(3, StubServer.list("enquiries").size());
	}

	@Test
	public void nearbyHospitalsAreListedMarkedAndARowShowsTheDistance() {
		SharedPreferencesUtils.Save_City(RuntimeEnvironment.getApplication(), "北京市");
		// The LatLng built below shows that the second value is the latitude and the first is the
		// longitude.
		SharedPreferencesUtils.Save_JING(RuntimeEnvironment.getApplication(), "116.4039", "39.9151");
		CircumMedicalActivity a = open(CircumMedicalActivity.class);
		ListView lv = list(a, R.id.listview);
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("东华门社区卫生服务中心", rowText(lv, 0, R.id.mpoiNameT));
		assertEquals("东城区崇文门内大街20号", rowText(lv, 2, R.id.mpoiAddressT));
		BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
		// There is one map overlay per listed hospital.
		assertEquals(3, map.getOverlays().size());
		shadowOf(lv).performItemClick(1);
		settle();
		LatLng hospital = new LatLng(39.9130, 116.4170);
		// Tapping a row centres the map on that hospital. Only the latitude is compared, within
		// 1e-9.
		assertEquals(hospital.latitude, map.getMapStatus().target.latitude, 1e-9);
		// The expected distance is the DistanceUtil result from the saved position, cut to whole
		// metres as the toast shows it.
		int metres = (int) DistanceUtil.getDistance(new LatLng(39.9151, 116.4039), hospital);
		assertEquals("距离您" + metres + "米", toast());
	}

	@Test
	public void enquiriesShowRepliesAndANewOneIsSent() {
		login("1");
		WYZXActivity a = open(WYZXActivity.class);
		ListView lv = list(a, R.id.lv);
		assertEquals(2, lv.getAdapter().getCount());
		// An enquiry without a reply shows a waiting text. A replied one shows the reply after a
		// prefix, and its time as month-day hour:minute.
		assertEquals("请耐心等待物业人员反馈", rowText(lv, 0, R.id.txt_it_qurey_intro));
		assertEquals("03-02 19:20", rowText(lv, 1, R.id.txt_it_qurey_mobile));
		assertEquals("物业反馈: 已安排电工，明天上午维修", rowText(lv, 1, R.id.txt_it_qurey_intro));
		tap(a, R.id.zxtv);
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.editText1)).setText("电梯异响");
		tap(d.findViewById(R.id.button1));
		assertEquals("提交成功", toast());
		assertEquals("1", StubServer.find("enquiries", "content", "电梯异响").get("uid").getAsString());
		lv = list(a, R.id.lv);
		assertEquals(3, lv.getAdapter().getCount());
		// The newest enquiry is listed first, and the list grows from two rows to three.
		assertEquals("电梯异响", rowText(lv, 0, R.id.txt_it_qurey_name));
	}

	@Test
	public void newlyRegisteredUserSendsAnEnquiryAndSeesIt() {
		newUser("13912345678");
		WYZXActivity a = open(WYZXActivity.class);
		tap(a, R.id.zxtv);
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.editText1)).setText("小区何时通燃气");
		tap(d.findViewById(R.id.button1));
		assertEquals("提交成功", toast());
		ListView lv = list(a, R.id.lv);
		// Only this user's own enquiry is listed, not the ones other users stored.
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("小区何时通燃气", rowText(lv, 0, R.id.txt_it_qurey_name));
	}

	@Test
	public void seniorsTileOpensTheSeniorsArticles() {
		HealthCommunityActivity h = open(HealthCommunityActivity.class);
		// The fifth tile opens the seniors article list.
		tap(h, R.id.rel_healthcomm_5);
		YoActivity a = open(YoActivity.class, started(h));
		assertEquals("乐龄", text(a, R.id.titlebar_view));
		ListView lv = list(a, R.id.liv_article_content);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("老年人智能手机课堂", rowText(lv, 0, R.id.txt_it_art_title));
		shadowOf(lv).performItemClick(1);
		assertTrue(started(a).getStringExtra("url").contains("乐龄合唱团"));
	}

	@Test
	public void servicesAreListedWithTheirPhones() {
		ServiceActivity a = open(ServiceActivity.class);
		assertEquals("社区服务", text(a, R.id.text_service_view));
		ListView lv = list(a, R.id.lv_service);
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals("老年餐桌", rowText(lv, 2, R.id.txt_it_qurey_name));
		// The phone number is shown exactly as stored, for the third service.
		assertEquals("01055550103", rowText(lv, 2, R.id.txt_it_qurey_mobile));
	}
}
