package cn.veldevex.app.driver.commonlib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.veldevex.app.driver.commonlib.R;
import cn.veldevex.app.driver.commonlib.utils.DensityUtil;
import cn.veldevex.app.driver.map.CommonMapFragment;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 地图上显示乘客头像的标注，可移动和旋转。
 */
public class MyMarker {

    private Marker mMarker;

    public MyMarker(Context context, CommonMapFragment mapFragment, LatLng latLng, String portrait) {
        CircularImageView view = new CircularImageView(context);
        int size = DensityUtil.dp2px(context, 36);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        view.setImageResource(R.drawable.user_head);
        // 缓存里已有头像时同步显示，否则先用默认头像
        if (!TextUtils.isEmpty(portrait)) {
            ImageLoader.getInstance().displayImage(portrait, view);
        }
        if (mapFragment != null) {
            mMarker = mapFragment.addMarker(latLng, view, 0.5f, 0.5f);
        }
    }

    public void setPosition(LatLng latLng) {
        if (mMarker != null && latLng != null) {
            mMarker.setPosition(latLng);
        }
    }

    public void setRotate(float rotate) {
        if (mMarker != null) {
            mMarker.setRotate(rotate);
        }
    }

    public void remove() {
        if (mMarker != null) {
            mMarker.remove();
            mMarker = null;
        }
    }
}
