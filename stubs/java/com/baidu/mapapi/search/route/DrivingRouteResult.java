// Stand-in for the Baidu Map SDK's DrivingRouteResult (its searches need Baidu's servers).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {

    private final List<DrivingRouteLine> mRouteLines;

    DrivingRouteResult(ERRORNO error, List<DrivingRouteLine> routeLines) {
        super(error);
        mRouteLines = routeLines;
    }

    /**
     * 路线列表，出错时为 null
     */
    public List<DrivingRouteLine> getRouteLines() {
        return mRouteLines;
    }
}
