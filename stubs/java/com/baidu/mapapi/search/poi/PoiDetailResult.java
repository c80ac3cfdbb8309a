/* Stand-in for the Baidu map SDK's PoiDetailResult (com.baidu.mapapi.search.poi): the app's listeners receive
 * it but read nothing from it, and no detail search is made. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

	public PoiDetailResult(SearchResult.ERRORNO error) {
		super(error);
	}
}
