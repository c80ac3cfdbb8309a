/*
 * Part of the server stand-in: endpoints of the launcher's pages (home, service hub, member centre, more).
 * Ads and app versions are home's own (home.json); the goods are the stores area's (shop.json).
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
		// recommended goods: the goods on sale, newest first (RecProducts1 and BusinessQuery are ShopApi's)
		StubServer.route("/ggz5/RecProducts", req -> {
			List<JsonObject> goods = new ArrayList<JsonObject>();
			for (JsonElement e : StubServer.list("goods")) {
				if ("1".equals(e.getAsJsonObject().get("status").getAsString())) {
					goods.add(e.getAsJsonObject());
				}
			}
			goods.sort((a, b) -> b.get("goods_id").getAsInt() - a.get("goods_id").getAsInt());
			return StubServer.ok("查询成功", StubServer.GSON.toJsonTree(goods));
		});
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
}
