/* Stand-in for afinal's AjaxCallBack (net.tsz.afinal.http): the callback FinalHttp calls on the main thread.
 * The app overrides onSuccess and the three-argument onFailure and calls super in both, so both are no-ops here. */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** Called with the response body (a String) when the server answered 2xx. */
	public void onSuccess(T t) {
	}

	/** Called when the request failed: errorNo is the HTTP status, or -1 when no status was received. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
