package com.eltenex.ggz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.eltenex.ggz.activities.LoginActivity;
import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.activities.RegistActivity;

import stubserver.AccountApi;
import stubserver.StubServer;

/** What the tests do as a user: open a screen, type, tap, and wait until the answers have been shown. */
public class Ui {

	/** Starts the server stand-in (once) with fresh data. */
	public static void startServer() throws Exception {
		StubServer.start();
		StubServer.reset();
	}

	/** Registers this mobile through the register screen and logs it in through the login screen, as a new user does. */
	public static void newUser(String mobile) {
		RegistActivity r = open(RegistActivity.class);
		type(r, R.id.edtTxt_regist_mobile, mobile);
		tap(r, R.id.txt_regist_sendcode);
		// tap has settled, so the send-code request has reached the server and the code is there
		// to read.
		type(r, R.id.edtTxt_regist_code, AccountApi.codes.get(mobile));
		type(r, R.id.edtTxt_regist_pssd, "secret99");
		type(r, R.id.edtTxt_regist_config, "secret99");
		tap(r, R.id.btn_regist);
		login(mobile, "secret99");
	}

	/** Logs the user in through LoginActivity, as the app does. */
	public static void login(String mobile, String password) {
		LoginActivity l = open(LoginActivity.class);
		type(l, R.id.edtTxt_login_mobile, mobile);
		type(l, R.id.edtTxt_login_psd, password);
		tap(l, R.id.btn_login);
	}

	public static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent());
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() brings the screen up to resumed; settle then lets the requests it started on the
		// way be answered.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	/** Runs the main looper until no request is on its way (at most 15 s). */
	public static void settle() {
		long end = System.currentTimeMillis() + 15000;
		int quiet = 0;
		// Three quiet passes in a row (about 180 ms) are needed, since a new request can start
		// just after another ends. At 15 s the wait stops without failing.
		while (quiet < 3 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = StubServer.busy() || working() ? 0 : quiet + 1;
			try {
				Thread.sleep(60);
			} catch (InterruptedException e) {
				return;
			}
		}
		// Runs what a worker posted after the last check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** True while another thread runs the app's or a library's code (a request, an upload, a payment). */
	private static boolean working() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			// This thread is itself in com.eltenex code, so it would always match.
			if (t.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement frame : t.getValue()) {
				if (frame.getClassName().matches("(net\\.tsz|com\\.eltenex|com\\.lidroid|com\\.alipay|com\\.baidu)\\..*")) {
					return true;
				}
			}
		}
		return false;
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void tap(Activity a, int id) {
		tap(a.findViewById(id));
	}

	public static void tap(View v) {
		v.performClick();
		settle();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** A screen's picture pager turns every 4 s while the screen is open, and stops when it is closed. */
	public static void turnsUntilClosed(ActivityController<?> screen, ViewPager pager) {
		int shown = pager.getCurrentItem();
		// One 4 s turn plus 100 ms, so exactly one turn has happened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
		assertEquals(shown + 1, pager.getCurrentItem());
		screen.pause().stop().destroy();
		// Two turns' worth of time; the item must not move once the screen is destroyed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8200));
		assertEquals(shown + 1, pager.getCurrentItem());
	}

	/** The screen the activity started last, or null. */
	public static Intent started(Activity a) {
		// Robolectric removes the intent it returns, so a second call does not give it again.
		return shadowOf(a).getNextStartedActivity();
	}
}
