/*
 * Compresses a Bitmap to JPEG and posts it as a one-part multipart form body. The reply text, or
 * any exception, is passed to the callback on the main thread. The network work blocks the calling
 * thread, so call this method off the UI thread; only the callbacks move to the main looper.
 */
package com.eltenex.ggz.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * 图片上传：把 Bitmap 以 multipart/form-data 提交，回调在主线程
 */
public class YCFileUpload {
	private static final String BOUNDARY = "----YCFileUpload7d4a6d158c9";

	public void uploadBitmap(String url, String fileKey, Bitmap bitmap, final YCUploadCallBack callBack) {
		Handler main = new Handler(Looper.getMainLooper());
		try {
			ByteArrayOutputStream image = new ByteArrayOutputStream();
			// Quality is 90 of 100. The whole image is held in memory before the connection opens.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, image);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			// The part header is the boundary line, a disposition with the caller's field name and
			// a fixed file name, the JPEG content type, and a blank line. The closing line adds
			// two trailing dashes to end the body.
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileKey
					+ "\"; filename=\"image.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			out.write(image.toByteArray());
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			// Any status other than 200 becomes an exception, so uploadFailed receives it just
			// like a network or compression error.
			if (conn.getResponseCode() != 200) {
				throw new Exception("上传失败：" + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			final String result = body.toString("UTF-8");
			main.post(new Runnable() {
				@Override
				public void run() {
					callBack.uploadSuccess(result);
				}
			});
		} catch (final Exception e) {
			main.post(new Runnable() {
				@Override
				public void run() {
					callBack.uploadFailed(e);
				}
			});
		}
	}
}
