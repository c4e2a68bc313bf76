// Stand-in for the Baidu location SDK's BDLocation (the SDK needs its native service): one fix with its address.
package com.baidu.location;

public class BDLocation {

    double mLatitude;
    double mLongitude;
    float mRadius;
    float mDirection;
    String mProvince;
    String mCity;
    String mDistrict;
    String mLocationDescribe;

    BDLocation() {
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /**
     * 精度半径（米）
     */
    public float getRadius() {
        return mRadius;
    }

    /**
     * 方向（度）
     */
    public float getDirection() {
        return mDirection;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getLocationDescribe() {
        return mLocationDescribe;
    }
}
