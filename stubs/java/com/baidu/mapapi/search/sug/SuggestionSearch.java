/* Stand-in for the Baidu map SDK's SuggestionSearch (com.baidu.mapapi.search.sug): the app creates it,
 * registers a listener and destroys it, but never requests suggestions, so no request is made and the
 * listener is never called. */
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {
	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
	}

	public void destroy() {
	}
}
