// Stand-in for the Baidu Map SDK's GeoCodeResult (its searches need Baidu's servers): the forward lookup's
// result type, named by the listener only; the app makes no forward lookup.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    GeoCodeResult(ERRORNO error) {
        super(error);
    }
}
