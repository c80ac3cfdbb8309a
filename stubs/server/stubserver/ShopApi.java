/*
 * Part of the server stand-in: endpoints of stores, goods, search, booking and enterprises, and the Baidu place
 * search over the stores. Seed data: data/shop.json ("categories", "stores", "goods", "businesses", "reserves").
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ShopApi {
	static final int PAGE_SIZE = 20;

	static void register() {
		// 一个分类下的店铺：店铺的分类就是它，或是它的子分类
		StubServer.route("/ggz5/StoresQuery", req -> {
			String cate = req.get("cate_id");
			JsonArray out = new JsonArray();
			for (JsonElement e : StubServer.list("stores")) {
				String c = StubServer.str(e, "cate_id");
				JsonObject parent = StubServer.find("categories", "id", c);
				if (c.equals(cate) || parent != null && cate != null && cate.equals(StubServer.str(parent, "pid"))) {
					out.add(e.getAsJsonObject().deepCopy());
				}
			}
			return StubServer.ok("查询成功", page(out, req.get("page")));
		});
		StubServer.route("/ggz5/SettingCategoryQuery", req -> StubServer.ok("查询成功", categories(req.get("pid"), null)));
		StubServer.route("/ggz5/SettingCategoryQuery2", req -> StubServer.ok("查询成功",
				categories(req.get("pid"), req.get("sid"))));
		StubServer.route("/ggz5/StoreRecProductsQuery", req -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : StubServer.list("goods")) {
				if (StubServer.str(e, "cate_id").equals(req.get("cate_id")) && StubServer.str(e, "sid").equals(req.get("sid"))
						&& "1".equals(StubServer.str(e, "status"))) {
					out.add(e);
				}
			}
			return StubServer.ok("查询成功", page(out, req.get("page")));
		});
		StubServer.route("/ggz5/ProductsSearch", req -> {
			String kw = req.get("keyword") == null ? "" : req.get("keyword").trim();
			if (kw.isEmpty()) {
				return StubServer.reply(4001, "请输入搜索内容");
			}
			JsonArray out = new JsonArray();
			for (JsonElement e : StubServer.list("goods")) {
				if ("1".equals(StubServer.str(e, "status")) && (StubServer.str(e, "goods_name").contains(kw) || StubServer.str(e, "introduction").contains(kw))) {
					out.add(e);
				}
			}
			return StubServer.ok(out.size() == 0 ? "没有找到相关商品" : "共找到" + out.size() + "件商品", out);
		});
		StubServer.route("/ggz5/StoreQuery", req -> {
			JsonObject store = StubServer.find("stores", "sid", req.get("id"));
			return store == null ? StubServer.reply(4001, "商家不存在") : StubServer.ok("查询成功", store);
		});
		StubServer.route("/ggz5/ProductQuery", req -> {
			JsonObject goods = StubServer.find("goods", "goods_id", req.get("id"));
			if (goods == null) {
				return StubServer.reply(4001, "商品不存在");
			}
			return StubServer.ok("查询成功", goods);
		});
		// 猜你喜欢：在售商品按销量从高到低
		StubServer.route("/ggz5/RecProducts1", req -> {
			List<JsonObject> all = new ArrayList<JsonObject>();
			for (JsonElement e : StubServer.list("goods")) {
				if ("1".equals(StubServer.str(e, "status"))) {
					JsonObject g = e.getAsJsonObject().deepCopy();
					JsonObject store = StubServer.find("stores", "sid", StubServer.str(e, "sid"));
					g.addProperty("store_photo", store == null ? "" : StubServer.str(store, "store_photo"));
					all.add(g);
				}
			}
			all.sort((a, b) -> Integer.parseInt(StubServer.str(b, "buy_count")) - Integer.parseInt(StubServer.str(a, "buy_count")));
			return StubServer.ok("查询成功", StubServer.GSON.toJsonTree(all));
		});
		StubServer.route("/ggz5/BusinessQuery", req -> StubServer.ok("查询成功", StubServer.list("businesses")));
		// 预约：用户预约一项服务，和他的预约列表
		StubServer.route("/ggz5/UserReserveInsert", req -> {
			JsonObject user = StubServer.user(req);
			if (user == null) {
				return StubServer.reply(4005, "请先登录");
			}
			JsonObject r = new JsonObject();
			r.addProperty("id", StubServer.nextId("reserves", "id"));
			r.addProperty("uid", StubServer.str(user, "uid"));
			for (String f : new String[] { "sid", "goods_name", "price", "store_name", "type", "name", "mobile",
					"reserve_time", "remark" }) {
				r.addProperty(f, req.get(f) == null ? "" : req.get(f));
			}
			r.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
			r.addProperty("status", "0");
			StubServer.list("reserves").add(r);
			return StubServer.ok("预约成功", r);
		});
		StubServer.route("/ggz5/UserReserveQuery", req -> {
			JsonObject user = StubServer.user(req);
			if (user == null) {
				return StubServer.reply(4005, "请先登录");
			}
			JsonArray out = new JsonArray();
			for (JsonElement e : StubServer.list("reserves")) {
				if (StubServer.str(e, "uid").equals(StubServer.str(user, "uid"))) {
					out.add(e);
				}
			}
			return StubServer.ok("查询成功", out);
		});
	}

	/** The stores whose name holds the keyword, as Baidu place results. */
	static JsonArray storePlaces(String query) {
		JsonArray results = new JsonArray();
		for (JsonElement e : StubServer.list("stores")) {
			String[] ll = StubServer.str(e, "lat_lon").split(",");
			if (ll.length < 2 || !StubServer.str(e, "store_name").contains(query)) {
				continue;
			}
			JsonObject p = new JsonObject();
			p.addProperty("name", StubServer.str(e, "store_name"));
			p.addProperty("address", StubServer.str(e, "address"));
			p.addProperty("telephone", StubServer.str(e, "mobile"));
			p.addProperty("uid", StubServer.str(e, "sid"));
			JsonObject loc = new JsonObject();
			loc.addProperty("lat", Double.parseDouble(ll[1]));
			loc.addProperty("lng", Double.parseDouble(ll[0]));
			p.add("location", loc);
			results.add(p);
		}
		return results;
	}

	static JsonArray categories(String pid, String sid) {
		JsonArray out = new JsonArray();
		for (JsonElement e : StubServer.list("categories")) {
			if (StubServer.str(e, "pid").equals(pid) && StubServer.str(e, "sid").equals(sid == null ? "" : sid)) {
				out.add(e);
			}
		}
		return out;
	}

	static JsonArray page(JsonArray all, String page) {
		int from = ((page == null || !page.matches("\\d+") ? 1 : Math.max(1, Integer.parseInt(page))) - 1) * PAGE_SIZE;
		JsonArray out = new JsonArray();
		for (int i = from; i < all.size() && i < from + PAGE_SIZE; i++) {
			out.add(all.get(i));
		}
		return out;
	}
}
