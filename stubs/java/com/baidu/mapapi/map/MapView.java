// Stand-in for the Baidu map SDK's MapView (not served; the real one renders map tiles through
// native code). A plain View that holds one BaiduMap (its overlays and status) and reports the
// map as loaded once the view is attached to a window.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;

public class MapView extends View {

    private static String sCustomMapStylePath;
    private static boolean sMapCustomEnable;

    private final BaiduMap mMap = new BaiduMap(this);
    private boolean mZoomControlsShown = true;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (SDKInitializer.getContext() == null) {
            SDKInitializer.initialize(context);
        }
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void showZoomControls(boolean show) {
        mZoomControlsShown = show;
    }

    public static void setCustomMapStylePath(String path) {
        sCustomMapStylePath = path;
    }

    public static void setMapCustomEnable(boolean enable) {
        sMapCustomEnable = enable;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                mMap.onLoaded();
            }
        });
    }

    public void onResume() {
        mMap.setPaused(false);
    }

    public void onPause() {
        mMap.setPaused(true);
    }

    public void onDestroy() {
        mMap.clear();
        mMap.setPaused(true);
    }
}
