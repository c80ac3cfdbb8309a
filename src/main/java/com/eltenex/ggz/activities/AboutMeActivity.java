/*
 * Shows the about screen: it loads the activity_more layout, sets the title and wires the back
 * action from BaseActivity.
 */
package com.eltenex.ggz.activities;

import android.os.Bundle;

/**
 * 关于我们
 */
public class AboutMeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		SetTtile("关于我们");
		SetOnbackListener();
	}
}
