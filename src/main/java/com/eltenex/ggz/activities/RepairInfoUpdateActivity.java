/*
 * Lets repair staff record a visit on the existing repair order named by the myid extra. The two
 * status labels act as a toggle through setStatus, which also shows the next-visit field only in
 * the unfinished state. Confirm checks the fields required for the chosen state. It then passes
 * the token, id, status, next time and description to the shared submit, which adds the photo
 * addresses.
 */
package com.eltenex.ggz.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.tsz.afinal.http.AjaxParams;

/**
 * 更新维修信息：维修人员记录一次上门（已完成 / 未完成及下次时间）、维修情况、最多三张图片
 */
public class RepairInfoUpdateActivity extends RepairFormActivity {

	private String myid;// 报修单id
	private TextView textView1, textView2;// 已完成、未完成
	private String status = "1";// 1 已完成，0 未完成
	private EditText edt_1;// 下次上门时间
	private EditText edt_2;// 维修情况

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairupdate);
		SetTtile("更新维修信息");
		SetOnbackListener();
		myid = getIntent().getStringExtra("myid");
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		edt_1 = (EditText) findViewById(R.id.edt_1);
		edt_2 = (EditText) findViewById(R.id.edt_2);
		textView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setStatus("1");
			}
		});
		textView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setStatus("0");
			}
		});
		// Starts in the finished state, so the next-visit field stays hidden until the unfinished
		// label is tapped.
		setStatus("1");
		initPhotos();
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The next-visit time is required only when status is 0, while the description is
				// always required.
				if (status.equals("0") && edt_1.getText().toString().trim().equals("")) {
					showToast("请填写下次上门时间");
				} else if (edt_2.getText().toString().trim().equals("")) {
					showToast("请填写维修情况");
				} else {
					AjaxParams params = new AjaxParams();
					params.put("req_token", req_token());
					params.put("id", myid);
					params.put("status", status);
					// For a finished visit next_time is sent as an empty string, even if a time
					// was typed before switching back.
					params.put("next_time", status.equals("0") ? edt_1.getText().toString().trim() : "");
					params.put("content", edt_2.getText().toString().trim());
					submit("http://203.0.113.10:80/ggz5/RepairInfoUpdate", params, "操作成功");
				}
			}
		});
	}

	/** 已完成时不需要下次上门时间 */
	private void setStatus(String s) {
		status = s;
		// Exactly one label gets the theme colour, and it is always the one that matches status.
		textView1.setBackgroundResource(s.equals("1") ? R.color.app_theme : R.color.gray);
		textView2.setBackgroundResource(s.equals("0") ? R.color.app_theme : R.color.gray);
		edt_1.setVisibility(s.equals("0") ? View.VISIBLE : View.GONE);
	}
}
