package com.eltenex.ggz;

import static com.eltenex.ggz.Ui.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.eltenex.ggz.activities.AddRepairActivity;
import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RepairTest {

	@Before
	public void setUp() throws Exception {
		startServer();
		StubServer.find("users", "uid", "1").addProperty("req_token", "t1");
		Context c = RuntimeEnvironment.getApplication();
		SharedPreferencesUtils.Save_req_token(c, "t1");
		SharedPreferencesUtils.Save_user_name(c, "张伟");
	}

	@Test
	public void reportARepairKeepsItWithStatusZeroAndTheReporter() {
		AddRepairActivity a = open(AddRepairActivity.class);
		assertEquals("张伟", text(a, R.id.textView1));
		type(a, R.id.edt_1, "厨房水管漏水");
		tap(a, R.id.btn_ok);
		JsonObject repair = StubServer.find("repairs", "title", "厨房水管漏水");
		assertEquals("0", repair.get("status").getAsString());
		assertEquals("13800000001", repair.getAsJsonObject("user").get("mobile").getAsString());
		assertTrue(a.isFinishing());
	}

	@Test
	public void reportWithoutADescriptionIsRefused() {
		AddRepairActivity a = open(AddRepairActivity.class);
		tap(a, R.id.btn_ok);
		assertEquals("请填写报修内容", toast());
		assertFalse(a.isFinishing());
	}
}
