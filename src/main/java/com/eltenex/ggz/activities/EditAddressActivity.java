/*
 * Edits a saved delivery address and sends the changes to a server. onCreate builds the views,
 * then getParamMethod fills the three fields from the intent extras and keeps addr_id. The confirm
 * button calls updateAddr, which posts the edited values, the stored req_token and the kept
 * addr_id with FinalHttp. viewInit must run before getParamMethod, since the latter writes into
 * the EditTexts that viewInit looks up.
 */
package com.eltenex.ggz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.eltenex.ggz.tools.SharedPreferencesUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class EditAddressActivity extends BaseActivity {
	//编辑收货地址
	private EditText edtTxt_append_adds_linkman;//收件人姓名
	private EditText edtTxt_append_adds_tell;//收件人电话
	private EditText edtTxt_append_adds_delads;//收货地址
	private Button btn_append_adds_ok;//确定
	/**
	 * Read only from the intent and sent back unchanged; it stays null when the extra is absent.
	 */
	private String addr_id;//传递的返回的addr_id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_address);
		viewInit();
		getParamMethod();
	}
	/**
	 * 页面初始化 和数据绑定
	 */
	public void viewInit(){
		SetTtile("编辑地址");
		SetOnbackListener();
		this.edtTxt_append_adds_linkman=(EditText) findViewById(R.id.edtTxt_append_adds_linkman);
		this.edtTxt_append_adds_tell=(EditText) findViewById(R.id.edtTxt_append_adds_tell);
		this.edtTxt_append_adds_delads=(EditText) findViewById(R.id.edtTxt_append_adds_delads);
		this.btn_append_adds_ok=(Button) findViewById(R.id.btn_append_adds_ok);
		this.btn_append_adds_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateAddr();
				
			}
		});
	}
	
	/**
	 * 默认初始化 地址
	 */
	public void getParamMethod(){
		Intent data=this.getIntent();
		// getStringExtra returns null for a missing key; setText(null) leaves that field empty.
		this.addr_id=data.getStringExtra("addr_id");//返回参数addr_id
		String address=data.getStringExtra("address");
		String contact=data.getStringExtra("contact");//收件人
		String phone=data.getStringExtra("phone");//收件人电话
		
		this.edtTxt_append_adds_delads.setText(address);
		this.edtTxt_append_adds_linkman.setText(contact);
		this.edtTxt_append_adds_tell.setText(phone);
		
	}
	
	
	/**
	 * 修改个人地址相关信息
	 */
	public void updateAddr() {
		 AjaxParams apm=new AjaxParams();
		 // The server keys differ from the incoming extras: the contact-person field goes under
		 // "name" and the phone field under "contact".
		 apm.put("address", this.edtTxt_append_adds_delads.getText().toString());
		 apm.put("name", this.edtTxt_append_adds_linkman.getText().toString());
		 apm.put("contact", this.edtTxt_append_adds_tell.getText().toString());
		 apm.put("req_token", SharedPreferencesUtils.Read_req_token(EditAddressActivity.this));
		 apm.put("addr_id", this.addr_id);
		 FinalHttp fh=new FinalHttp();
			String UpdateAddrUrl="http://203.0.113.10:80/ggz5/UserAddressUpdate";
			// post returns at once and the outcome arrives in a callback; neither callback closes
			// the screen.
			fh.post(UpdateAddrUrl, apm, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					// The response is cast to String and only logged; nothing on the form changes.
					Log.e("修改地址返回结果",(String) t);
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// Every failure shows the same network toast, whatever errorNo or strMsg hold.
					showToast("网络出现状况，请检查网络");
				}
			});
	}
}
