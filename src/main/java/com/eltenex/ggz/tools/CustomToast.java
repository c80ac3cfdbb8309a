/*
 * Shows one toast at a time. Each call posts to the main looper, cancels the toast still held in
 * the static field and shows a new one, so calls from any thread replace each other.
 */
package com.eltenex.ggz.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示语：复用同一个 Toast，可在任意线程调用
 */
public class CustomToast {
	private static Toast toast;

	public static void showToast(final Context context, final String msg, final int duration) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// toast is touched only on the main thread, which keeps cancel and replace in
				// order.
				if (toast != null) {
					toast.cancel();
				}
				// Durations over 2000 map to LENGTH_LONG and all others to LENGTH_SHORT, e.g. 1000
				// gives a short toast.
				toast = Toast.makeText(context.getApplicationContext(), msg,
						duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}
}
