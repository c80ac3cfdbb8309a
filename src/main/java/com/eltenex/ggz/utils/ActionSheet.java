/*
 * Builds a dialog from the actionsheet layout, anchors it to the bottom of the screen, and shows
 * it. Each of the three buttons calls the one callback with its own position and then dismisses
 * the dialog. The dialog is returned while already showing. The cancel listener runs only on back
 * presses or touches outside the dialog, because a button click calls dismiss, not cancel.
 */
package com.eltenex.ggz.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.eltenex.ggz.activities.R;

/**
 * 底部弹出的选择框：相册 / 拍照 / 取消
 */
public class ActionSheet {

	public interface OnActionSheetSelected {
		void onClick(int whichButton);
	}

	public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
			DialogInterface.OnCancelListener cancelListener) {
		final Dialog dialog = new Dialog(context, R.style.ActionSheet);
		View layout = LayoutInflater.from(context).inflate(R.layout.actionsheet, null);
		// The position in this array is the value passed to onClick: title gives 0, content 1 and
		// cancel 2. Reordering the array changes what every caller receives.
		final int[] buttons = { R.id.title, R.id.content, R.id.cancel };
		for (int i = 0; i < buttons.length; i++) {
			final int which = i;
			layout.findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					actionSheetSelected.onClick(which);
					dialog.dismiss();
				}
			});
		}
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(cancelListener);
		dialog.setContentView(layout);
		dialog.show();
		return dialog;
	}
}
