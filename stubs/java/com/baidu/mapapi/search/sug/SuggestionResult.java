/* Stand-in for the Baidu map SDK's SuggestionResult (com.baidu.mapapi.search.sug): place-name suggestions,
 * each with its text (key) and point (pt). */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

	public static class SuggestionInfo {
		public String key;
		public LatLng pt;

		public SuggestionInfo() {
		}
	}

	private final List<SuggestionInfo> suggestions;

	public SuggestionResult(SearchResult.ERRORNO error, List<SuggestionInfo> suggestions) {
		super(error);
		this.suggestions = suggestions;
	}

	/** The suggestions, or null when there are none. */
	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}
}
