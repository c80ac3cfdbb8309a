/*
 * Part of the server stand-in: account endpoints of /ggz5 (SMS code, register, log in, find password, profile, avatar,
 * identity, community, notification switch, mobile, feedback) and the address levels of /Home/App/getcommunity.
 * SMS codes are printed on the console instead of being sent, and kept for SmsVerify.
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
		StubServer.route("/ggz5/UserFindPssd", req -> {
			JsonObject user = StubServer.find("users", "mobile", req.get("mobile"));
			if (user == null) {
				return StubServer.reply(4001, "该手机号未注册");
			}
			user.addProperty("password", req.get("password"));
			return StubServer.reply(2000, "找回密码成功");
		});
		route("/ggz5/UserQuery", (req, user) -> "0".equals(StubServer.str(user, "status"))
				? StubServer.reply(4003, "您的账户已被禁用") : StubServer.ok("查询成功", view(user)));
		route("/ggz5/UserUpdate", (req, user) -> {
			user.addProperty("user_name", req.get("nickname"));
			for (String field : new String[] { "sex", "job", "tag", "sign" }) {
				user.addProperty(field, req.get(field));
			}
			return StubServer.reply(2000, "资料修改成功");
		});
		route("/ggz5/UserUpdatePhoto", (req, user) -> {
			user.addProperty("head_pic", req.get("head_pic"));
			return StubServer.reply(2000, "头像修改成功");
		});
		route("/ggz5/UserUpdateInfo", (req, user) -> {
			String idCard = req.get("id_card");
			if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
				return StubServer.reply(4001, "身份证号码格式不正确");
			}
			for (String field : new String[] { "name", "id_card", "area" }) {
				user.addProperty(field, req.get(field));
			}
			return StubServer.reply(2000, "提交成功，等待审核");
		});
		route("/ggz5/UserBindingCommunity", (req, user) -> {
			JsonObject community = StubServer.find("communities", "id", req.get("com_id"));
			if (community == null) {
				return StubServer.reply(4001, "该小区不存在");
			}
			user.addProperty("com_id", StubServer.str(community, "id"));
			user.addProperty("com_name", StubServer.str(community, "name"));
			return StubServer.reply(2000, "绑定成功");
		});
		StubServer.route("/ggz5/CommunityQuery", req -> StubServer.ok("查询成功", StubServer.list("communities")));
		route("/ggz5/UserUpdateRecnoti", (req, user) -> {
			if (!"0".equals(req.get("rec_noti")) && !"1".equals(req.get("rec_noti"))) {
				return StubServer.reply(4001, "参数错误");
			}
			user.addProperty("rec_noti", req.get("rec_noti"));
			return StubServer.reply(2000, "更改成功");
		});
		route("/ggz5/UserUpdateMobile", (req, user) -> {
			String mobile = req.get("mobile");
			if (mobile == null || !mobile.matches("\\d{11}")) {
				return StubServer.reply(4001, "手机号格式不正确");
			}
			JsonObject other = StubServer.find("users", "mobile", mobile);
			if (other != null && other != user) {
				return StubServer.reply(4001, "该手机号已被绑定");
			}
			user.addProperty("mobile", mobile);
			return StubServer.reply(2000, "绑定成功");
		});
		route("/ggz5/UserFeedBack", (req, user) -> {
			String content = req.get("content");
			if (StubServer.blank(content)) {
				return StubServer.reply(4001, "反馈内容不能为空");
			}
			JsonObject feedback = new JsonObject();
			feedback.addProperty("fb_id", StubServer.nextId("feedbacks", "fb_id"));
			feedback.addProperty("uid", StubServer.str(user, "uid"));
			feedback.addProperty("content", content);
			feedback.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
			StubServer.list("feedbacks").add(feedback);
			return StubServer.reply(2000, "反馈成功");
		});
		StubServer.route("/Home/App/getcommunity", req -> {
			JsonArray data = new JsonArray();
			for (JsonElement e : StubServer.list("regions")) {
				if (StubServer.str(e.getAsJsonObject(), "pid").equals(req.get("pid"))) {
					data.add(e);
				}
			}
			return StubServer.app(2000, "查询成功", data);
		});
	}

	/** An endpoint for a logged-in user: the user of req_token, or 4005 when the token is unknown. */
	interface UserApi {
		Object answer(StubServer.Request req, JsonObject user) throws Exception;
	}

	static void route(String path, UserApi api) {
		StubServer.route(path, req -> {
			JsonObject user = StubServer.user(req);
			return user == null ? StubServer.reply(4005, "请先登录") : api.answer(req, user);
		});
	}

	/** The user as the app reads it: every field but the password. */
	public static JsonObject view(JsonObject user) {
		JsonObject v = user.deepCopy();
		v.remove("password");
		return v;
	}
}
