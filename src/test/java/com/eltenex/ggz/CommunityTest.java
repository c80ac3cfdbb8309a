/*
 * Robolectric tests for the community screens: the chat entry, activities with their comments and
 * votes, and posts with photos and comments. Each test drives the real activities against
 * StubServer. It then checks both the screen (list rows, toasts, started intents) and the server
 * tables that the requests changed. The helpers read list rows through the adapter and log a user
 * in by writing the same token to the server and to preferences.
 */
package com.eltenex.ggz;

import static com.eltenex.ggz.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.eltenex.ggz.activities.ActActivity;
import com.eltenex.ggz.activities.ActInfoActivity;
import com.eltenex.ggz.activities.ActSubmitActivity;
import com.eltenex.ggz.activities.AdddedicationActivity;
import com.eltenex.ggz.activities.ArticleDetaileActivity;
import com.eltenex.ggz.activities.CommunityActivity;
import com.eltenex.ggz.activities.LoginActivity;
import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.activities.TPActivity;
import com.eltenex.ggz.activities.TendCommentActivity;
import com.eltenex.ggz.activities.TenderOfferActivity;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.eltenex.ggz.utils.ConversationListPage;
import com.google.gson.JsonObject;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

	@Before
	public void setUp() throws Exception {
		startServer();
	}

	/** Logs 张伟 (uid 1, verified resident) in as the login screen would. */
	private void login(Activity a) {
		// The same token goes into the server's user row and into preferences, so the token the
		// app sends matches that row. Uid and user type are saved too, for screens that read them
		// directly.
		StubServer.find("users", "uid", "1").addProperty("req_token", "tok-1");
		SharedPreferencesUtils.Save_req_token(a, "tok-1");
		SharedPreferencesUtils.Save_uid(a, "1");
		SharedPreferencesUtils.Save_user_type(a, "1");
	}

	/** The text of view id in row pos of the list. */
	private static String row(Activity a, int list, int pos, int id) {
		// Asks the adapter for a fresh row with no view to reuse, so any position can be read
		// without a layout pass or the row being on screen.
		ListView lv = (ListView) a.findViewById(list);
		View v = lv.getAdapter().getView(pos, null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int rows(Activity a, int list) {
		ListView lv = (ListView) a.findViewById(list);
		// A list whose adapter has not been set yet counts as empty instead of throwing.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
	}

	/** Opens the detail of the first activity the way the list does. */
	private Intent firstActivity() {
		ActActivity list = open(ActActivity.class);
		// The activity list holds two entries. The first one's detail intent is returned so
		// callers can open it, or open it again later.
		assertEquals(2, rows(list, R.id.liv_article_content));
		assertEquals("社区春季运动会", row(list, R.id.liv_article_content, 0, R.id.txt_it_art_title));
		shadowOf((ListView) list.findViewById(R.id.liv_article_content)).performItemClick(0);
		return started(list);
	}

	@Test
	public void chatOpensTheConversationListForAUserWhoLoggedIn() {
		CommunityActivity a = open(CommunityActivity.class);
		// Without a token the chat tile leads to login. After login the same tap starts the
		// conversation list, which is opened to check that its title bar inflates.
		tap(a, R.id.rel_comm_2);
		assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
		login(a);
		tap(a, R.id.rel_comm_2);
		Intent chat = started(a);
		assertEquals(ConversationListPage.class.getName(), chat.getComponent().getClassName());
		assertNotNull(open(ConversationListPage.class, chat).findViewById(R.id.titlebar_back));
	}

	@Test
	public void activityListOpensIntroductionCommentsAndDetailPage() {
		ActInfoActivity info = open(ActInfoActivity.class, firstActivity());
		assertTrue(text(info, R.id.intro).startsWith("4月20日上午在社区广场举行"));
		assertEquals(1, rows(info, R.id.liv_article_content));
		assertEquals("我报名拔河", row(info, R.id.liv_article_content, 0, R.id.txt_it_qurey_intro));
		// A comment's time is shown as month-day hour:minute, for example 04-10 09:30.
		assertEquals("04-10 09:30", row(info, R.id.liv_article_content, 0, R.id.txt_it_qurey_mobile));
		tap(info, R.id.btn_ok2);
		ArticleDetaileActivity page = open(ArticleDetaileActivity.class, started(info));
		assertEquals("活动详情", text(page, R.id.web_title));
		// The detail page loads HTML through loadDataWithBaseURL, and the shadow records the last
		// data loaded, so the body can be checked without a network.
		String html = shadowOf((WebView) page.findViewById(R.id.web_webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("<p>地点：多福巷社区广场</p>"));
	}

	@Test
	public void commentOnAnActivityIsStoredAndShown() {
		// This intent is kept so the same detail screen can be reopened at the end, which fetches
		// the comment list again.
		Intent toInfo = firstActivity();
		ActInfoActivity info = open(ActInfoActivity.class, toInfo);
		login(info);
		tap(info, R.id.btn_ok3);
		ActSubmitActivity submit = open(ActSubmitActivity.class, started(info));
		type(submit, R.id.editText1, "我报名跳绳 10:00");
		tap(submit, R.id.button1);
		assertEquals("发表评论成功", toast());
		assertTrue(submit.isFinishing());
		// The new comment gets id 2, after the single existing comment. It carries activity id 1
		// and user 1 from the login helper.
		JsonObject pl = StubServer.find("act_comments", "id", "2");
		assertEquals("1", pl.get("aid").getAsString());
		assertEquals("1", pl.get("uid").getAsString());
		assertEquals("我报名跳绳 10:00", pl.get("plnr").getAsString());
		ActInfoActivity again = open(ActInfoActivity.class, toInfo);
		assertEquals(2, rows(again, R.id.liv_article_content));
		// The reloaded list appends the new comment after the older one, at position 1, with the
		// poster's name filled in from the user row.
		assertEquals("张伟", row(again, R.id.liv_article_content, 1, R.id.txt_it_qurey_name));
		assertEquals("我报名跳绳 10:00", row(again, R.id.liv_article_content, 1, R.id.txt_it_qurey_intro));
	}

	@Test
	public void voteListsTheChoicesAndCountsTheVote() {
		ActInfoActivity info = open(ActInfoActivity.class, firstActivity());
		tap(info, R.id.txt_add);
		TPActivity tp = open(TPActivity.class, started(info));
		assertEquals(3, rows(tp, R.id.liv_article_content));
		assertEquals("跳绳", row(tp, R.id.liv_article_content, 1, R.id.txt_it_qurey_mobile));
		// Row 1 shows its choice and its current count of 8 before the vote.
		assertEquals("投票数:8", row(tp, R.id.liv_article_content, 1, R.id.txt_it_qurey_intro));
		shadowOf((ListView) tp.findViewById(R.id.liv_article_content)).performItemClick(1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确认投票:跳绳", shadowOf(confirm).getTitle().toString());
		// settle runs after the positive button so the request can complete before the toast and
		// finishing are checked.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("投票成功", toast());
		assertTrue(tp.isFinishing());
		// Only the chosen entry changes: id 2 goes from 8 to 9, while id 1 stays at 12.
		assertEquals("9", StubServer.find("act_votes", "id", "2").get("tps").getAsString());
		assertEquals("12", StubServer.find("act_votes", "id", "1").get("tps").getAsString());
	}

	@Test
	public void warmListShowsThePostsOfItsKindAndOpensPostingAndComments() {
		TenderOfferActivity all = open(TenderOfferActivity.class);
		// Without an otype extra every post is listed (two). otype 0 narrows the list to one post
		// and sets the matching title.
		assertEquals(2, rows(all, R.id.liv_offer_content));
		TenderOfferActivity list = open(TenderOfferActivity.class, new Intent().putExtra("otype", "0"));
		assertEquals("温情奉献", text(list, R.id.titlebar_view));
		assertEquals(1, rows(list, R.id.liv_offer_content));
		assertEquals("免费理发", row(list, R.id.liv_offer_content, 0, R.id.txt_it_to_title));
		tap(list, R.id.txt_add);
		Intent add = started(list);
		assertEquals(AdddedicationActivity.class.getName(), add.getComponent().getClassName());
		// The add screen receives the same kind under the key type, not otype.
		assertEquals("0", add.getStringExtra("type"));
		ListView lv = (ListView) list.findViewById(R.id.liv_offer_content);
		// Tapping the chat area inside a row, not the row itself, opens the comments and passes
		// the post id as warm_id.
		tap(lv.getAdapter().getView(0, null, lv).findViewById(R.id.lLay_it_offer_chat));
		Intent chat = started(list);
		assertEquals(TendCommentActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("1", chat.getStringExtra("warm_id"));
	}

	@Test
	public void postWithAPhotoIsStoredAndListed() {
		AdddedicationActivity a = open(AdddedicationActivity.class, new Intent().putExtra("type", "0"));
		login(a);
		type(a, R.id.edt_1, "义务修车");
		type(a, R.id.edt_2, "周日上午在小区门口免费修自行车。");
		tap(a, R.id.image_1);
		// The image tap shows the ActionSheet. Its first button (index 0) starts a gallery pick,
		// the pick result starts a crop, and the cropped bitmap starts the upload.
		ShadowDialog.getLatestDialog().findViewById(R.id.title).performClick();
		ShadowActivity sa = shadowOf(a);
		Intent pick = sa.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = sa.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF3366CC);
		sa.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// The upload runs while the latest dialog shows. Settling at most 50 times bounds the
		// wait, and the post button is tapped only after the dialog closes.
		for (int i = 0; i < 50 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			settle();
		}
		tap(a, R.id.btn_ok);
		assertEquals("添加成功", toast());
		assertTrue(a.isFinishing());
		JsonObject warm = StubServer.find("warms", "title", "义务修车");
		assertEquals("0", warm.get("type").getAsString());
		assertEquals("1", warm.get("uid").getAsString());
		// Uploaded files get a name of the form up, digits, .jpg, and the post stores that name.
		assertTrue(warm.get("photo").getAsString().matches("up\\d+\\.jpg"));

		TenderOfferActivity list = open(TenderOfferActivity.class, new Intent().putExtra("otype", "0"));
		// The new post is listed first, ahead of the older one of the same kind.
		assertEquals(2, rows(list, R.id.liv_offer_content));
		ListView lv = (ListView) list.findViewById(R.id.liv_offer_content);
		View first = lv.getAdapter().getView(0, null, lv);
		assertEquals("义务修车", ((TextView) first.findViewById(R.id.txt_it_to_title)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.image_1).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.image_2).getVisibility());
		// Passing the first row's view back in as the view to reuse checks that a reused row hides
		// the image again for a post with no photo.
		View reused = lv.getAdapter().getView(1, first, lv);
		assertEquals("免费理发", ((TextView) reused.findViewById(R.id.txt_it_to_title)).getText().toString());
		assertEquals(View.GONE, reused.findViewById(R.id.image_1).getVisibility());
	}

	@Test
	public void commentOnAPostIsStoredAndShown() {
		TendCommentActivity a = open(TendCommentActivity.class, new Intent().putExtra("warm_id", "1"));
		login(a);
		assertEquals(1, rows(a, R.id.lv_tdcommt_content));
		assertEquals("谢谢李师傅！", row(a, R.id.lv_tdcommt_content, 0, R.id.txt_it_tc_context));
		type(a, R.id.edtTxt_tdcommt_content, "下次我也来帮忙");
		tap(a, R.id.txt_tdcommt_publish);
		assertEquals(2, rows(a, R.id.lv_tdcommt_content));
		assertEquals("下次我也来帮忙", row(a, R.id.lv_tdcommt_content, 1, R.id.txt_it_tc_context));
		assertEquals("1", StubServer.find("warm_evas", "content", "下次我也来帮忙").get("uid").getAsString());
	}

	@Test
	public void emptyCommentAndUntitledPostAreRefusedOnTheSpot() {
		TendCommentActivity c = open(TendCommentActivity.class, new Intent().putExtra("warm_id", "1"));
		login(c);
		tap(c, R.id.txt_tdcommt_publish);
		// An empty comment is refused without a request, so the server still holds one comment.
		assertEquals("请输入内容", toast());
		assertEquals(1, StubServer.list("warm_evas").size());

		AdddedicationActivity a = open(AdddedicationActivity.class, new Intent().putExtra("type", "1"));
		type(a, R.id.edt_2, "只有内容");
		tap(a, R.id.btn_ok);
		// Content without a title is refused on the spot, with no new post row and no finish.
		assertEquals("请填写标题", toast());
		assertFalse(a.isFinishing());
		assertEquals(2, StubServer.list("warms").size());

		// route swaps the insert handler for one that answers null. The screen must show the
		// network message, close its dialog and stay open.
		StubServer.route("/ggz5/WarmInsert", req -> null);
		type(a, R.id.edt_1, "旧书捐赠");
		tap(a, R.id.btn_ok);
		assertEquals("网络出现状况，请检查网络", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(a.isFinishing());
	}
}
