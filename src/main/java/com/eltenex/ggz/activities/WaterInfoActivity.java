/*
 * Collects an account number and an amount, then starts a payment through ZFBPayUtil with an order
 * number built from the clock. The outcome comes back as a message to handler, which shows a
 * toast, sets the result and finishes the activity.
 */
package com.eltenex.ggz.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eltenex.ggz.alipay.ZFBPayResult;
import com.eltenex.ggz.alipay.ZFBPayUtil;
import com.eltenex.ggz.tools.CustomToast;

public class WaterInfoActivity extends BaseActivity {
	
	public EditText edt1;
	public EditText edt2;    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waterinfo);
		edt1=(EditText)findViewById(R.id.textView1);
		edt2=(EditText)findViewById(R.id.textView2);
		SetTtile("水电煤缴费");		
		SetOnbackListener();
		
		Button btn_ok=(Button)findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an exactly empty string is rejected; a field holding only spaces passes.
				if(edt1.getText().toString().equals("")){
					CustomToast.showToast(WaterInfoActivity.this, "请输入户号", 1000);
				}else if(edt2.getText().toString().equals("")){
					CustomToast.showToast(WaterInfoActivity.this, "请输入缴费金额", 1000);
				}else{
					// The order number is the first 10 digits of the 13-digit millisecond time,
					// that is whole seconds, so two orders started within the same second get the
					// same value.
					String order_sn=String.valueOf(System.currentTimeMillis()).substring(0, 10);
					String order_amount=edt2.getText().toString();
					ZFBPayUtil.getPrePay(order_sn, order_amount, "GGZ", WaterInfoActivity.this, handler);
				}
			}			
		});
	}
	/**
	 * Only messages with what 19999 are handled; any other message is ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 19999:// alipay通知;
				// obj must be a String, or the cast throws.
				ZFBPayResult payResult = new ZFBPayResult((String) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				System.out.println("resultInfo" + resultInfo);

				// Going by the toast texts, 9000 means paid and 8000 means the result is still
				// being confirmed; anything else counts as failed. All three branches set the same
				// result code 2000 and finish, so only the toast tells the outcomes apart.
				if (resultStatus.equals("9000")) {
					Toast.makeText(WaterInfoActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					setResult(2000);
					finish();
				} else if (resultStatus.equals("8000")) {
					Toast.makeText(WaterInfoActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();
					setResult(2000);
					finish();
				} else {

					Toast.makeText(WaterInfoActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();
					setResult(2000);
					finish();
				}
				break;
			}
		}
	};
}
