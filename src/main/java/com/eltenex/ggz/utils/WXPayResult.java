/*
 * Read-only holder for the prepay reply. When the return code shows success, the partner, prepay,
 * nonce, timestamp and sign values are the parts of a payment request.
 */
package com.eltenex.ggz.utils;

/**
 * 微信预支付接口的返回：retCode 为 0 时其余字段组成 PayReq
 */
public class WXPayResult {
	private String retCode;
	private String msg;
	private String openID;
	private String partnerId;
	private String prepayId;
	private String nonceStr;
	private String timeStamp;
	private String sign;

	public String getRetCode() {
		return retCode;
	}

	public String getMsg() {
		return msg;
	}

	public String getOpenID() {
		return openID;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getSign() {
		return sign;
	}
}
