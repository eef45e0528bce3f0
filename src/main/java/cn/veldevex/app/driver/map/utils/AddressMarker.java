package cn.veldevex.app.driver.map.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import cn.veldevex.app.driver.map.CommonMapFragment;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * 地址标记（上车点、目的地等）：先设置位置、地址名称或标题、图标和附加信息，再调用 buildMarker 画到地图上。
 * 图标底部中点对准地址位置；没有单独设置标题时以地址名称作为标题，点击标记时显示在信息窗中。
 */
public class AddressMarker {

    private Context mContext;
    private CommonMapFragment mMapFragment;

    private LatLng mPosition;
    private String mAddressName;
    private String mTitle;
    private int mImageResId;
    private Bundle mBundle;

    private Marker aMarker;

    public AddressMarker(Context context, CommonMapFragment mapFragment) {
        this.mContext = context;
        this.mMapFragment = mapFragment;
    }

    public void position(LatLng position) {
        this.mPosition = position;
    }

    public void addressName(String addressName) {
        this.mAddressName = addressName;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void imageResource(int imageResId) {
        this.mImageResId = imageResId;
    }

    public void setBundle(Bundle bundle) {
        this.mBundle = bundle;
    }

    /**
     * 画到地图上；缺位置、图标或地图时不画，getaMarker 返回 null
     */
    public void buildMarker() {
        if (mMapFragment == null || mPosition == null || mImageResId <= 0) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), mImageResId);
        MarkerOptions options = new MarkerOptions()
                .position(mPosition)
                .icon(bitmap != null ? BitmapDescriptorFactory.fromBitmap(bitmap) : BitmapDescriptorFactory.fromResource(mImageResId))
                .anchor(0.5f, 1f)
                .title(!TextUtils.isEmpty(mTitle) ? mTitle : mAddressName);
        aMarker = mMapFragment.addMarker(options);
        if (aMarker != null && mBundle != null) {
            aMarker.setExtraInfo(mBundle);
        }
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public Marker getaMarker() {
        return aMarker;
    }
}
