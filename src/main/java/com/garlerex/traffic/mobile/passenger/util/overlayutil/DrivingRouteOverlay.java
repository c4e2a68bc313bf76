package com.garlerex.traffic.mobile.passenger.util.overlayutil;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Driving route layer: draws a driving route with its start and terminal markers. Subclasses give the
 * marker icons; a null icon leaves that marker out.
 */
public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {
    private BaiduMap mBaiduMap;
    private DrivingRouteLine mRouteLine;
    private List<Overlay> mOverlayList = new ArrayList<>();

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine routeLine) {
        mRouteLine = routeLine;
    }

    /**
     * Start marker icon, null by default
     */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /**
     * Terminal marker icon, null by default
     */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    public void addToMap() {
        removeFromMap();
        BitmapDescriptor startMarker = getStartMarker();
        if (startMarker != null) {
            mOverlayList.add(mBaiduMap.addOverlay(new MarkerOptions().position(mRouteLine.getStarting().getLocation()).icon(startMarker).zIndex(10)));
        }
        BitmapDescriptor terminalMarker = getTerminalMarker();
        if (terminalMarker != null) {
            mOverlayList.add(mBaiduMap.addOverlay(new MarkerOptions().position(mRouteLine.getTerminal().getLocation()).icon(terminalMarker).zIndex(10)));
        }
        mOverlayList.add(mBaiduMap.addOverlay(new PolylineOptions().points(getRoutePoints()).color(Color.argb(200, 58, 123, 236)).width(10)));
    }

    public void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /**
     * Zooms the map so that the whole route is in view
     */
    public void zoomToSpan() {
        List<LatLng> points = getRoutePoints();
        double minLat = points.get(0).latitude, maxLat = minLat;
        double minLng = points.get(0).longitude, maxLng = minLng;
        for (LatLng point : points) {
            minLat = Math.min(minLat, point.latitude);
            maxLat = Math.max(maxLat, point.latitude);
            minLng = Math.min(minLng, point.longitude);
            maxLng = Math.max(maxLng, point.longitude);
        }
        LatLng center = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
        double span = Math.max(maxLat - minLat, maxLng - minLng);
        float zoom = 18;
        if (span > 0) {
            // one zoom level halves the degrees in view; the screen shows a few tiles of 360/2^zoom
            zoom = (float) Math.floor(Math.log(360.0 / span) / Math.log(2)) + 1;
            zoom = Math.max(3, Math.min(19, zoom));
        }
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, zoom));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return mOverlayList.contains(marker);
    }

    // the steps' way points
    private List<LatLng> getRoutePoints() {
        List<LatLng> points = new ArrayList<>();
        for (DrivingRouteLine.DrivingStep step : mRouteLine.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
        return points;
    }
}
