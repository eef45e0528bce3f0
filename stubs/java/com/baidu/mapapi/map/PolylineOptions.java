// Stand-in for the Baidu map SDK's PolylineOptions (not served).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {

    private List<LatLng> mPoints;
    private int mWidth = 5;
    private boolean mDottedLine;
    private BitmapDescriptor mTexture;
    private int mZIndex;

    public PolylineOptions width(int width) {
        if (width > 0) {
            mWidth = width;
        }
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        if (points == null || points.contains(null)) {
            throw new IllegalArgumentException("折线的点不能为空");
        }
        mPoints = new ArrayList<>(points);
        return this;
    }

    public PolylineOptions dottedLine(boolean dottedLine) {
        mDottedLine = dottedLine;
        return this;
    }

    public PolylineOptions customTexture(BitmapDescriptor texture) {
        mTexture = texture;
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        mZIndex = zIndex;
        return this;
    }

    @Override
    Overlay newOverlay() {
        if (mPoints == null) {
            throw new IllegalStateException("添加折线时必须设置点");
        }
        Polyline polyline = new Polyline(mPoints, mWidth, mDottedLine, mTexture);
        polyline.mZIndex = mZIndex;
        return polyline;
    }
}
