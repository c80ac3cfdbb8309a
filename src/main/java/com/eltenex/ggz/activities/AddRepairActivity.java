/*
 * Builds the property repair request form on top of RepairFormActivity. The reporter's name,
 * mobile and community are filled in from values saved in preferences, and up to three photos come
 * from the shared photo picker. On confirm it checks for a login token and a non-empty
 * description, then passes the token and trimmed description to submit, which adds the uploaded
 * photo addresses and posts the form.
 */
package com.eltenex.ggz.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eltenex.ggz.tools.SharedPreferencesUtils;

import net.tsz.afinal.http.AjaxParams;

/**
 * 物业报修：报修人信息、问题描述、最多三张图片
 */
public class AddRepairActivity extends RepairFormActivity {
	private EditText edt_1;// 问题描述

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_repair);
		SetTtile("物业报修");
		SetOnbackListener();
		((TextView) findViewById(R.id.textView1)).setText(SharedPreferencesUtils.Read_user_name(this));
		((TextView) findViewById(R.id.textView2)).setText(SharedPreferencesUtils.Read_mobile(this));
		((TextView) findViewById(R.id.textView3)).setText(SharedPreferencesUtils.Read_plot(this));
		edt_1 = (EditText) findViewById(R.id.edt_1);
		// initPhotos has to run after setContentView, because it looks up the three image views in
		// this layout.
		initPhotos();
		((Button) findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing or empty token means no one is logged in, so the login path is taken
				// instead of posting, and the description is checked only after that.
				if (req_token() == null || req_token().equals("")) {
					goToLogin();
				} else if (edt_1.getText().toString().trim().equals("")) {
					showToast("请填写报修内容");
				} else {
					AjaxParams params = new AjaxParams();
					params.put("req_token", req_token());
					params.put("title", edt_1.getText().toString().trim());
					submit("http://203.0.113.10:80/ggz5/RepairsInsert", params, "报修成功");
				}
			}
		});
	}
}
