// Stand-in for the Baidu Map SDK's WalkingRouteResult (its searches need Baidu's servers): named by the
// listener only; the app makes no walking search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {

    WalkingRouteResult(ERRORNO error) {
        super(error);
    }
}
