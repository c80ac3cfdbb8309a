/*
 * Shows the start-of-verification screen, setting only its title and back handler.
 */
package com.eltenex.ggz.activities;

import android.os.Bundle;

/**
 * 开始认证页面
 * 
 * 
 */
public class ApproveActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approve);
		viewinit();
	}

	private void viewinit() {
		SetTtile("开始认证");
		SetOnbackListener();
	}

}
