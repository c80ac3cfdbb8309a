/* Stand-in for afinal's FinalBitmap (net.tsz.afinal): display(view, url) fetches the image with
 * HttpURLConnection on a background thread, decodes it with BitmapFactory and, on the main thread, sets it on
 * the view (ImageView: setImageBitmap; any other view: its background). Failures leave the view as it is, or
 * show the image given to configLoadfailImage. Nothing is cached. */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FinalBitmap {
	private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "FinalBitmap loader");
			t.setDaemon(true);
			return t;
		}
	});

	/** The latest url asked for each view (touched on the main thread only), so a recycled list row
	 * shows the image it asked for last, not one that arrives late. */
	private static final Map<View, String> LATEST = new WeakHashMap<View, String>();

	private final Context context;
	private int loadFailImage;

	private FinalBitmap(Context context) {
		this.context = context;
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	/** The drawable resource shown when an image cannot be loaded (0: leave the view as it is). */
	public FinalBitmap configLoadfailImage(int resId) {
		this.loadFailImage = resId;
		return this;
	}

	public void display(final View view, final String uri) {
		if (view == null) {
			return;
		}
		LATEST.put(view, uri);
		final Handler main = new Handler(Looper.getMainLooper());
		// Unlike afinal's FinalBitmap, no loading image is set while the fetch runs, so the view
		// keeps what it showed.
		final int failImage = loadFailImage;
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(uri);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (!equal(LATEST.get(view), uri)) {
							return;
						}
						if (bitmap != null) {
							show(view, bitmap);
						} else if (failImage != 0) {
							showResource(view, failImage);
						}
					}
				});
			}
		});
	}

	private void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	private static void showResource(View view, int resId) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(resId);
		} else {
			view.setBackgroundResource(resId);
		}
	}

	private static Bitmap fetch(String uri) {
		if (uri == null) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			int status = conn.getResponseCode();
			if (status < 200 || status > 299) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				// Decodes at full size; afinal's FinalBitmap scales images down to its configured
				// maximum width and height.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static boolean equal(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
