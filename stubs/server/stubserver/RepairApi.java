/*
 * Part of the server stand-in: endpoints of property repairs.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;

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
			repair.addProperty("create_timestr", now());
			repair.addProperty("update_timestr", now());
			repair.add("user", person(user));
			repair.add("info", new JsonArray());
			StubServer.list("repairs").add(repair);
			return StubServer.reply(2000, "报修成功");
		});
	}

	/** name, mobile and area of a user, as a repair shows its reporter or worker */
	static JsonObject person(JsonObject user) {
		JsonObject p = new JsonObject();
		p.addProperty("name", (user.has("name") ? user.get("name") : user.get("user_name")).getAsString());
		p.addProperty("mobile", user.get("mobile").getAsString());
		p.addProperty("area", (user.has("area") ? user.get("area") : user.get("com_name")).getAsString());
		return p;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
