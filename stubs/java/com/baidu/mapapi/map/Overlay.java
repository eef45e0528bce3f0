// Stand-in for the Baidu map SDK's Overlay (not served): something placed on a BaiduMap.
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap mMap;
    int mZIndex;

    Overlay() {
    }

    public void remove() {
        if (mMap != null) {
            mMap.removeOverlay(this);
            mMap = null;
        }
    }
}
