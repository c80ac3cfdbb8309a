/* Stand-in for xUtils' BitmapUtils (com.lidroid.xutils): display(view, url) fetches and decodes the image
 * through the FinalBitmap stand-in, and shows the configured load-failed image when that fails. The bitmap
 * config and the cache switches are accepted and change nothing: ARGB_8888 is BitmapFactory's default and the
 * stand-in keeps no cache. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import net.tsz.afinal.FinalBitmap;

public class BitmapUtils {
	private final FinalBitmap loader;

	public BitmapUtils(Context context) {
		this.loader = FinalBitmap.create(context);
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		return this;
	}

	public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
		return this;
	}

	public BitmapUtils configDiskCacheEnabled(boolean enabled) {
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loader.configLoadfailImage(resId);
		return this;
	}

	public void display(View container, String uri) {
		loader.display(container, uri);
	}
}
