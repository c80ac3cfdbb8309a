/*
 * Starts a WeChat payment in two steps. getPrePay posts the order number, price and app token to
 * the app's server. In the callback, a JSON reply with retCode 0 is passed to pay, which copies
 * its fields into a PayReq and sends it through the given IWXAPI. Any other retCode shows the
 * server's message as a long toast.
 */
package com.eltenex.ggz.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class WXPayUtil {

	public static void getPrePay(String orderNumber, String price, String appToken,
			final IWXAPI msgApi, final Context context) {
		
		AjaxParams params = new AjaxParams();
		params.put("orderNumber", orderNumber);
		params.put("price", price);
		params.put("appToken", appToken);
		FinalHttp http = new FinalHttp();
		http.post("http://203.0.113.10:8080/ggz/WXGetPrePayInfo", params, new AjaxCallBack<Object>(){

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				System.out.println("Result:"+t);
				Gson gson = new Gson();
				// The reply is cast to String and parsed as WXPayResult. If retCode is not numeric
				// text, parseInt throws inside this callback.
				WXPayResult result = gson.fromJson((String)t,WXPayResult.class);
				int retCode = Integer.parseInt(result.getRetCode());
				if (retCode == 0) {
					pay(result,msgApi);
				}else {
					String msg = result.getMsg();
					Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				}
			}


			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On a network or HTTP failure the callback only calls super, so the user gets no
				// message.
				super.onFailure(t, errorNo, strMsg);
			}
			
		});
	}

	public static void pay(WXPayResult resp,IWXAPI msgApi) {
		PayReq request = new PayReq();
		// The request's appId is taken from the result's getOpenID value.
		request.appId = resp.getOpenID();
		request.partnerId = resp.getPartnerId();
		request.prepayId = resp.getPrepayId();
		// The package value is a fixed constant; it is not taken from the server reply.
		request.packageValue = "Sign=WXPay";
		request.nonceStr = resp.getNonceStr();
		request.timeStamp = resp.getTimeStamp();
		request.sign = resp.getSign();
		msgApi.sendReq(request);
		Log.e("-------", "发送微信支付请求");
	}
	

}
