/*
 * Part of the server stand-in: endpoints of articles, nearby hospitals, seniors, services list, property enquiries.
 * Nearby places (hospitals by tag, stores by name) stand in for the Baidu place search (api.map.baidu.com/place/v2/search).
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class InfoApi {

	static void register() {
		// 文章：按类别 type 查询，新的在前
		StubServer.route("/ggz5/ArticlesQuery", req -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : StubServer.list("articles")) {
				if (e.getAsJsonObject().get("type").getAsString().equals(req.get("type"))) {
					out.add(e);
				}
			}
			return StubServer.ok(out.size() == 0 ? "暂无文章" : "", sortDesc(out));
		});
		// 居委会文章的评论
		StubServer.route("/ggz5/JWHEva", req -> {
			JsonObject user = StubServer.user(req);
			if (user == null) {
				return StubServer.reply(4001, "请先登录");
			}
			String content = req.get("content");
			if (StubServer.blank(content)) {
				return StubServer.reply(4003, "评论内容不能为空");
			}
			if (StubServer.find("articles", "id", req.get("jid")) == null) {
				return StubServer.reply(4004, "文章不存在");
			}
			JsonObject eva = new JsonObject();
			eva.addProperty("id", StubServer.nextId("jwh_evas", "id"));
			eva.addProperty("jid", req.get("jid"));
			eva.addProperty("uid", user.get("uid").getAsString());
			eva.addProperty("user_name", user.get("user_name").getAsString());
			eva.addProperty("content", content.trim());
			eva.addProperty("add_time", StubServer.now());
			StubServer.list("jwh_evas").add(eva);
			return StubServer.reply(2000, "评论成功");
		});
		StubServer.route("/ggz5/JWHEvaQuery", req -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : StubServer.list("jwh_evas")) {
				if (e.getAsJsonObject().get("jid").getAsString().equals(req.get("jid"))) {
					out.add(e);
				}
			}
			return StubServer.ok(out.size() == 0 ? "暂无评论" : "共" + out.size() + "条评论", out);
		});
		// 物业咨询：我的咨询及物业回复，提交新的咨询
		StubServer.route("/ggz5/WYZXQuery", req -> {
			JsonObject user = StubServer.user(req);
			if (user == null) {
				return StubServer.reply(4001, "请先登录");
			}
			JsonArray out = new JsonArray();
			for (JsonElement e : StubServer.list("enquiries")) {
				if (e.getAsJsonObject().get("uid").getAsString().equals(user.get("uid").getAsString())) {
					out.add(e);
				}
			}
			return StubServer.ok("", sortDesc(out));
		});
		StubServer.route("/ggz5/WYZXInsert", req -> {
			JsonObject user = StubServer.user(req);
			if (user == null) {
				return StubServer.reply(4001, "请先登录");
			}
			String content = req.get("content");
			if (StubServer.blank(content)) {
				return StubServer.reply(4003, "咨询内容不能为空");
			}
			JsonObject zx = new JsonObject();
			zx.addProperty("id", StubServer.nextId("enquiries", "id"));
			zx.addProperty("uid", user.get("uid").getAsString());
			zx.addProperty("com_id", StubServer.str(user, "com_id"));
			zx.addProperty("content", content.trim());
			zx.addProperty("add_time", StubServer.now());
			zx.addProperty("status", "0");
			StubServer.list("enquiries").add(zx);
			return StubServer.reply(2000, "提交成功");
		});
		// 社区服务列表
		StubServer.route("/ggz5/ServiceQuery", req -> StubServer.ok("", StubServer.list("services")));
		// 百度周边检索：关键字、距中心点的半径（米）、页码（每页 page_size 条，默认 10）
		StubServer.route("api.map.baidu.com/place/v2/search", req -> {
			// The Baidu place search rejects a request that lacks a valid ak key, but this stub
			// reads no ak parameter, so a request with any key, or with none, gets results.
			String[] loc = req.get("location").split(",");
			double lat = Double.parseDouble(loc[0]), lng = Double.parseDouble(loc[1]);
			int radius = Integer.parseInt(req.params.getOrDefault("radius", "1000"));
			int size = Integer.parseInt(req.params.getOrDefault("page_size", "10"));
			int page = Integer.parseInt(req.params.getOrDefault("page_num", "0"));
			List<JsonObject> found = new ArrayList<JsonObject>();
			JsonArray places = ShopApi.storePlaces(req.get("query"));
			for (JsonElement e : StubServer.list("places")) {
				if (e.getAsJsonObject().get("tag").getAsString().contains(req.get("query"))) {
					places.add(e);
				}
			}
			for (JsonElement e : places) {
				JsonObject p = e.getAsJsonObject();
				JsonObject at = p.getAsJsonObject("location");
				double d = distance(lat, lng, at.get("lat").getAsDouble(), at.get("lng").getAsDouble());
				if (d <= radius) {
					JsonObject r = p.deepCopy();
					r.addProperty("distance", Math.round(d));
					found.add(r);
				}
			}
			found.sort((a, b) -> Long.compare(a.get("distance").getAsLong(), b.get("distance").getAsLong()));
			JsonArray results = new JsonArray();
			for (int i = page * size; i < found.size() && i < (page + 1) * size; i++) {
				results.add(found.get(i));
			}
			JsonObject o = new JsonObject();
			o.addProperty("status", 0);
			o.addProperty("message", "ok");
			o.addProperty("total", found.size());
			o.add("results", results);
			return o;
		});
	}

	/** 按 id 从大到小 */
	static JsonArray sortDesc(JsonArray in) {
		List<JsonElement> l = new ArrayList<JsonElement>();
		in.forEach(l::add);
		l.sort((a, b) -> Integer.compare(b.getAsJsonObject().get("id").getAsInt(), a.getAsJsonObject().get("id").getAsInt()));
		JsonArray out = new JsonArray();
		l.forEach(out::add);
		return out;
	}

	/** 两点间的球面距离（米） */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
		return 2 * 6378137 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
	}
}
