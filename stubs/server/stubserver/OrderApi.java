/*
 * Part of the server stand-in: endpoints of cart, checkout, orders, payment and addresses.
 * State: "carts" (self-contained entries, goods fields copied from "goods" when added), "orders", "addresses".
 * ZFBGetPrePayInfo signs the order string with a digest of its own (no Alipay key can be had); no payment is ever
 * made here, so orders stay unpaid until something else changes their order_status.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Request;

public class OrderApi {

	static void register() {
		StubServer.route("/ggz5/CartAdd", req -> {
			JsonObject user = StubServer.user(req);
			if (user == null) {
				return StubServer.reply(4005, "请先登录");
			}
			JsonObject goods = StubServer.data.has("goods") ? StubServer.find("goods", "goods_id", req.get("goods_id")) : null;
			if (StubServer.data.has("goods") && goods == null) {
				return StubServer.reply(4004, "商品不存在");
			}
			int number = Integer.parseInt(req.get("number") == null ? "1" : req.get("number"));
			String spe = req.get("spe") == null ? "" : req.get("spe");
			JsonObject cart = cartOf(user, req.get("goods_id"), req.get("sid"), spe);
			if (cart != null) {
				cart.addProperty("number", String.valueOf(cart.get("number").getAsInt() + number));
				return StubServer.reply(2000, "已加入购物车");
			}
			cart = new JsonObject();
			cart.addProperty("cart_id", StubServer.nextId("carts", "cart_id"));
			cart.add("uid", user.get("uid"));
			cart.addProperty("goods_id", req.get("goods_id"));
			cart.addProperty("sid", req.get("sid"));
			cart.addProperty("number", String.valueOf(number));
			cart.addProperty("spe", spe);
			for (String f : new String[] { "goods_name", "price", "pictures", "store_name" }) {
				cart.addProperty(f, goods != null && goods.has(f) ? goods.get(f).getAsString() : "");
			}
			StubServer.list("carts").add(cart);
			return StubServer.reply(2000, "已加入购物车");
		});
		StubServer.route("/ggz5/CartQuery", req -> {
			JsonObject user = StubServer.user(req);
			if (user == null) {
				return StubServer.reply(4005, "请先登录");
			}
			// 按店铺分组，同一店铺的商品连在一起
			Map<String, JsonObject> stores = new LinkedHashMap<String, JsonObject>();
			for (JsonObject cart : mine("carts", user)) {
				String sid = cart.get("sid").getAsString();
				JsonObject store = stores.get(sid);
				if (store == null) {
					store = new JsonObject();
					store.addProperty("sid", sid);
					store.add("store_name", cart.get("store_name"));
					store.add("coupons", new JsonArray());
					store.add("products", new JsonArray());
					stores.put(sid, store);
				}
				JsonObject product = cart.deepCopy();
				product.remove("uid");
				store.getAsJsonArray("products").add(product);
			}
			return StubServer.ok("查询成功", StubServer.GSON.toJsonTree(stores.values()));
		});
		StubServer.route("/ggz5/CartUpdate", req -> {
			JsonObject user = StubServer.user(req);
			if (user == null) {
				return StubServer.reply(4005, "请先登录");
			}
			JsonObject cart = cartOf(user, req.get("goods_id"), req.get("sid"), req.get("spe") == null ? "" : req.get("spe"));
			if (cart == null) {
				return StubServer.reply(4004, "购物车中没有该商品");
			}
			if (req.get("number") == null || !req.get("number").matches("[1-9]\\d{0,3}")) {
				return StubServer.reply(4001, "数量不正确");
			}
			cart.addProperty("number", req.get("number"));
			return StubServer.reply(2000, "修改成功");
		});
		StubServer.route("/ggz5/CartDelete", req -> {
			JsonObject user = StubServer.user(req);
			if (user == null) {
				return StubServer.reply(4005, "请先登录");
			}
			return remove("carts", "cart_id", req.get("cart_id"), user) ? StubServer.reply(2000, "删除成功")
					: StubServer.reply(4004, "购物车中没有该商品");
		});
		StubServer.route("/ggz5/UserOrderCreate", OrderApi::createOrder);
		StubServer.route("/ggz5/UserOrdersQuery", req -> {
			JsonObject user = StubServer.user(req);
			if (user == null) {
				return StubServer.reply(4005, "请先登录");
			}
			String status = req.get("status") == null ? "0" : req.get("status");
			JsonArray out = new JsonArray();
			for (JsonObject order : mine("orders", user)) {
				if (status.equals("0") || status.equals(order.get("order_status").getAsString())) {
					out.add(order);
				}
			}
			return StubServer.ok("查询成功", out);
		});
		StubServer.route("/ggz5/OrderDelete", req -> remove("orders", "order_id", req.get("order_id"), null)
				? StubServer.reply(2000, "删除成功") : StubServer.reply(4004, "订单不存在"));
		StubServer.route("/Home/App/cuidan", req -> {
			JsonObject order = StubServer.find("orders", "order_id", req.get("order_id"));
			if (order == null || !order.get("order_status").getAsString().equals("2")) {
				return StubServer.app(4001, "只能催已支付的订单", null);
			}
			order.addProperty("order_status", "9");
			return StubServer.app(2000, "催单成功", null);
		});
		StubServer.route("/ggz5/ZFBGetPrePayInfo", OrderApi::prePay);
		StubServer.route("/ggz5/UserAddressQuery", req -> {
			JsonObject user = StubServer.user(req);
			return user == null ? StubServer.reply(4005, "请先登录")
					: StubServer.ok("查询成功", StubServer.GSON.toJsonTree(mine("addresses", user)));
		});
		StubServer.route("/ggz5/UserAddressInsert", req -> {
			JsonObject user = StubServer.user(req);
			if (user == null) {
				return StubServer.reply(4005, "请先登录");
			}
			if (StubServer.blank(req.get("address")) || StubServer.blank(req.get("name")) || StubServer.blank(req.get("contact"))) {
				return StubServer.reply(4001, "请填写完整的地址信息");
			}
			JsonObject addr = new JsonObject();
			addr.addProperty("addr_id", StubServer.nextId("addresses", "addr_id"));
			addr.addProperty("address", req.get("address"));
			addr.addProperty("name", req.get("name"));
			addr.addProperty("contact", req.get("contact"));
			addr.addProperty("region_name", "");
			addr.addProperty("region_id", "");
			addr.add("uid", user.get("uid"));
			StubServer.list("addresses").add(addr);
			return StubServer.reply(2000, "添加成功");
		});
		StubServer.route("/ggz5/UserAddressUpdate", req -> {
			JsonObject user = StubServer.user(req);
			if (user == null) {
				return StubServer.reply(4005, "请先登录");
			}
			JsonObject addr = owned("addresses", "addr_id", req.get("addr_id"), user);
			if (addr == null) {
				return StubServer.reply(4004, "地址不存在");
			}
			if (StubServer.blank(req.get("address")) || StubServer.blank(req.get("name")) || StubServer.blank(req.get("contact"))) {
				return StubServer.reply(4001, "请填写完整的地址信息");
			}
			for (String f : new String[] { "address", "name", "contact" }) {
				addr.addProperty(f, req.get(f));
			}
			return StubServer.reply(2000, "修改成功");
		});
		StubServer.route("/ggz5/UserAddressDelete", req -> {
			JsonObject user = StubServer.user(req);
			if (user == null) {
				return StubServer.reply(4005, "请先登录");
			}
			return remove("addresses", "addr_id", req.get("addr_id"), user) ? StubServer.reply(2000, "删除成功")
					: StubServer.reply(4004, "地址不存在");
		});
	}

	/** One order per store from the chosen cart entries; they leave the cart. */
	static Object createOrder(Request req) {
		JsonObject user = StubServer.user(req);
		if (user == null) {
			return StubServer.reply(4005, "请先登录");
		}
		JsonObject addr = owned("addresses", "addr_id", req.get("addr_id"), user);
		if (addr == null) {
			return StubServer.reply(4001, "请选择收货地址");
		}
		Map<String, List<JsonObject>> byStore = new LinkedHashMap<String, List<JsonObject>>();
		for (String id : (req.get("carts") == null ? "" : req.get("carts")).split(",")) {
			JsonObject cart = owned("carts", "cart_id", id, user);
			if (cart == null) {
				return StubServer.reply(4004, "购物车中没有该商品");
			}
			byStore.computeIfAbsent(cart.get("sid").getAsString(), k -> new ArrayList<JsonObject>()).add(cart);
		}
		double total = 0;
		List<String> sns = new ArrayList<String>();
		String now = String.valueOf(System.currentTimeMillis() / 1000);
		for (List<JsonObject> carts : byStore.values()) {
			double amount = 0;
			int count = 0;
			JsonArray goods = new JsonArray();
			for (JsonObject cart : carts) {
				int number = cart.get("number").getAsInt();
				amount += Double.parseDouble(cart.get("price").getAsString()) * number;
				count += number;
				goods.add(cart);
				StubServer.list("carts").remove(cart);
			}
			JsonObject order = new JsonObject();
			String id = StubServer.nextId("orders", "order_id");
			order.addProperty("order_id", id);
			order.addProperty("order_sn", now + String.format("%04d", Integer.parseInt(id)));
			order.add("uid", user.get("uid"));
			order.add("sid", carts.get(0).get("sid"));
			order.add("store_name", carts.get(0).get("store_name"));
			JsonObject store = StubServer.data.has("stores") ? StubServer.find("stores", "sid", carts.get(0).get("sid").getAsString()) : null;
			order.addProperty("store_contact", store != null && store.has("mobile") ? store.get("mobile").getAsString() : "");
			order.add("name", addr.get("name"));
			order.add("contact", addr.get("contact"));
			order.add("address", addr.get("address"));
			order.addProperty("add_time", now);
			order.addProperty("order_amount", String.format("%.2f", amount));
			order.addProperty("product_count", String.valueOf(count));
			order.addProperty("order_status", "1");
			order.addProperty("order_type", "1");
			order.addProperty("remark", "");
			order.add("goods", goods);
			StubServer.list("orders").add(order);
			sns.add(order.get("order_sn").getAsString());
			total += amount;
		}
		JsonObject data = new JsonObject();
		data.addProperty("amount", String.format("%.2f", total));
		data.addProperty("sns", String.join(",", sns));
		return StubServer.ok("下单成功", data);
	}

	/** The Alipay order string for unpaid orders, or for a payment numbered by the app itself (a utility bill: an
	 * order number not held here, for the price sent), signed; retCode 0 on success. */
	static Object prePay(Request req) throws Exception {
		JsonObject o = new JsonObject();
		String sns = req.get("orderNumber") == null ? "" : req.get("orderNumber");
		boolean bill = sns.matches("\\d+") && StubServer.find("orders", "order_sn", sns) == null
				&& req.get("price") != null && req.get("price").matches("\\d+(\\.\\d+)?");
		double total = bill ? Double.parseDouble(req.get("price")) : 0;
		for (String sn : bill ? new String[0] : sns.split(",")) {
			JsonObject order = StubServer.find("orders", "order_sn", sn);
			if (order == null || !order.get("order_status").getAsString().equals("1")) {
				o.addProperty("retCode", "1");
				o.addProperty("msg", "订单不存在或已支付");
				return o;
			}
			total += Double.parseDouble(order.get("order_amount").getAsString());
		}
		if (req.get("price") == null || Math.abs(Double.parseDouble(req.get("price")) - total) > 0.005) {
			o.addProperty("retCode", "2");
			o.addProperty("msg", "支付金额与订单不符");
			return o;
		}
		String info = "partner=\"2088000000000000\"&seller_id=\"pay@example.com\"&out_trade_no=\"" + req.get("orderNumber")
				+ "\"&subject=\"社区服务订单\"&body=\"" + req.get("appToken") + "\"&total_fee=\"" + req.get("price")
				+ "\"&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
		String sign = Base64.getEncoder().encodeToString(
				MessageDigest.getInstance("SHA-256").digest(info.getBytes(StandardCharsets.UTF_8)));
		o.addProperty("retCode", "0");
		o.addProperty("msg", "获取成功");
		o.addProperty("sign", info + "&sign=\"" + sign + "\"&sign_type=\"RSA\"");
		return o;
	}

	/** The user's entries of the array. */
	static List<JsonObject> mine(String key, JsonObject user) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : StubServer.list(key)) {
			if (e.getAsJsonObject().get("uid").getAsString().equals(user.get("uid").getAsString())) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	/** The user's entry whose field equals value, or null. */
	static JsonObject owned(String key, String field, String value, JsonObject user) {
		for (JsonObject o : mine(key, user)) {
			if (o.get(field).getAsString().equals(value)) {
				return o;
			}
		}
		return null;
	}

	static JsonObject cartOf(JsonObject user, String goodsId, String sid, String spe) {
		for (JsonObject c : mine("carts", user)) {
			if (c.get("goods_id").getAsString().equals(goodsId) && c.get("sid").getAsString().equals(sid)
					&& c.get("spe").getAsString().equals(spe)) {
				return c;
			}
		}
		return null;
	}

	/** Removes the entry (the user's own, when user is given); true if there was one. */
	static boolean remove(String key, String field, String value, JsonObject user) {
		for (Iterator<JsonElement> i = StubServer.list(key).iterator(); i.hasNext();) {
			JsonObject o = i.next().getAsJsonObject();
			if (o.get(field).getAsString().equals(value)
					&& (user == null || o.get("uid").getAsString().equals(user.get("uid").getAsString()))) {
				i.remove();
				return true;
			}
		}
		return false;
	}
}
