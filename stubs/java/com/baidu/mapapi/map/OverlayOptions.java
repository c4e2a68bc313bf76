// Stand-in for the Baidu Map SDK's OverlayOptions (the SDK's map engine can't run here): builds an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    OverlayOptions() {
    }

    abstract Overlay createOverlay();
}
