// Stand-in for the Baidu map SDK's Polyline (not served): a line through points on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {

    private final List<LatLng> mPoints;
    private final int mWidth;
    private final boolean mDottedLine;
    private final BitmapDescriptor mTexture;

    Polyline(List<LatLng> points, int width, boolean dottedLine, BitmapDescriptor texture) {
        mPoints = points;
        mWidth = width;
        mDottedLine = dottedLine;
        mTexture = texture;
    }
}
