/*
 * Requests signed payment data from a server and hands it to the Alipay SDK. getPrePay posts the
 * order number, price and token; when the reply's return code is zero it passes the returned sign
 * string to pay, and otherwise it shows the reply's msg as a long toast. pay runs the SDK's
 * PayTask on a new thread and posts the result string to the caller's Handler, tagged with
 * SDK_PAY_FLAG, so the caller's handleMessage must check that tag.
 */
package com.eltenex.ggz.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ZFBPayUtil {
	public static final int SDK_PAY_FLAG =19999;;
	
	
	public static void  getPrePay(String orderNumber,String price,String appToken,final Activity context,final Handler handler){
		AjaxParams params=new AjaxParams();
		params.put("orderNumber", orderNumber);
		params.put("price", price);
		params.put("appToken", appToken);
		Log.e("TAG", "orderNumber --- "+orderNumber+"   price   "+price);
		FinalHttp http=new FinalHttp();
		http.post("http://203.0.113.10:80/ggz5/ZFBGetPrePayInfo", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Gson gson=new Gson();
				Log.e("TAG", "成功");
				ZFBPayResult mZFBPayResult=gson.fromJson((String)t, ZFBPayResult.class);
				int retCode=Integer.parseInt(mZFBPayResult.getRetCode());
				// Only code 0 starts payment: "0" parses to 0 and pays, while "1" shows msg. A
				// null or non-numeric code makes parseInt throw inside this callback.
				if(retCode==0){
					System.out.println("sign:" + mZFBPayResult.getSign());
					pay(mZFBPayResult.getSign(), context,handler);
				}else{
					String msg=mZFBPayResult.getMsg();
					Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.e("TAG", "失败");
				super.onFailure(t, errorNo, strMsg);
			}
		});
		
	}
	
	public static void pay(final String order,final Activity context,final Handler handler) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(context);
				// PayTask.pay blocks until the SDK returns, so this runs on the worker thread
				// rather than the caller's.
				String result = alipay.pay(order);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
