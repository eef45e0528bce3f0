/*
 * Hosts a Baidu MapView and wraps the BaiduMap it owns with helpers that add markers, polylines
 * and info windows and move the camera. onCreateView applies a custom style file if one exists,
 * turns off rotation and tilt gestures, hides the zoom controls and wires the marker-click and
 * map-loaded listeners. Marker clicks go first to an optional external handler, then may open a
 * title info window and pan to the marker. Resume and pause are forwarded to the MapView.
 * onDestroyView destroys the MapView and nulls both map fields, so the helpers work only between
 * these two callbacks.
 */
package cn.veldevex.app.driver.map;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.veldevex.app.driver.commonlib.R;
import cn.veldevex.app.driver.commonlib.base.BaseFragment;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.map.listener.OnMapLoadedListener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.io.File;
import java.util.List;

public class CommonMapFragment extends BaseFragment {

    private static final String TAG = CommonMapFragment.class.getSimpleName();

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private InfoWindow mInfoWindow;
    /**
     * The load callback reads this when the event fires, so it can be set before or after
     * onCreateView.
     */
    private OnMapLoadedListener mOnMapLoadedListener;

    /**
     * When true, a clicked marker also pans the camera to it at the current zoom; defaults to
     * false.
     */
    private boolean mIsAnimToMarker;// 是否需要聚焦到当前标记
    /**
     * A layout button hidden on creation; callers reach it through getBtnInMap to show or use it.
     */
    private Button btn;

    BaiduMap.OnMapLoadedCallback mOnMapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
            if (mOnMapLoadedListener != null) {
                mOnMapLoadedListener.onMapLoaded();
            }

        }
    };

    BaiduMap.OnMarkerClickListener mOnMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // An external handler that returns true consumes the click, which skips both the info
            // window and the camera move.
            if (mOnExtMarkerClick != null && mOnExtMarkerClick.onExtMarkerClick(marker)) {
                // true to prevent
                return true;
            }

            // Only markers with a title get the default info window, and the window shows that
            // title.
            if (!TextUtils.isEmpty(marker.getTitle())) {
                showInfoWindow(marker);
            }

            if (mIsAnimToMarker) {
                animateCameraToLatLng(marker.getPosition());
            }

            // The click is always reported as handled, including for markers without a title.
            return true;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogHelper.d(TAG, "MapFragment onCreateView ...");
        // The style file is applied only if it exists on disk; otherwise the default map style
        // stays.
        String customConfigFilePath = AndyUtils.getCustomMapConfigFilePath(getBaseActivity());
        File customConfigFile = new File(customConfigFilePath);

        if (customConfigFile.exists()) {
            MapView.setCustomMapStylePath(customConfigFilePath);
        }

        View view = inflater.inflate(R.layout.base_map_fragment_layout, container);
        mMapView = (MapView) view.findViewById(R.id.map_view);
        btn=(Button) view.findViewById(R.id.btnInMap);
        btn.setVisibility(View.GONE);
        // mBaiduMap must be taken from the view before initMap, which configures it.
        mBaiduMap = mMapView.getMap();
        initMap();

        // The custom-style switch is a static MapView setting rather than a per-view one, so
        // onDestroyView turns it off again.
        MapView.setMapCustomEnable(true);

        return view;
    }

    /**
     * Registering both listeners here is what delivers marker clicks and the load event at all.
     */
    private void initMap() {
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false); // 禁止手势旋转地图
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false); // 禁止手势俯视地图

        mMapView.showZoomControls(false); // 隐藏缩放控件

        mBaiduMap.setOnMarkerClickListener(mOnMarkerClickListener);
        mBaiduMap.setOnMapLoadedCallback(mOnMapLoadedCallback);
        mBaiduMap.setBuildingsEnabled(false);// 不显示3D建筑物
    }

    /**
     * Overrides the per-gesture settings from initMap in one call; there is no null check, so the
     * map must still exist.
     */
    public void setAllGesturesEnabled(boolean enable) {
        mBaiduMap.getUiSettings().setAllGesturesEnabled(enable);
    }

    public void setOnMapLoadedListener(OnMapLoadedListener mOnMapLoadedListener) {
        this.mOnMapLoadedListener = mOnMapLoadedListener;
    }

    public void setIsAnimToMarker(boolean mIsAnimToMarker) {
        this.mIsAnimToMarker = mIsAnimToMarker;
    }

    public BaiduMap getBaiduMap() {
        return mBaiduMap;
    }

    public MapView getMapView() {
        return mMapView;
    }

    /**
     * Only the target moves; the zoom is copied from the current map status, so the scale stays
     * the same.
     */
    public void animateCameraToLatLng(LatLng latLng) {

        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(mBaiduMap.getMapStatus().zoom);
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(builder.build());
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * Moves the target and sets the given zoom level in a single animation.
     */
    public void animateCameraToLatLng(LatLng latLng, float zoom) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(zoom);
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(builder.build());
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * Removes every overlay on the map; it does nothing after onDestroyView.
     */
    public void mapClear() {
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
    }


    /**
     * The window is offset by minus the icon bitmap's height; for example, a 48-pixel-high icon
     * gives a yOffset of -48. The marker must have an icon.
     */
    public void showInfoWindow(View view, Marker marker) {
        if (mBaiduMap == null) {
            return;
        }
        // Only one info window is tracked: each call replaces mInfoWindow and the window shown.
        mInfoWindow = new InfoWindow(view, marker.getPosition(), -marker.getIcon().getBitmap().getHeight());
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    public void showInfoWindow(View view, Marker marker, int yOffset) {
        if (mBaiduMap == null) {
            return;
        }
        mInfoWindow = new InfoWindow(view, marker.getPosition(), yOffset);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * Builds the default title window used by marker clicks; it needs an attached activity for the
     * inflater and a marker with an icon.
     */
    public void showInfoWindow(Marker marker) {
        if (mBaiduMap == null) {
            return;
        }
        View view = getActivity().getLayoutInflater().inflate(R.layout.infowindow, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_infowindow_name);
        textView.setText(marker.getTitle());
        int y = marker.getIcon().getBitmap().getHeight();
        mInfoWindow = new InfoWindow(view, marker.getPosition(), -y);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * A bitmap-based window whose taps go to listener; yOffset is used exactly as given.
     */
    public void showInfoWindow(BitmapDescriptor bitmapDescriptor, Marker marker, int yOffset,
                               final InfoWindow.OnInfoWindowClickListener listener) {
        if (mBaiduMap == null) {
            return;
        }
        mInfoWindow = new InfoWindow(bitmapDescriptor, marker.getPosition(), yOffset, listener);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    public void hideInfoWindow() {
        if (mBaiduMap != null) {
            mBaiduMap.hideInfoWindow();
        }
    }

    /**
     * No null check, so calling this after onDestroyView fails; the result is cast to Marker, so
     * the options must build a marker.
     */
    public Marker addMarker(MarkerOptions options) {

        return (Marker) mBaiduMap.addOverlay(options);
    }

    /**
     * No null check; all options are added in one call and the created overlays are returned.
     */
    public List<Overlay> addMarkers(List<OverlayOptions> options) {

        return mBaiduMap.addOverlays(options);
    }

    /**
     * 构建线 覆盖物
     *
     * @param latlngs     多个经纬度 ，已经排好顺序
     * @param color       线的纹理图片资源id
     * @param width       线的宽度
     * @param dottedLine  是否点状线（虚线）
     * @return
     */
    public Polyline addPolyline(List<LatLng> latlngs, int color, int width, boolean dottedLine) {
        // A null or empty point list adds nothing and returns null; unlike the zIndex overload,
        // this one does not check the map itself.
        if (latlngs == null || latlngs.size() <= 0) {
            return null;
        }
        // color is used as a drawable resource id for the line texture, not as a colour value.
        OverlayOptions ooPolyline = new PolylineOptions().width(width).points(latlngs).dottedLine(dottedLine)
                .customTexture(BitmapDescriptorFactory.fromResource(color));
        return (Polyline) mBaiduMap.addOverlay(ooPolyline);
    }

    /**
     * 构建线 覆盖物
     *
     * @param latlngs     多个经纬度 ，已经排好顺序
     * @param color       线的纹理图片资源id
     * @param width       线的宽度
     * @param dottedLine  是否点状线（虚线）
     * @param zIndex      线的层级
     * @return
     */
    public Polyline addPolyline(List<LatLng> latlngs, int color, int width, boolean dottedLine, int zIndex) {
        if (mBaiduMap == null) {
            return null;
        }
        if (latlngs == null || latlngs.size() <= 0) {
            return null;
        }
        OverlayOptions ooPolyline = new PolylineOptions().width(width).points(latlngs).dottedLine(dottedLine)
                .customTexture(BitmapDescriptorFactory.fromResource(color)).zIndex(zIndex);
        return (Polyline) mBaiduMap.addOverlay(ooPolyline);
    }

    /**
     * 向地图，添加标记，可指定 标记的位置
     *
     * @param location 标记的经纬度
     * @param bitmap   ，标记点的图标
     * @param x        决定，标志在X轴的位置
     * @param y        决定，标志在y轴的位置
     * @return
     */
    public Marker addMarker(LatLng location, Bitmap bitmap, float x, float y) {
        // The anchor values place the icon relative to location; for example, (0.5, 1) puts the
        // icon's bottom centre on the point. Returns null for a null location or after
        // onDestroyView.
        MarkerOptions option = new MarkerOptions();
        if (location == null || mBaiduMap == null) {
            return null;
        }
        option.anchor(x, y);
        option.position(location);
        option.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        return (Marker) mBaiduMap.addOverlay(option);
    }

    /**
     * 向地图，添加标记，可指定 标记的位置
     *
     * @param location 标记的经纬度
     * @param view     ，标记点的显示view
     * @param x        决定，标志在X轴的位置
     * @param y        决定，标志在y轴的位置
     * @return
     */
    public Marker addMarker(LatLng location, View view, float x, float y) {
        MarkerOptions option = new MarkerOptions();
        if (location == null || mBaiduMap == null) {
            return null;
        }

        option.position(location);
        option.anchor(x, y);
        // Same checks and anchor rule as the Bitmap overload; here the icon is built from the
        // given view.
        option.icon(BitmapDescriptorFactory.fromView(view));

        return (Marker) mBaiduMap.addOverlay(option);
    }

    @Override
    public void onResume() {
        LogHelper.d(TAG, "MapFragment onResume ...");
        super.onResume();
        // The MapView has to follow the fragment's lifecycle, so resume and pause are forwarded
        // after the super call.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        LogHelper.d(TAG, "MapFragment onPause ...");

        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        LogHelper.d(TAG, "MapFragment onDestroyView ...");

        // Teardown order: turn off the static custom style, turn off my-location, destroy the
        // MapView, then null both fields so the helpers that check for null do nothing.
        MapView.setMapCustomEnable(false);
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
            mBaiduMap = null;
        }

        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroyView();
    }


    /**
     * Return true to consume a marker click and skip the fragment's default handling.
     */
    public interface OnExtMarkerClick {
        public boolean onExtMarkerClick(Marker marker);
    }

    /**
     * While this is null, every click gets the default handling.
     */
    private OnExtMarkerClick mOnExtMarkerClick = null;

    public void setmOnExtMarkerClick(OnExtMarkerClick mOnExtMarkerClick) {
        this.mOnExtMarkerClick = mOnExtMarkerClick;
    }

    public Button getBtnInMap() {
        return btn;
    }
}
