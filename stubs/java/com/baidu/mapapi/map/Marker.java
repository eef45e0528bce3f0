// Stand-in for the Baidu map SDK's Marker (not served): an icon at a position on the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private float mRotate;
    private String mTitle;
    private Bundle mExtraInfo;
    float mAnchorX = 0.5f;
    float mAnchorY = 1f;

    Marker(LatLng position, BitmapDescriptor icon, float rotate, String title) {
        mPosition = position;
        mIcon = icon;
        mRotate = rotate;
        mTitle = title;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("Marker的位置不能为空");
        }
        mPosition = position;
    }

    public void setRotate(float rotate) {
        mRotate = rotate % 360;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public String getTitle() {
        return mTitle;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
    }
}
