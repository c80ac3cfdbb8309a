/*
 * Robolectric tests cover the account and profile screens: password reset, profile editing, avatar
 * upload, identity verification, community binding, the notification switch, mobile binding,
 * feedback and the about page. Most tests first log in through LoginActivity, so the app holds
 * whatever the login response saved. Results are checked on screen, in SharedPreferencesUtils and
 * in the server's users record, which field reads. When a screen hands off to another (gallery,
 * crop or the address picker), the test delivers the result itself with receiveResult.
 */
package com.eltenex.ggz;

import static com.eltenex.ggz.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.eltenex.ggz.activities.AboutMeActivity;
import com.eltenex.ggz.activities.CellSelectionActivity;
import com.eltenex.ggz.activities.EditInfoActivity;
import com.eltenex.ggz.activities.FindPssdActivity;
import com.eltenex.ggz.activities.LoginActivity;
import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.activities.RZActivity;
import com.eltenex.ggz.activities.ReceiveMsgActivity;
import com.eltenex.ggz.activities.RenzhengActivity;
import com.eltenex.ggz.activities.UpdateMobileActivity;
import com.eltenex.ggz.activities.UserFeedBackActivity;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.google.gson.JsonObject;

import stubserver.AccountApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Before
	public void setUp() throws Exception {
		startServer();
	}

	/** Logs in through the login screen. */
	private static void login(String mobile) {
		// Password 123456 is the one the seeded users hold, as the reset test's final check
		// confirms.
		LoginActivity a = open(LoginActivity.class);
		type(a, R.id.edtTxt_login_mobile, mobile);
		type(a, R.id.edtTxt_login_psd, "123456");
		tap(a, R.id.btn_login);
		// Settling lets the login request finish and save its state before the next screen opens.
		settle();
	}


	private static String field(String mobile, String name) {
		// Looks the user up by mobile. It throws if no user has that mobile or the record lacks
		// the attribute.
		return StubServer.find("users", "mobile", mobile).get(name).getAsString();
	}

	@Test
	public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
		FindPssdActivity a = open(FindPssdActivity.class);
		type(a, R.id.edtTxt_findpssd_mobile, "13800000001");
		tap(a, R.id.txt_findpssd_sendcode);
		assertEquals("验证码已发送，请注意查收", toast());
		// AccountApi.codes keeps the code the server issued for each mobile, so the test can type
		// the right one.
		type(a, R.id.edtTxt_findpssd_code, AccountApi.codes.get("13800000001"));
		type(a, R.id.edtTxt_findpssd_newpssd, "newpass1");
		type(a, R.id.edtTxt_findpssd_surepssd, "newpass1");
		tap(a, R.id.btn_findpssd_sure);
		assertEquals("找回密码成功", toast());
		assertTrue(a.isFinishing());
		LoginActivity l = open(LoginActivity.class);
		type(l, R.id.edtTxt_login_mobile, "13800000001");
		type(l, R.id.edtTxt_login_psd, "newpass1");
		tap(l, R.id.btn_login);
		assertEquals("登录成功", toast());
	}

	@Test
	public void forgottenPasswordNeedsTheSentCode() {
		FindPssdActivity a = open(FindPssdActivity.class);
		// A 7-digit mobile fails the format check before any code is sent.
		type(a, R.id.edtTxt_findpssd_mobile, "1380000");
		tap(a, R.id.txt_findpssd_sendcode);
		assertEquals("手机格式不正确", toast());
		type(a, R.id.edtTxt_findpssd_mobile, "13800000001");
		type(a, R.id.edtTxt_findpssd_newpssd, "newpass1");
		type(a, R.id.edtTxt_findpssd_surepssd, "newpass1");
		tap(a, R.id.btn_findpssd_sure);
		assertEquals("验证码不能为空", toast());
		type(a, R.id.edtTxt_findpssd_code, "0000x");
		tap(a, R.id.btn_findpssd_sure);
		assertEquals("验证码错误", toast());
		// Neither rejected attempt changed the stored password, and the screen stays open.
		assertEquals("123456", field("13800000001", "password"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void profileEditsAreSavedAndShownAgain() {
		login("13800000001");
		EditInfoActivity a = open(EditInfoActivity.class);
		assertEquals("张伟", text(a, R.id.txt_edit_name));
		assertEquals("男", text(a, R.id.txt_edit_xingie));
		assertEquals("13800000001", text(a, R.id.txt_edit_phone));
		tap(a, R.id.rel_edit_2);
		Dialog input = ShadowDialog.getLatestDialog();
		assertEquals("请输入昵称", ((android.widget.TextView) input.findViewById(R.id.txt_dgi_title)).getText().toString());
		((EditText) input.findViewById(R.id.edtTxt_dgi_content)).setText("老张");
		tap(input.findViewById(R.id.txt_dgi_sure));
		tap(a, R.id.rel_edit_4);
		input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.edtTxt_dgi_content)).setText("教师");
		tap(input.findViewById(R.id.txt_dgi_sure));
		tap(a, R.id.rel_edit_3);
		// The sex option chosen here is stored as "1" and shown as 女 when the screen reopens.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.df_myself_sex_openPhtots));
		tap(a, R.id.btn_edit_sure);
		assertEquals("资料修改成功", toast());
		assertTrue(a.isFinishing());
		assertEquals("老张", field("13800000001", "user_name"));
		assertEquals("1", field("13800000001", "sex"));
		assertEquals("教师", field("13800000001", "job"));
		EditInfoActivity again = open(EditInfoActivity.class);
		assertEquals("老张", text(again, R.id.txt_edit_name));
		assertEquals("女", text(again, R.id.txt_edit_xingie));
		assertEquals("教师", text(again, R.id.txt_edit_job));
		assertEquals("张伟", text(again, R.id.txt_edit_time));
	}

	@Test
	public void avatarIsCroppedUploadedAndSaved() throws Exception {
		login("13800000001");
		EditInfoActivity a = open(EditInfoActivity.class);
		tap(a, R.id.iamge_edit_head);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.title));
		Intent gallery = started(a);
		// The title item asks for an image via GET_CONTENT, and returning a content URI makes the
		// screen start a crop.
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = started(a);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// The crop result carries a 100x100 bitmap under "data". This triggers the upload, and the
		// returned file name is saved both in preferences and on the server.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		settle();
		assertEquals("更新成功", toast());
		String name = SharedPreferencesUtils.Read_head_pic(a);
		assertEquals(name, field("13800000001", "head_pic"));
		try (InputStream in = new URL("http://203.0.113.10:80/pictures/ggz/" + name).openStream()) {
			// FF D8 is the JPEG start-of-image marker, so the bitmap was uploaded as JPEG.
			assertEquals(0xFF, in.read());
			assertEquals(0xD8, in.read());
		}
		ImageView head = (ImageView) open(EditInfoActivity.class).findViewById(R.id.iamge_edit_head);
		settle();
		// Width 100 shows that reopening loads the uploaded picture at its original size.
		assertEquals(100, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void cancellingTheSheetOrTheCropChangesNothing() {
		login("13800000001");
		EditInfoActivity a = open(EditInfoActivity.class);
		tap(a, R.id.iamge_edit_head);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.content));
		Intent camera = started(a);
		// The content item opens the camera, and a cancelled capture changes nothing.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(a).receiveResult(camera, Activity.RESULT_CANCELED, null);
		tap(a, R.id.iamge_edit_head);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
		// The cancel item starts nothing, and head_pic stays empty.
		assertNull(started(a));
		assertEquals("", field("13800000001", "head_pic"));
	}

	@Test
	public void identityIsSubmittedWithTheAddressPickedLevelByLevel() {
		login("13800000003");
		RenzhengActivity a = open(RenzhengActivity.class);
		assertEquals("13800000003", text(a, R.id.edt_2));
		type(a, R.id.edt_1, "王芳");
		type(a, R.id.edt_3, "11010119920303002X");
		tap(a, R.id.ok);
		// This user has no address yet, so submitting stops at the address toast.
		assertEquals("请选择您的详细地址", toast());
		tap(a, R.id.edt_4);
		Intent pick = started(a);
		// The picker is built with a controller so the test can pause and resume it partway
		// through the selection.
		ActivityController<RZActivity> c = Robolectric.buildActivity(RZActivity.class, pick).setup();
		settle();
		RZActivity rz = c.get();
		ListView list = (ListView) rz.findViewById(R.id.address_lv);
		// Each pass fills the list and picks row 0. The label then names the next level, and after
		// the fourth pick the picker finishes with result 1000.
		for (String label : new String[] { "楼栋", "单元", "门牌", null }) {
			shadowOf(list).populateItems();
			shadowOf(list).performItemClick(0);
			settle();
			if (label != null) {
				assertEquals(label, text(rz, R.id.txt_xq1));
			}
			if ("楼栋".equals(label)) {// 选到一半离开再回来，接着选
				c.pause().resume();
				settle();
			}
		}
		assertEquals(1000, shadowOf(rz).getResultCode());
		// Passing result 1000 back fills the field with the chosen levels joined by hyphens.
		shadowOf(a).receiveResult(pick, 1000, shadowOf(rz).getResultIntent());
		assertEquals("多福巷社区-1号楼-1单元-101", text(a, R.id.edt_4));
		tap(a, R.id.ok);
		// The positive button confirms the submission, which saves name, ID number and area on the
		// server.
		tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("感谢您的配合，我们的工作人员会尽快审核。", toast());
		assertTrue(a.isFinishing());
		assertEquals("王芳", field("13800000003", "name"));
		assertEquals("11010119920303002X", field("13800000003", "id_card"));
		assertEquals("多福巷社区-1号楼-1单元-101", field("13800000003", "area"));
	}

	@Test
	public void identityWithABadIdCardIsRefused() {
		login("13800000001");
		RenzhengActivity a = open(RenzhengActivity.class);
		// This user already has a full address, so only the ID number is changed.
		assertEquals("北京市-东城区-东华门街道-多福巷社区", text(a, R.id.edt_4));
		type(a, R.id.edt_3, "1101011990");
		tap(a, R.id.ok);
		tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("身份证号码格式不正确", toast());
		// The short ID number is rejected after confirmation, so the stored one is unchanged and
		// the screen stays open.
		assertEquals("110101199001011234", field("13800000001", "id_card"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void choosingACommunityBindsItAndSavesItsName() {
		login("13800000001");
		CellSelectionActivity a = open(CellSelectionActivity.class);
		ListView list = (ListView) a.findViewById(R.id.lv_cell_content);
		shadowOf(list).populateItems();
		assertEquals(3, list.getCount());
		// Picking index 1 binds community 2 on the server and saves its name locally.
		shadowOf(list).performItemClick(1);
		settle();
		assertEquals("绑定成功", toast());
		assertEquals("景山社区", SharedPreferencesUtils.Read_plot(a));
		assertEquals("2", field("13800000001", "com_id"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void notificationSwitchIsSaved() {
		login("13800000001");
		ReceiveMsgActivity a = open(ReceiveMsgActivity.class);
		Switch on = (Switch) a.findViewById(R.id.sth_receive_on_off);
		assertTrue(on.isChecked());
		on.setChecked(false);
		// Turning the switch off and saving stores "0" both locally and on the server, and the
		// screen returns result code 200.
		tap(a, R.id.btn_set);
		assertEquals("更改成功", toast());
		assertEquals("0", SharedPreferencesUtils.Read_rec_noti(a));
		assertEquals("0", field("13800000001", "rec_noti"));
		assertEquals(200, shadowOf(a).getResultCode());
	}

	@Test
	public void mobileIsBoundAndSaved() {
		login("13800000001");
		UpdateMobileActivity a = open(UpdateMobileActivity.class);
		type(a, R.id.edtTxt_upmb_mobile, "13900000009");
		tap(a, R.id.btn_upmb_sure);
		assertEquals("13900000009", SharedPreferencesUtils.Read_mobile(a));
		// The server record found by the new mobile is still uid 1, so the number was moved, not
		// added.
		assertEquals("1", StubServer.find("users", "mobile", "13900000009").get("uid").getAsString());
		assertTrue(a.isFinishing());
	}

	@Test
	public void aShortOrTakenMobileIsRefused() {
		login("13800000001");
		UpdateMobileActivity a = open(UpdateMobileActivity.class);
		type(a, R.id.edtTxt_upmb_mobile, "1390000");
		tap(a, R.id.btn_upmb_sure);
		assertEquals("手机号格式不正确", toast());
		type(a, R.id.edtTxt_upmb_mobile, "13800000002");
		tap(a, R.id.btn_upmb_sure);
		// A number already bound to another user is refused, and the saved mobile is unchanged.
		assertEquals("该手机号已被绑定", toast());
		assertEquals("13800000001", SharedPreferencesUtils.Read_mobile(a));
		assertFalse(a.isFinishing());
	}

	@Test
	public void feedbackIsKeptByTheServer() {
		login("13800000002");
		UserFeedBackActivity a = open(UserFeedBackActivity.class);
		tap(a, R.id.btn_uf_commite);
		assertEquals("反馈内容不能为空", toast());
		// Empty content is rejected before sending, so no feedback is stored.
		assertEquals(0, StubServer.list("feedbacks").size());
		type(a, R.id.edtTxt_uf_content, "小区路灯坏了，请尽快修理");
		tap(a, R.id.btn_uf_commite);
		JsonObject kept = StubServer.list("feedbacks").get(0).getAsJsonObject();
		assertEquals("小区路灯坏了，请尽快修理", kept.get("content").getAsString());
		// The feedback is stored under uid 2, the user who logged in.
		assertEquals("2", kept.get("uid").getAsString());
		assertTrue(a.isFinishing());
	}

	@Test
	public void aboutPageShowsItsTitleAndGoesBack() {
		AboutMeActivity a = open(AboutMeActivity.class);
		assertEquals("关于我们", text(a, R.id.titlebar_view));
		// The back button in the title bar finishes the screen.
		tap(a, R.id.titlebar_back);
		assertTrue(a.isFinishing());
	}
}
