package cn.veldevex.app.driver.commonlib.location;

import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

/**
 * 单次定位：用百度定位取一次当前位置，结果通过 RequestLocationCallback 返回
 */
public class LocationHelper {

    private static volatile LocationHelper instance;

    public interface RequestLocationCallback {
        void onSuccess(LatLng latLng);

        void onFail();
    }

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    public void requestLocation(final RequestLocationCallback callback) {
        final LocationClient client;
        try {
            LocationClient.setAgreePrivacy(true);
            client = new LocationClient(BaseApplication.getInstance().getApplicationContext());
        } catch (Exception e) {
            LogHelper.e("LocationHelper", "requestLocation: " + e.getMessage());
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // 只定位一次
        option.setScanSpan(0);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                client.unRegisterLocationListener(this);
                client.stop();
                if (callback == null) {
                    return;
                }
                if (bdLocation != null && (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                        || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
                        || bdLocation.getLocType() == BDLocation.TypeOffLineLocation)) {
                    callback.onSuccess(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                } else {
                    callback.onFail();
                }
            }
        });
        client.start();
    }
}
