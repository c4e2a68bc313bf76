// Stand-in for the Baidu Map SDK's LatLng (the SDK needs native libraries, a key and Baidu's servers): a plain point.
package com.baidu.mapapi.model;

/**
 * 经纬度坐标点
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
