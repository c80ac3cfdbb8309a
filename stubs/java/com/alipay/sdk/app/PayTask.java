/* Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): pay(orderInfo) is billing. No payment is made:
 * it answers the "user cancelled" (unpaid) result
 *   resultStatus={6001};memo={用户中途取消};result={}
 * unless a test has set another answer with setTestResult. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";

	private static volatile String testResult;

	public PayTask(Activity activity) {
	}

	/** Called on a worker thread by the app; returns the result string of the payment. */
	public String pay(String orderInfo) {
		// Ignores orderInfo; Alipay's PayTask pays the order it describes.
		String answer = testResult;
		return answer != null ? answer : UNPAID;
	}

	/** ONLY TESTS MAY CALL THIS: sets the answer of later pay calls (null: back to the unpaid answer).
	 * No app code, setting or system property reaches it. */
	public static void setTestResult(String result) {
		testResult = result;
	}
}
