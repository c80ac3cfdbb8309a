/* Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi): createWXAPI gives an IWXAPI that
 * is billing: there is no WeChat app to pay with, so sendReq sends nothing and answers false (unpaid). */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(PayReq req) {
				return false;
			}
		};
	}
}
