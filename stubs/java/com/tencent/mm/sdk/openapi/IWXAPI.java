/* Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi): sendReq hands a payment request to the
 * WeChat app and answers whether it was sent. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

	boolean sendReq(PayReq req);
}
