// Stand-in for the Baidu Map SDK's Overlay (the SDK's map engine can't run here): a thing on the map
// that can take itself off again.
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap mBaiduMap;

    Overlay() {
    }

    /**
     * 从地图上移除，已移除时什么也不做
     */
    public void remove() {
        if (mBaiduMap != null) {
            mBaiduMap.removeOverlay(this);
        }
    }
}
