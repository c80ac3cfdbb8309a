/*
 * Receives the outcome of an upload: the result object when it succeeds, or the exception when it
 * fails.
 */
package com.eltenex.ggz.utils;

public interface YCUploadCallBack {
	void uploadSuccess(Object t);
	void uploadFailed(Exception e);
}
