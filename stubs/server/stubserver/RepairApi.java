/*
 * Part of the server stand-in: endpoints of property repairs.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class RepairApi {

	static void register() {
		StubServer.route("/ggz5/RepairsInsert", req -> {
			JsonObject user = StubServer.user(req);
			if (user == null) {
				return StubServer.reply(4004, "请先登录");
			}
			JsonObject repair = new JsonObject();
			repair.addProperty("id", StubServer.nextId("repairs", "id"));
			repair.addProperty("uid", user.get("uid").getAsString());
			repair.addProperty("title", req.get("title"));
			repair.addProperty("content", req.get("title"));
			repair.addProperty("pictures", req.get("pictures") == null ? "" : req.get("pictures"));
			repair.addProperty("status", "0");
			repair.addProperty("create_timestr", StubServer.now());
			repair.addProperty("update_timestr", StubServer.now());
			repair.add("user", person(user));
			repair.add("info", new JsonArray());
			StubServer.list("repairs").add(repair);
			return StubServer.reply(2000, "报修成功");
		});
		// 住户自己的报修单，新的在前
		StubServer.route("/ggz5/UserRepairQuery", req -> {
			JsonObject user = StubServer.user(req);
			return user == null ? StubServer.reply(4004, "请先登录") : StubServer.ok("", repairsOf("uid", user));
		});
		// 派给这位维修人员的报修单
		StubServer.route("/ggz5/RepairsQuery", req -> {
			JsonObject user = StubServer.user(req);
			return user == null ? StubServer.reply(4004, "请先登录") : StubServer.ok("", repairsOf("re_uid", user));
		});
		StubServer.route("/ggz5/RepairsUpdate", req -> {
			JsonObject repair = StubServer.find("repairs", "id", String.valueOf(req.get("id")));
			if (repair == null || req.get("status") == null) {
				return StubServer.reply(4001, "报修单不存在");
			}
			repair.addProperty("status", req.get("status"));
			repair.addProperty("update_timestr", StubServer.now());
			return StubServer.reply(2000, "操作成功");
		});
		// 维修人员记录一次上门：status 0 未完成（带下次时间），否则已完成
		StubServer.route("/ggz5/RepairInfoUpdate", req -> {
			JsonObject user = StubServer.user(req);
			if (user == null) {
				return StubServer.reply(4004, "请先登录");
			}
			JsonObject repair = StubServer.find("repairs", "id", String.valueOf(req.get("id")));
			if (repair == null) {
				return StubServer.reply(4001, "报修单不存在");
			}
			if (!repair.has("re_uid") || !repair.get("re_uid").getAsString().equals(user.get("uid").getAsString())) {
				return StubServer.reply(4003, "不是派给您的报修单");
			}
			boolean done = !"0".equals(req.get("status"));
			JsonObject visit = new JsonObject();
			visit.addProperty("status", done ? "1" : "0");
			visit.addProperty("next_time", done ? "" : req.get("next_time"));
			visit.addProperty("content", req.get("content"));
			visit.addProperty("pictures", req.get("pictures") == null ? "" : req.get("pictures"));
			visit.addProperty("create_timestr", StubServer.now());
			repair.getAsJsonArray("info").add(visit);
			repair.addProperty("status", done ? "3" : "4");
			return StubServer.reply(2000, "操作成功");
		});
	}

	/** repairs whose field (uid or re_uid) is the user's uid, newest first */
	static JsonArray repairsOf(String field, JsonObject user) {
		JsonArray out = new JsonArray();
		JsonArray all = StubServer.list("repairs");
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject r = all.get(i).getAsJsonObject();
			if (r.has(field) && r.get(field).getAsString().equals(user.get("uid").getAsString())) {
				out.add(r);
			}
		}
		return out;
	}

	/** name, mobile and area of a user, as a repair shows its reporter or worker */
	static JsonObject person(JsonObject user) {
		JsonObject p = new JsonObject();
		p.addProperty("name", StubServer.str(user, user.has("name") ? "name" : "user_name"));
		p.addProperty("mobile", StubServer.str(user, "mobile"));
		p.addProperty("area", StubServer.str(user, user.has("area") ? "area" : "com_name"));
		return p;
	}
}
