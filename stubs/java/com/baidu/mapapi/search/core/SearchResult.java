/* Stand-in for the Baidu map SDK's SearchResult (com.baidu.mapapi.search.core): the base of search results,
 * with the error code the app checks. */
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR
	}

	public ERRORNO error;

	public SearchResult(ERRORNO error) {
		this.error = error;
	}
}
