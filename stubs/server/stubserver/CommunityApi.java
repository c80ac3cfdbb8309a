/*
 * Part of the server stand-in: endpoints of community activities, votes and warm dedication.
 * /Home/App (hdlist, viewpl, addpl, hdtoupiao, toupiao) carry their parameters in the path (/aid/7/uid/1) and answer
 * with "retcode"; the warm dedication calls of /ggz5 (WarmQuery, WarmInsert, WarmEvaQuery, WarmEva) answer with "retCode".
 * State: "acts" (activities), "act_comments", "act_votes" (the choices of each activity), "warms" (posts), "warm_evas".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CommunityApi {

	static void register() {
		StubServer.route("/Home/App/hdlist", req -> StubServer.app(2000, "查询成功", having("acts", "type", req.get("type"))));
		StubServer.route("/Home/App/viewpl", req -> {
			path(req, "/Home/App/viewpl");
			return StubServer.app(2000, "查询成功", having("act_comments", "aid", req.get("aid")));
		});
		StubServer.route("/Home/App/addpl", req -> {
			path(req, "/Home/App/addpl");
			JsonObject user = StubServer.find("users", "uid", req.get("uid"));
			String plnr = req.get("plnr");
			if (StubServer.find("acts", "id", req.get("aid")) == null) {
				return StubServer.app(4001, "活动不存在", null);
			}
			if (user == null) {
				return StubServer.app(4003, "请先登录", null);
			}
			if (StubServer.blank(plnr)) {
				return StubServer.app(4002, "评论内容不能为空", null);
			}
			JsonObject pl = new JsonObject();
			pl.addProperty("id", StubServer.nextId("act_comments", "id"));
			pl.addProperty("aid", req.get("aid"));
			pl.addProperty("uid", req.get("uid"));
			pl.addProperty("user_name", user.get("user_name").getAsString());
			pl.addProperty("plnr", plnr);
			pl.addProperty("add_time", StubServer.now());
			StubServer.list("act_comments").add(pl);
			return StubServer.app(2000, "评论成功", null);
		});
		StubServer.route("/Home/App/hdtoupiao", req -> {
			path(req, "/Home/App/hdtoupiao");
			return StubServer.app(2000, "查询成功", having("act_votes", "aid", req.get("aid")));
		});
		StubServer.route("/Home/App/toupiao", req -> {
			path(req, "/Home/App/toupiao");
			JsonObject choice = StubServer.find("act_votes", "id", req.get("id"));
			if (choice == null) {
				return StubServer.app(4001, "投票项不存在", null);
			}
			choice.addProperty("tps", String.valueOf(choice.get("tps").getAsInt() + 1));
			return StubServer.app(2000, "投票成功", null);
		});

		StubServer.route("/ggz5/WarmQuery", req -> {
			JsonArray out = new JsonArray();
			JsonArray all = having("warms", "type", req.get("type"));
			for (int i = all.size() - 1; i >= 0; i--) {
				out.add(all.get(i));
			}
			return StubServer.ok("查询成功", out);
		});
		StubServer.route("/ggz5/WarmInsert", req -> {
			JsonObject user = StubServer.user(req);
			if (user == null) {
				return StubServer.reply(4003, "请先登录");
			}
			if (StubServer.blank(req.get("title")) || StubServer.blank(req.get("content"))) {
				return StubServer.reply(4001, "标题和内容不能为空");
			}
			JsonObject warm = new JsonObject();
			warm.addProperty("id", StubServer.nextId("warms", "id"));
			warm.addProperty("title", req.get("title"));
			warm.addProperty("content", req.get("content"));
			warm.addProperty("photo", StubServer.blank(req.get("pictures")) ? null : req.get("pictures"));
			warm.addProperty("uid", user.get("uid").getAsString());
			warm.addProperty("nickname", user.get("user_name").getAsString());
			warm.addProperty("phone", user.get("mobile").getAsString());
			warm.addProperty("r_token", user.has("r_token") ? user.get("r_token").getAsString() : "");
			warm.addProperty("type", req.get("type") == null ? "" : req.get("type"));
			StubServer.list("warms").add(warm);
			return StubServer.reply(2000, "添加成功");
		});
		StubServer.route("/ggz5/WarmEvaQuery", req -> StubServer.ok("查询成功", having("warm_evas", "warm_id", req.get("warm_id"))));
		StubServer.route("/ggz5/WarmEva", req -> {
			JsonObject user = StubServer.user(req);
			if (user == null) {
				return StubServer.reply(4003, "请先登录");
			}
			if (StubServer.find("warms", "id", req.get("warm_id")) == null) {
				return StubServer.reply(4001, "该信息不存在");
			}
			if (StubServer.blank(req.get("content"))) {
				return StubServer.reply(4002, "评论内容不能为空");
			}
			JsonObject eva = new JsonObject();
			eva.addProperty("id", StubServer.nextId("warm_evas", "id"));
			eva.addProperty("warm_id", req.get("warm_id"));
			eva.addProperty("uid", user.get("uid").getAsString());
			eva.addProperty("content", req.get("content"));
			StubServer.list("warm_evas").add(eva);
			return StubServer.reply(2000, "评论成功");
		});
	}

	/** The entries of the array whose field equals value; all of them when value is null. */
	static JsonArray having(String key, String field, String value) {
		JsonArray out = new JsonArray();
		for (JsonElement e : StubServer.list(key)) {
			JsonElement v = e.getAsJsonObject().get(field);
			if (value == null || (v != null && !v.isJsonNull() && v.getAsString().equals(value))) {
				out.add(e);
			}
		}
		return out;
	}

	/** Reads the name/value pairs that follow the endpoint in the path (/aid/7/uid/1) into the params. */
	static void path(StubServer.Request req, String endpoint) {
		String[] parts = req.path.substring(endpoint.length()).split("/", -1);
		for (int i = 1; i + 1 < parts.length; i += 2) {
			if (parts[i].equals("plnr")) {
				// the comment text is the rest of the path, slashes included
				StringBuilder text = new StringBuilder(parts[i + 1]);
				for (int j = i + 2; j < parts.length; j++) {
					text.append('/').append(parts[j]);
				}
				req.params.put("plnr", text.toString());
				return;
			}
			req.params.put(parts[i], parts[i + 1]);
		}
	}
}
