/*
 * Carries two unrelated sets of data: the retCode, msg and sign fields, and the resultStatus and
 * result values taken from a semicolon-separated result string. The no-argument constructor leaves
 * every field null. The String constructor fills only resultStatus and result.
 */
package com.eltenex.ggz.alipay;

/**
 * 支付宝：预支付接口的返回（retCode、msg、sign），以及支付结果串
 * resultStatus={...};memo={...};result={...} 中 resultStatus 与 result 的解析
 */
public class ZFBPayResult {
	private String retCode;
	private String msg;
	private String sign;

	private String resultStatus;
	private String result;

	public ZFBPayResult() {
	}

	public ZFBPayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// resultStatus is tested first because it also starts with "result"; segments with any
		// other key are ignored.
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result")) {
				result = getValue(resultParam, "result");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		// Takes the text between "key={" and the last "}", e.g. resultStatus={42} gives 42.
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	public String getRetCode() {
		return retCode;
	}

	public String getMsg() {
		return msg;
	}

	public String getSign() {
		return sign;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
