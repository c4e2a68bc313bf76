// Stand-in for the Baidu Map SDK's RoutePlanSearch (its searches need Baidu's servers): a driving search gives
// one straight line from A to B (great-circle distance in metres), delivered on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StubPlaces;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener mListener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    /**
     * Returns nothing, whereas the SDK's drivingSearch returns a boolean telling whether the
     * request was sent.
     */
    public void drivingSearch(DrivingRoutePlanOption option) {
        LatLng from = option.mFrom == null ? null : option.mFrom.mLocation;
        LatLng to = option.mTo == null ? null : option.mTo.mLocation;
        final DrivingRouteResult result;
        if (from == null || to == null) {
            // 起点或终点缺失
            result = new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        } else {
            int distance = (int) Math.round(StubPlaces.distance(from.latitude, from.longitude, to.latitude, to.longitude));
            List<DrivingRouteLine> lines = new ArrayList<>();
            lines.add(new DrivingRouteLine(from, to, distance));
            result = new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR, lines);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetDrivingRouteResult(result);
                }
            }
        });
    }
}
