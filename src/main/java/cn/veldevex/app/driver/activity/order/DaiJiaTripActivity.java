package cn.veldevex.app.driver.activity.order;

import android.os.Bundle;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.event.LocToggleEvent;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.greendao.NewOwner;
import cn.veldevex.app.driver.map.utils.AddressMarker;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import com.baidu.mapapi.model.LatLng;

/**
 * 代驾行程页的基类：订单只有 NewOrder 一种
 */
public abstract class DaiJiaTripActivity extends BaseTripActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //司机数据缺失时提示错误并退出登录
        if (getDriver() == null) {
            ToastUtils.error(getString(R.string.text_user_data_error));
            logout();
            finish();
            return;
        }

        //司机未上班时自动打开loc开关
        startLocServiceAlone();
    }

    private void startLocServiceAlone() {
        Driver driver = getDriver();
        if (driver != null && !driver.isWork()) {
            EventUtil.sendNormalEvent(new LocToggleEvent(true));
        }
    }

    private void stopLocServiceAlone() {
        Driver driver = getDriver();
        if (driver != null && !driver.isWork()) {
            EventUtil.sendNormalEvent(new LocToggleEvent(false));
        }
    }

    @Override
    public Driver getDriver() {
        return getDbHelper().getDriver();
    }

    @Override
    public void updateOrder(IOrder order) {
        if (order instanceof NewOrder) {
            getDbHelper().updateNewOrder((NewOrder) order);
        }
    }

    @Override
    public void deleteOrder(IOrder order) {
        if (order instanceof NewOrder) {
            getDbHelper().deleteNewOrderById(order.getIOrderId());
        }
    }

    @Override
    public void updateDriver(Driver driver) {
        if (driver != null) {
            getDbHelper().updateDriver(driver);
        }
    }

    public NewOrder getNewOrderById(long orderId) {
        return getDbHelper().getNewOrderById(orderId);
    }

    @Override
    public void validateOrder(final IOrder order) {
        NewOwner owner = null;
        if (order != null) {
            try {
                owner = order.getIOwner();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (order == null || owner == null) {
            showInfoDialog(getString(R.string.dialog_zebra_tip),
                    getString(R.string.toast_order_data_error),
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            deleteOrder(order);
                            toHomeActivity(true);
                        }
                    }, false);
        }
    }

    public AddressMarker drawStartMarker(IOrder order) {
        if (order == null) {
            return null;
        }
        return drawAddressMarker(new LatLng(order.getIStartLatitude(), order.getIStartLongitude()), order.getIStartAddress(), R.drawable.start_n);
    }

    public AddressMarker drawEndMarker(IOrder order) {
        if (order == null || !order.hasDestAddress()) {
            return null;
        }
        return drawAddressMarker(new LatLng(order.getIDestLatitude(), order.getIDestLongitude()), order.getIDestAddress(), R.drawable.end_n);
    }

    public void moveMapCameraToDriverPosition(NewOrder order) {
        LatLng driverPoint = getDriverCurrentPosition();
        //以司机当前位置为地图中心点，取不到时使用订单起点
        LatLng centerLatlng = driverPoint != null
                ? driverPoint
                : new LatLng(order.getIStartLatitude(), order.getIStartLongitude());
        moveMapCameraToLatLng(centerLatlng, 17.5F);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocServiceAlone();
    }

    @Override
    public int getDriverCarTypeImgResId() {
        return R.drawable.driver_pos_icon;
    }
}
