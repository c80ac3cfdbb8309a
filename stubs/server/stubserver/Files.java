/*
 * Part of the server stand-in: the upload endpoint (UploadServlet, multipart part "file") and the pictures it serves back
 * under /pictures/ggz/<name> and /Uploads/<name>. Uploads are kept in memory; the pictures the seed data names are plain
 * placeholders in data/pictures.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class Files {
	static final Map<String, byte[]> stored = new HashMap<String, byte[]>();

	static void register() {
		StubServer.route("/ggz5/UploadServlet", req -> {
			byte[] file = req.files.get("file");
			if (file == null) {
				return StubServer.reply(4001, "没有文件");
			}
			String name = "up" + (stored.size() + 1) + ".jpg";
			stored.put(name, file);
			return StubServer.ok("上传成功", name);
		});
	}

	static Object serve(StubServer.Request req) throws java.io.IOException {
		// 报修详情把报修单逗号连接的多张图当作一个文件名接在文件夹后面：给它第一张
		String path = req.path.split(",")[0];
		String name = path.substring(path.lastIndexOf('/') + 1);
		java.io.InputStream seeded = Files.class.getResourceAsStream("/stubdata/pictures/" + name);
		return stored.containsKey(name) || seeded == null ? stored.get(name) : StubServer.readAll(seeded);
	}

	/** Splits a multipart/form-data body into form fields and files. */
	static void parseMultipart(byte[] body, String type, StubServer.Request req) {
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!name.find()) {
				continue;
			}
			if (headers.contains("filename=")) {
				req.files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				req.params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}
}
