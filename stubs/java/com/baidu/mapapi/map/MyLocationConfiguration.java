// Stand-in for the Baidu Map SDK's MyLocationConfiguration (the SDK's map engine can't run here): how the
// my-location layer is shown.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL, FOLLOWING
    }

    final LocationMode mLocationMode;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        mLocationMode = mode;
    }
}
