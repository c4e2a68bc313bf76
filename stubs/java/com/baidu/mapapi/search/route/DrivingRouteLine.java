// Stand-in for the Baidu Map SDK's DrivingRouteLine (its searches need Baidu's servers): one line from the
// start to the end, in a single step through both points.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteLine {

    /**
     * 路线中的一段
     */
    public static class DrivingStep {

        private final List<LatLng> mWayPoints;

        DrivingStep(List<LatLng> wayPoints) {
            mWayPoints = wayPoints;
        }

        public List<LatLng> getWayPoints() {
            return mWayPoints;
        }
    }

    private final RouteNode mStarting;
    private final RouteNode mTerminal;
    private final int mDistance;
    private final List<DrivingStep> mSteps = new ArrayList<>();

    DrivingRouteLine(LatLng from, LatLng to, int distance) {
        mStarting = new RouteNode(from);
        mTerminal = new RouteNode(to);
        mDistance = distance;
        List<LatLng> wayPoints = new ArrayList<>();
        wayPoints.add(from);
        wayPoints.add(to);
        mSteps.add(new DrivingStep(wayPoints));
    }

    /**
     * 距离（米）
     */
    public int getDistance() {
        return mDistance;
    }

    public RouteNode getStarting() {
        return mStarting;
    }

    public RouteNode getTerminal() {
        return mTerminal;
    }

    public List<DrivingStep> getAllStep() {
        return mSteps;
    }
}
