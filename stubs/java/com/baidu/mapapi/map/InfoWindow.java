// Stand-in for the Baidu map SDK's InfoWindow (not served): a view or image shown above a point.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    private final View mView;
    private final BitmapDescriptor mBitmapDescriptor;
    private final LatLng mPosition;
    private final int mYOffset;
    private final OnInfoWindowClickListener mListener;

    public InfoWindow(View view, LatLng position, int yOffset) {
        mView = view;
        mBitmapDescriptor = null;
        mPosition = position;
        mYOffset = yOffset;
        mListener = null;
    }

    public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        mView = null;
        mBitmapDescriptor = bitmapDescriptor;
        mPosition = position;
        mYOffset = yOffset;
        mListener = listener;
    }
}
