/*
 * A BaseDialog whose content is set from the view_tips_loading layout when it is constructed.
 */
package com.eltenex.ggz.tools;

import android.content.Context;

import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.utils.BaseDialog;

/**
 * 加载中对话框
 */
public class LoadingDialog extends BaseDialog {

	public LoadingDialog(Context context) {
		super(context);
		setContentView(R.layout.view_tips_loading);
	}
}
