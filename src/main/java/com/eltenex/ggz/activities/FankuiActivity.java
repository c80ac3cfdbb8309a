/*
 * Shows the user feedback screen, setting its layout, title and back handling, with nothing more
 * done here.
 */
package com.eltenex.ggz.activities;

import android.os.Bundle;

/**
 * 
 * 用户反馈
 * 
 *
 */
public class FankuiActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fankui);
		viewinit();
	}
	
	private void viewinit() {
		SetTtile("用户反馈");
		SetOnbackListener();
	}

}
