/*
 * Part of the server stand-in: endpoints of the launcher's pages (home, service hub, member centre, more).
 * Ads and app versions are home's own (home.json); goods and enterprises are the stores area's (shop.json).
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class HomeApi {

	static void register() {
		// ads of one position: 0 the home carousel (the default), 1 the notice
		StubServer.route("/ggz5/AdsQuery", req -> {
			String position = req.get("position") == null ? "0" : req.get("position");
			JsonArray out = new JsonArray();
			for (JsonElement e : StubServer.list("ads")) {
				if (position.equals(e.getAsJsonObject().get("position").getAsString())) {
					out.add(e);
				}
			}
			return StubServer.ok("查询成功", out);
		});
		// recommended goods: the newest goods on sale
		StubServer.route("/ggz5/RecProducts", req -> StubServer.ok("查询成功", onSale("goods_id")));
		// guess you like: the goods on sale, best sellers first
		StubServer.route("/ggz5/RecProducts1", req -> StubServer.ok("查询成功", onSale("buy_count")));
		StubServer.route("/ggz5/BusinessQuery", req -> StubServer.ok("查询成功", StubServer.list("enterprises")));
		// the latest version for the os (0 Android)
		StubServer.route("/ggz5/SettingVersion", req -> {
			JsonObject latest = null;
			for (JsonElement e : StubServer.list("versions")) {
				JsonObject v = e.getAsJsonObject();
				if (v.get("os").getAsString().equals(req.get("os"))
						&& (latest == null || v.get("id").getAsInt() > latest.get("id").getAsInt())) {
					latest = v;
				}
			}
			return latest == null ? StubServer.reply(4001, "没有版本信息") : StubServer.ok("查询成功", latest);
		});
		StubServer.route("/ggz5/UserLogout", req -> {
			JsonObject user = StubServer.user(req);
			if (user == null) {
				return StubServer.reply(4001, "请先登录");
			}
			user.remove("req_token");
			return StubServer.reply(2000, "退出成功");
		});
	}

	/** The goods whose status is "1", the largest value of the numeric field first. */
	private static JsonArray onSale(String field) {
		List<JsonObject> goods = new ArrayList<JsonObject>();
		for (JsonElement e : StubServer.list("goods")) {
			JsonObject g = e.getAsJsonObject();
			if (!g.has("status") || "1".equals(g.get("status").getAsString())) {
				goods.add(g);
			}
		}
		goods.sort((a, b) -> Integer.compare(b.get(field).getAsInt(), a.get(field).getAsInt()));
		JsonArray out = new JsonArray();
		goods.forEach(out::add);
		return out;
	}
}
