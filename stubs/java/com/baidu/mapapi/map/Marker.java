// Stand-in for the Baidu Map SDK's Marker (the SDK's map engine can't run here): a point with an icon.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private final LatLng mPosition;
    final BitmapDescriptor mIcon;
    final int mZIndex;
    final boolean mDraggable;

    Marker(LatLng position, BitmapDescriptor icon, int zIndex, boolean draggable) {
        mPosition = position;
        mIcon = icon;
        mZIndex = zIndex;
        mDraggable = draggable;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
