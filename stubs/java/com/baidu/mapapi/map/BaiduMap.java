// Stand-in for the Baidu map SDK's BaiduMap (not served): keeps the overlays, the info window and
// the map status (target, zoom, padding) that the code sets; nothing is drawn.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mMapView;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Overlay> mOverlays = new ArrayList<>();
    private MapStatus mMapStatus = new MapStatus(null, 12f);
    private InfoWindow mInfoWindow;
    private OnMapLoadedCallback mOnMapLoadedCallback;
    private OnMarkerClickListener mOnMarkerClickListener;
    private boolean mLoaded;
    private boolean mPaused;
    private boolean mMyLocationEnabled;
    private boolean mBuildingsEnabled = true;
    private final int[] mPadding = new int[4];

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    void onLoaded() {
        if (!mLoaded) {
            mLoaded = true;
            if (mOnMapLoadedCallback != null) {
                mOnMapLoadedCallback.onMapLoaded();
            }
        }
    }

    void setPaused(boolean paused) {
        mPaused = paused;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        mBuildingsEnabled = enabled;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mOnMapLoadedCallback = callback;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.newOverlay();
        overlay.mMap = this;
        mOverlays.add(overlay);
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> overlays = new ArrayList<>();
        if (options != null) {
            for (OverlayOptions option : options) {
                overlays.add(addOverlay(option));
            }
        }
        return overlays;
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
    }

    public void clear() {
        for (Overlay overlay : mOverlays) {
            overlay.mMap = null;
        }
        mOverlays.clear();
        mInfoWindow = null;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        mInfoWindow = infoWindow;
    }

    public void hideInfoWindow() {
        mInfoWindow = null;
    }

    public MapStatus getMapStatus() {
        return mMapStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update != null) {
            mMapStatus = update.apply(mMapStatus, mMapView.getWidth() - mPadding[0] - mPadding[2],
                    mMapView.getHeight() - mPadding[1] - mPadding[3]);
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setViewPadding(int left, int top, int right, int bottom) {
        mPadding[0] = left;
        mPadding[1] = top;
        mPadding[2] = right;
        mPadding[3] = bottom;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        setViewPadding(left, top, right, bottom);
    }
}
