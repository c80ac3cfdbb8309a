/*
 * Part of the server stand-in: endpoints of everyday services (utility bill, parcels, bus, weather, driving restriction, traffic violation, police, the elderly).
 * The web APIs (apix utility payment, kuaidi100, juhe bus lines, the weather service, jisu restriction and violation
 * queries) answer from the data of life.json in the shapes the app's beans read; their API keys are not checked.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class LifeApi {
	/** the app's utility query parameters and the fields of the data they select on */
	private static final String[][] UTILITY_KEYS = { { "provid", "ProvinceId" }, { "cityid", "CityId" },
			{ "type", "PayProjectId" }, { "corpid", "PayUnitId" } };

	static void register() {
		utility("query_province", "utility_provinces", "Province");
		utility("query_city", "utility_cities", "City");
		utility("recharge_type", "utility_types", "PayProject");
		utility("recharge_company", "utility_units", "PayUnit");
		utility("recharge_way", "utility_modes", "PayMode");
		utility("product_info", "utility_products", "Card");
		StubServer.route("wap.kuaidi100.com/wap_result.jsp", req -> {
			JsonObject parcel = null;
			for (JsonElement e : StubServer.list("parcels")) {
				JsonObject p = e.getAsJsonObject();
				if (p.get("com").getAsString().equals(req.get("id")) && p.get("nu").getAsString().equals(req.get("postid"))) {
					parcel = p;
				}
			}
			StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>快递单号：")
					.append(req.get("postid")).append("</h3>");
			if (parcel == null) {
				html.append("<p>没有查到该单号的物流信息，请核对快递公司和单号</p>");
			} else {
				for (JsonElement e : parcel.getAsJsonArray("steps")) {
					JsonObject s = e.getAsJsonObject();
					html.append("<p>").append(s.get("time").getAsString()).append("<br>")
							.append(s.get("context").getAsString()).append("</p>");
				}
			}
			return html.append("</body></html>").toString();
		});
		StubServer.route("api.juheapi.com/bus/line", req -> {
			String q = req.get("q") == null ? "" : req.get("q").trim();
			JsonArray result = new JsonArray();
			for (JsonElement e : StubServer.list("bus_lines")) {
				JsonObject line = e.getAsJsonObject();
				String name = line.get("name").getAsString();
				if (line.get("city").getAsString().equals(req.get("city")) && (name.equals(q) || name.equals(q + "路"))) {
					JsonArray stats = new JsonArray();
					for (JsonElement stop : line.getAsJsonArray("stops")) {
						JsonObject s = new JsonObject();
						s.add("_id", stop);
						stats.add(s);
					}
					JsonObject r = new JsonObject();
					r.addProperty("name", name);
					r.add("stats", stats);
					result.add(r);
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("error_code", 0);
			o.addProperty("reason", "查询成功");
			o.add("result", result);
			return o;
		});
		StubServer.route("apis.baidu.com/apistore/weatherservice/citylist", req -> {
			JsonArray cities = new JsonArray();
			for (JsonElement e : StubServer.list("weather_cities")) {
				if (e.getAsJsonObject().get("name_cn").getAsString().contains(String.valueOf(req.get("cityname")))) {
					cities.add(e);
				}
			}
			return weather(cities.size() == 0 ? -1 : 0, cities);
		});
		StubServer.route("apis.baidu.com/apistore/weatherservice/cityid", req -> {
			JsonObject w = StubServer.find("weather", "citycode", req.get("cityid"));
			if (w == null) {
				return weather(-1, new JsonObject());
			}
			JsonObject data = w.deepCopy();
			data.addProperty("date", new SimpleDateFormat("yy-MM-dd").format(new Date()));
			return weather(0, data);
		});
		StubServer.route("api.jisuapi.com/vehiclelimit/query", req -> {
			JsonObject rule = StubServer.find("vehicle_limits", "city", req.get("city"));
			Date date;
			try {
				date = new SimpleDateFormat("yyyy-MM-dd").parse(req.get("date"));
			} catch (Exception e) {
				date = null;
			}
			if (rule == null || date == null) {
				return jisu(201, rule == null ? "城市不支持" : "日期格式不正确", null);
			}
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			int day = c.get(Calendar.DAY_OF_WEEK);
			JsonObject result = new JsonObject();
			result.addProperty("city", req.get("city"));
			result.addProperty("cityname", rule.get("cityname").getAsString());
			result.addProperty("date", req.get("date"));
			result.addProperty("week", "星期" + "日一二三四五六".charAt(day - 1));
			result.add("summary", rule.get("summary"));
			result.add("numberrule", rule.get("numberrule"));
			JsonElement number = rule.getAsJsonObject("numbers").get(String.valueOf(day - 1));
			result.addProperty("number", number == null ? "不限行" : number.getAsString());
			return jisu(0, "ok", result);
		});
		StubServer.route("api.jisuapi.com/illegal/query", req -> {
			for (JsonElement e : StubServer.list("cars")) {
				JsonObject car = e.getAsJsonObject();
				if (car.get("lsprefix").getAsString().equals(req.get("lsprefix"))
						&& car.get("lsnum").getAsString().equalsIgnoreCase(req.get("lsnum"))) {
					String engineno = req.get("engineno");
					if (engineno == null || engineno.isEmpty() || !car.get("engineno").getAsString().endsWith(engineno)) {
						return jisu(202, "发动机号不正确", null);
					}
					JsonObject result = car.deepCopy();
					result.remove("engineno");
					result.remove("frameno");
					return jisu(0, "ok", result);
				}
			}
			return jisu(201, "没有该车辆的信息", null);
		});
		StubServer.route("/ggz5/PoliceQuery", req -> {
			JsonArray police = new JsonArray();
			for (JsonElement e : StubServer.list("police")) {
				if (e.getAsJsonObject().get("com_id").getAsString().equals(req.get("com_id"))) {
					police.add(e);
				}
			}
			return StubServer.ok("", police);
		});
		StubServer.route("/ggz5/FamilyQuery", req -> {
			JsonObject user = StubServer.user(req);
			if (user == null) {
				return StubServer.reply(4001, "请先登录");
			}
			JsonArray family = new JsonArray();
			for (JsonElement e : StubServer.list("family")) {
				if (e.getAsJsonObject().get("uid").equals(user.get("uid"))) {
					family.add(e);
				}
			}
			return StubServer.ok("", family);
		});
		StubServer.route("/ggz5/FamilyInsert", req -> {
			JsonObject user = StubServer.user(req);
			if (user == null) {
				return StubServer.reply(4001, "请先登录");
			}
			JsonObject member = new JsonObject();
			member.addProperty("id", StubServer.nextId("family", "id"));
			member.add("uid", user.get("uid"));
			for (String field : new String[] { "name", "age", "disease" }) {
				if (req.get(field) == null || req.get(field).isEmpty()) {
					return StubServer.reply(4002, "信息不完整");
				}
				member.addProperty(field, req.get(field));
			}
			StubServer.list("family").add(member);
			return StubServer.reply(2000, "添加成功");
		});
		StubServer.route("/ggz5/FamilyDelete", req -> {
			JsonObject member = StubServer.find("family", "id", req.get("id"));
			if (member == null) {
				return StubServer.reply(4004, "该老人不存在");
			}
			StubServer.list("family").remove(member);
			return StubServer.reply(2000, "删除成功");
		});
		StubServer.route("/ggz5/UpdateFamilyNote", req -> {
			JsonObject member = StubServer.find("family", "id", req.get("id"));
			if (member == null || req.get("note") == null) {
				return StubServer.reply(4004, "该老人不存在");
			}
			JsonElement info = member.get("info");
			member.addProperty("info", info == null || info.isJsonNull() ? req.get("note")
					: info.getAsString() + ";" + req.get("note"));
			return StubServer.reply(2000, "添加成功");
		});
	}

	/** An apix utility query: the entries of key that match every parameter given, as {"Data":{field:[..]}}. */
	private static void utility(String name, String key, String field) {
		StubServer.route("p.apix.cn/apixlife/pay/utility/" + name, req -> {
			JsonArray found = new JsonArray();
			for (JsonElement e : StubServer.list(key)) {
				boolean match = true;
				for (String[] k : UTILITY_KEYS) {
					JsonElement v = e.getAsJsonObject().get(k[1]);
					match &= v == null || req.get(k[0]) == null || v.getAsString().equals(req.get(k[0]));
				}
				if (match) {
					found.add(e);
				}
			}
			JsonObject data = new JsonObject();
			data.add(field, found);
			JsonObject o = new JsonObject();
			o.addProperty("Code", "0");
			o.addProperty("Msg", "");
			o.add("Data", data);
			return o;
		});
	}

	/** The weather service's envelope: errNum 0 / errMsg success. */
	private static JsonObject weather(int errNum, JsonElement retData) {
		JsonObject o = new JsonObject();
		o.addProperty("errNum", errNum);
		o.addProperty("errMsg", errNum == 0 ? "success" : "no result");
		o.add("retData", retData);
		return o;
	}

	/** The jisu APIs' envelope: status 0 / msg ok and the result. */
	private static JsonObject jisu(int status, String msg, JsonObject result) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("msg", msg);
		if (result != null) {
			o.add("result", result);
		}
		return o;
	}
}
