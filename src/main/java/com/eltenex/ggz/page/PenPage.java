/*
 * Shows a plain page: initData replaces the base page's content frame with the inflated page_mine
 * layout and binds no views or listeners.
 */
package com.eltenex.ggz.page;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.base.BasePage;

public class PenPage extends BasePage {

	public PenPage(FragmentActivity activity) {
		super(activity);
	}

	@Override
	public void initData() {
		View view=View.inflate(activity, R.layout.page_mine, null);
		flContent.removeAllViews();
		flContent.addView(view);
	}
}
