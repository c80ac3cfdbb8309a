/* Stand-in for afinal's FinalHttp (net.tsz.afinal): asynchronous GET/POST. Each request runs with
 * java.net.HttpURLConnection on a background thread; the callback then runs on the main thread with the body
 * as a String (onSuccess) or with onFailure(Throwable, HTTP status or -1, message). A non-2xx status is a failure.
 * No proxy is set here: the JVM's http.proxyHost/http.proxyPort settings apply by themselves. */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

public class FinalHttp {
	private static final int CONNECT_TIMEOUT_MS = 15000;
	private static final int READ_TIMEOUT_MS = 30000;

	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	public FinalHttp() {
	}

	/** Adds a header sent with every later request of this FinalHttp. */
	public void addHeader(String name, String value) {
		synchronized (headers) {
			headers.put(name, value);
		}
	}

	public <T> void get(String url, AjaxCallBack<T> callBack) {
		get(url, null, callBack);
	}

	/** GET with the params appended to the URL as a query string. */
	public <T> void get(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		String query = params == null ? "" : params.getParamString();
		String fullUrl = url;
		if (query.length() > 0) {
			fullUrl = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		start("GET", fullUrl, null, callBack);
	}

	public <T> void post(String url, AjaxCallBack<T> callBack) {
		post(url, null, callBack);
	}

	/** POST with the params as a form-urlencoded UTF-8 body. */
	public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		String body = params == null ? "" : params.getParamString();
		start("POST", url, body, callBack);
	}

	private <T> void start(final String method, final String url, final String body, final AjaxCallBack<T> callBack) {
		final Map<String, String> requestHeaders;
		synchronized (headers) {
			requestHeaders = new LinkedHashMap<String, String>(headers);
		}
		// Each request gets its own new daemon thread, with no limit on how many run at once,
		// unlike afinal, which queues requests on a small shared thread pool.
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				execute(method, url, body, requestHeaders, callBack);
			}
		}, "FinalHttp " + method);
		worker.setDaemon(true);
		worker.start();
	}

	private static <T> void execute(String method, String url, String body, Map<String, String> requestHeaders,
			AjaxCallBack<T> callBack) {
		HttpURLConnection conn = null;
		int status = -1;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
			conn.setReadTimeout(READ_TIMEOUT_MS);
			conn.setUseCaches(false);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			}
			for (Map.Entry<String, String> h : requestHeaders.entrySet()) {
				conn.setRequestProperty(h.getKey(), h.getValue());
			}
			if (body != null) {
				byte[] bytes = body.getBytes("UTF-8");
				conn.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(bytes);
				} finally {
					out.close();
				}
			}
			status = conn.getResponseCode();
			if (status < 200 || status > 299) {
				String reason = conn.getResponseMessage();
				String msg = reason != null ? reason : "HTTP " + status;
				InputStream err = conn.getErrorStream();
				if (err != null) {
					err.close();
				}
				deliverFailure(callBack, new IOException("HTTP " + status + " " + msg + " for " + url), status, msg);
				return;
			}
			String text = readAll(conn.getInputStream(), charsetOf(conn.getContentType()));
			deliverSuccess(callBack, text);
		} catch (IOException e) {
			String msg = e.getMessage() != null ? e.getMessage() : e.toString();
			deliverFailure(callBack, e, status, msg);
		} catch (RuntimeException e) {
			deliverFailure(callBack, e, status, e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				String p = part.trim();
				if (p.regionMatches(true, 0, "charset=", 0, 8)) {
					String name = p.substring(8).replace("\"", "").trim();
					try {
						if (Charset.isSupported(name)) {
							return name;
						}
					} catch (IllegalArgumentException ignored) {
						// unknown charset name: fall back to UTF-8
					}
				}
			}
		}
		return "UTF-8";
	}

	private static String readAll(InputStream in, String charset) throws IOException {
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buf.write(chunk, 0, n);
			}
			return new String(buf.toByteArray(), charset);
		} finally {
			in.close();
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> void deliverSuccess(final AjaxCallBack<T> callBack, final String text) {
		if (callBack == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess((T) text);
			}
		});
	}

	private static <T> void deliverFailure(final AjaxCallBack<T> callBack, final Throwable t, final int errorNo,
			final String msg) {
		if (callBack == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, errorNo, msg);
			}
		});
	}
}
