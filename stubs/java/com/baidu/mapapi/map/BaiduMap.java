// Stand-in for the Baidu Map SDK's BaiduMap (the SDK's map engine can't run here): keeps the map state
// (status, overlays, info window, my-location data) and calls the touch listener.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the status, overlays and my-location data without drawing them, unlike the SDK, which
 * renders them; the marker click listener is stored but never called, while the SDK calls it when
 * a marker is tapped.
 */
public class BaiduMap {

    /**
     * 地图触摸监听
     */
    public interface OnMapTouchListener {
        void onTouch(MotionEvent motionEvent);
    }

    /**
     * Marker 点击监听
     */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mMapView;
    private MapStatus mMapStatus = new MapStatus(null, 12);
    private final List<Overlay> mOverlays = new ArrayList<>();
    private InfoWindow mInfoWindow;
    private boolean mMyLocationEnabled = false;
    private MyLocationData mMyLocationData;
    private MyLocationConfiguration mMyLocationConfiguration;
    private OnMapTouchListener mOnMapTouchListener;
    private OnMarkerClickListener mOnMarkerClickListener;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    public MapStatus getMapStatus() {
        return mMapStatus;
    }

    /**
     * Sets the new status at once, whereas the SDK animates the map towards it.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        mMapStatus = update.toStatus();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.mBaiduMap = this;
        mOverlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
        overlay.mBaiduMap = null;
    }

    /**
     * 清空所有覆盖物和信息窗
     */
    public void clear() {
        for (Overlay overlay : mOverlays) {
            overlay.mBaiduMap = null;
        }
        mOverlays.clear();
        hideInfoWindow();
    }

    /**
     * 信息窗的 View 作为 MapView 的子 View 居中显示
     */
    public void showInfoWindow(InfoWindow infoWindow) {
        hideInfoWindow();
        View view = infoWindow.mView;
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        // The window's LatLng is ignored here, whereas the SDK anchors the window at that point.
        view.setTranslationY(infoWindow.mYOffset);
        mMapView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mInfoWindow = infoWindow;
    }

    public void hideInfoWindow() {
        if (mInfoWindow != null) {
            mMapView.removeView(mInfoWindow.mView);
            mInfoWindow = null;
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    /**
     * 跟随模式下地图中心随定位移动
     */
    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
        if (mMyLocationEnabled && mMyLocationConfiguration != null
                && mMyLocationConfiguration.mLocationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            mMapStatus = new MapStatus(new LatLng(data.mLatitude, data.mLongitude), mMapStatus.zoom);
        }
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        mMyLocationConfiguration = configuration;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mOnMapTouchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    void dispatchTouch(MotionEvent event) {
        if (mOnMapTouchListener != null) {
            mOnMapTouchListener.onTouch(event);
        }
    }
}
