// Stand-in for the Baidu Map SDK's MyLocationData (the SDK's map engine can't run here): the fix shown on the map.
package com.baidu.mapapi.map;

/**
 * The fix is kept in package-private fields, whereas the SDK's MyLocationData exposes its
 * latitude, longitude, accuracy and direction as public fields.
 */
public class MyLocationData {

    final float mAccuracy;
    final float mDirection;
    final double mLatitude;
    final double mLongitude;

    private MyLocationData(Builder builder) {
        mAccuracy = builder.mAccuracy;
        mDirection = builder.mDirection;
        mLatitude = builder.mLatitude;
        mLongitude = builder.mLongitude;
    }

    public static class Builder {

        private float mAccuracy;
        private float mDirection;
        private double mLatitude;
        private double mLongitude;

        public Builder accuracy(float accuracy) {
            mAccuracy = accuracy;
            return this;
        }

        public Builder direction(float direction) {
            mDirection = direction;
            return this;
        }

        public Builder latitude(double latitude) {
            mLatitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            mLongitude = longitude;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(this);
        }
    }
}
