/*
 * Shows the user's personal page by inflating a fixed layout into BasePage's flContent container
 * when initData runs.
 */
package com.eltenex.ggz.page;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.base.BasePage;

/*
 * 我的界面
 */
public class MinePage extends BasePage{

	public MinePage(FragmentActivity activity) {
		super(activity);
	}
	
	@Override
	public void initData() {
		View v = View.inflate(activity, R.layout.page_mine, null);
		flContent.addView(v);
	}
}
