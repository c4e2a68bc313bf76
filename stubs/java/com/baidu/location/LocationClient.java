// Stand-in for the Baidu location SDK's LocationClient (the SDK needs its native service, a key and Baidu's
// servers): reads the phone's own last GPS fix every scan span and hands its listeners a BDLocation whose
// address comes from the nearest place of stubs/data/places.txt. No fix, no callback.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.StubPlaces;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();

    private final Runnable mLocateTask = new Runnable() {
        @Override
        public void run() {
            locate();
            // 间隔小于 1000ms 时只定位一次
            if (mOption.getScanSpan() >= 1000) {
                mHandler.postDelayed(this, mOption.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context;
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void start() {
        mHandler.removeCallbacks(mLocateTask);
        mHandler.post(mLocateTask);
    }

    public void stop() {
        mHandler.removeCallbacks(mLocateTask);
    }

    private void locate() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location fix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix == null) {
            return;
        }
        BDLocation location = new BDLocation();
        location.mLatitude = fix.getLatitude();
        location.mLongitude = fix.getLongitude();
        location.mRadius = fix.getAccuracy();
        location.mDirection = fix.getBearing();
        StubPlaces.Place place = StubPlaces.nearest(fix.getLatitude(), fix.getLongitude());
        if (place != null) {
            location.mProvince = place.province;
            location.mCity = place.city;
            location.mDistrict = place.district;
            location.mLocationDescribe = "在" + place.name + "附近";
        }
        for (BDLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
