// Stand-in for the Baidu Map SDK's MapStatusUpdate (the SDK's map engine can't run here): a change of centre and zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    private final LatLng mTarget;
    private final float mZoom;

    MapStatusUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }

    MapStatus toStatus() {
        return new MapStatus(mTarget, mZoom);
    }
}
