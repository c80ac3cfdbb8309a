/*
 * Robolectric tests for the sign-up and login screens against StubServer, which starts before each
 * test. Each test types into and taps the real activities, then checks toasts, the server's user
 * rows, saved preferences, and whether the activity finished.
 */
package com.eltenex.ggz;

import static com.eltenex.ggz.Ui.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.eltenex.ggz.activities.LoginActivity;
import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.activities.RegistActivity;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.google.gson.JsonObject;

import stubserver.AccountApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() throws Exception {
		startServer();
	}

	@Test
	public void registerSendsCodeVerifiesItAndAddsTheUser() {
		RegistActivity a = open(RegistActivity.class);
		type(a, R.id.edtTxt_regist_mobile, "13912345678");
		tap(a, R.id.txt_regist_sendcode);
		assertEquals("验证码已发送到您的手机，请注意查收", toast());
		// The code is read from AccountApi.codes by mobile number, so the test types exactly the
		// code the server issued.
		type(a, R.id.edtTxt_regist_code, AccountApi.codes.get("13912345678"));
		type(a, R.id.edtTxt_regist_pssd, "secret99");
		type(a, R.id.edtTxt_regist_config, "secret99");
		tap(a, R.id.btn_regist);
		JsonObject user = StubServer.find("users", "mobile", "13912345678");
		assertEquals("secret99", user.get("password").getAsString());
		// Registering must also record a device token on the new user row, not just the password.
		assertNotNull(user.get("device_token").getAsString());
		assertTrue(a.isFinishing());
	}

	@Test
	public void registerRefusesAWrongCodeAndADifferentConfirmation() {
		RegistActivity a = open(RegistActivity.class);
		type(a, R.id.edtTxt_regist_mobile, "13912345678");
		tap(a, R.id.txt_regist_sendcode);
		type(a, R.id.edtTxt_regist_pssd, "secret99");
		// The confirmation differs and the code is wrong at the same time. The first toast shows
		// that the password mismatch is checked before the code; only after the confirmation is
		// fixed does the code error appear.
		type(a, R.id.edtTxt_regist_config, "secret98");
		type(a, R.id.edtTxt_regist_code, "x");
		tap(a, R.id.btn_regist);
		assertEquals("重复密码与密码不相等", toast());
		type(a, R.id.edtTxt_regist_config, "secret99");
		tap(a, R.id.btn_regist);
		assertEquals("验证码错误", toast());
		// Neither rejected attempt may create a user row, and the screen stays open.
		assertNull(StubServer.find("users", "mobile", "13912345678"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void loginSavesTheTokenAndProfile() {
		LoginActivity a = open(LoginActivity.class);
		type(a, R.id.edtTxt_login_mobile, "13800000002");
		type(a, R.id.edtTxt_login_psd, "123456");
		tap(a, R.id.btn_login);
		JsonObject user = StubServer.find("users", "mobile", "13800000002");
		// The saved token must equal the one the server wrote into the user row at login. The
		// profile values must match this mobile's user.
		assertEquals(user.get("req_token").getAsString(), SharedPreferencesUtils.Read_req_token(a));
		assertEquals("2", SharedPreferencesUtils.Read_uid(a));
		assertEquals("2", SharedPreferencesUtils.Read_user_type(a));
		assertEquals("多福巷社区", SharedPreferencesUtils.Read_plot(a));
		assertEquals("13800000002", SharedPreferencesUtils.Read_mobile(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void loginWithAWrongPasswordKeepsTheUserOut() {
		LoginActivity a = open(LoginActivity.class);
		type(a, R.id.edtTxt_login_mobile, "13800000002");
		type(a, R.id.edtTxt_login_psd, "12345");
		tap(a, R.id.btn_login);
		// A five-character password fails the length check without reaching the server. The
		// six-character wrong password is then rejected with a different message, and no token is
		// saved.
		assertEquals("密码长度不能小于6位", toast());
		type(a, R.id.edtTxt_login_psd, "654321");
		tap(a, R.id.btn_login);
		assertEquals("用户名或密码错误", toast());
		assertNull(SharedPreferencesUtils.Read_req_token(a));
		assertFalse(a.isFinishing());
	}

	@Test
	public void loginLinksToRegisterAndBackMarksTheGate() {
		LoginActivity a = open(LoginActivity.class);
		tap(a, R.id.btn_regist);
		assertEquals(RegistActivity.class.getName(), started(a).getComponent().getClassName());
		tap(a, R.id.titlebar_back);
		// Leaving the login screen with back stores "1" under the if-login preference.
		assertEquals("1", SharedPreferencesUtils.ReadIfLogin(a));
	}
}
