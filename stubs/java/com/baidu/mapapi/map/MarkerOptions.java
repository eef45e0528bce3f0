// Stand-in for the Baidu map SDK's MarkerOptions (not served).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private float mAnchorX = 0.5f;
    private float mAnchorY = 1f;
    private float mRotate;
    private int mZIndex;
    private String mTitle;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions anchor(float x, float y) {
        if (x >= 0 && x <= 1 && y >= 0 && y <= 1) {
            mAnchorX = x;
            mAnchorY = y;
        }
        return this;
    }

    public MarkerOptions rotate(float rotate) {
        mRotate = rotate % 360;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    @Override
    Overlay newOverlay() {
        if (mPosition == null) {
            throw new IllegalStateException("添加Marker时必须设置位置");
        }
        if (mIcon == null) {
            throw new IllegalStateException("添加Marker时必须设置图标");
        }
        Marker marker = new Marker(mPosition, mIcon, mRotate, mTitle);
        marker.mAnchorX = mAnchorX;
        marker.mAnchorY = mAnchorY;
        marker.mZIndex = mZIndex;
        return marker;
    }
}
