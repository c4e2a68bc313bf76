// Stand-in for the Baidu Map SDK's TransitRouteResult (its searches need Baidu's servers): named by the
// listener only; the app makes no transit search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {

    TransitRouteResult(ERRORNO error) {
        super(error);
    }
}
