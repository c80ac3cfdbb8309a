/*
 * Part of the server stand-in: account endpoints of /ggz5 (SMS code, register, log in).
 * SMS codes are printed on the console instead of being sent, and kept for SmsVerify.
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import com.google.gson.JsonObject;

public class AccountApi {
	/** the last code sent to each mobile */
	public static final Map<String, String> codes = new HashMap<String, String>();

	static void register() {
		StubServer.route("/ggz5/SmsSend", req -> {
			String mobile = req.get("mobile");
			if (mobile == null || !mobile.matches("\\d{11}")) {
				return StubServer.reply(4001, "手机号格式不正确");
			}
			String code = String.format("%04d", new Random().nextInt(10000));
			codes.put(mobile, code);
			System.out.println("[stub] SMS to " + mobile + ": " + code);
			return StubServer.reply(2000, "发送成功");
		});
		StubServer.route("/ggz5/SmsVerify", req -> {
			String code = codes.get(req.get("mobile"));
			if (code == null || !code.equals(req.get("code"))) {
				return StubServer.reply(4002, "验证码错误");
			}
			codes.remove(req.get("mobile"));
			return StubServer.reply(2000, "验证成功");
		});
		StubServer.route("/ggz5/UserRegist", req -> {
			String mobile = req.get("user_name");
			if (StubServer.find("users", "mobile", mobile) != null) {
				return StubServer.reply(4001, "该手机号已注册");
			}
			JsonObject user = new JsonObject();
			user.addProperty("uid", StubServer.nextId("users", "uid"));
			user.addProperty("user_name", mobile);
			user.addProperty("mobile", mobile);
			user.addProperty("password", req.get("password"));
			user.addProperty("device_token", req.get("device_token"));
			user.addProperty("sex", "0");
			user.addProperty("user_type", "0");
			user.addProperty("rec_noti", "1");
			user.addProperty("reg_time", String.valueOf(System.currentTimeMillis() / 1000));
			StubServer.list("users").add(user);
			return StubServer.reply(2000, "注册成功");
		});
		StubServer.route("/ggz5/UserLogin", req -> {
			JsonObject user = StubServer.find("users", "mobile", req.get("user_name"));
			if (user == null || !user.get("password").getAsString().equals(req.get("password"))) {
				return StubServer.reply(4002, "用户名或密码错误");
			}
			user.addProperty("req_token", UUID.randomUUID().toString());
			if (req.get("device_token") != null) {
				user.addProperty("device_token", req.get("device_token"));
			}
			return StubServer.ok("登录成功", view(user));
		});
	}

	/** The user as the app reads it: every field but the password. */
	public static JsonObject view(JsonObject user) {
		JsonObject v = user.deepCopy();
		v.remove("password");
		return v;
	}
}
