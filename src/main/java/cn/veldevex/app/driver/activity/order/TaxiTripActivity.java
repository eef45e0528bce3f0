package cn.veldevex.app.driver.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.activity.CancelOrderActivity;
import cn.veldevex.app.driver.commonlib.event.LocToggleEvent;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.greendao.NewOwner;
import cn.veldevex.app.driver.im.IMClient;
import cn.veldevex.app.driver.map.utils.AddressMarker;
import cn.veldevex.widgetlibrary.customview.BadgeView;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import com.baidu.mapapi.model.LatLng;

public abstract class TaxiTripActivity extends BaseTripActivity {

    private BadgeView mIMUnreadBadge;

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
        if (!getDriver().isWork()) {
            EventUtil.sendNormalEvent(new LocToggleEvent(true));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //司机未上班时关闭onCreate打开的loc开关
        Driver driver = getDriver();
        if (driver != null && !driver.isWork()) {
            EventUtil.sendNormalEvent(new LocToggleEvent(false));
        }
    }

    @Override
    public Driver getDriver() {
        return getDbHelper().getDriver();
    }

    /**
     * 刷新IM消息未读数气泡
     *
     * @param order
     * @param targetView {@link BadgeView}气泡依附的具体控件
     */
    public void refreshIMUnreadMsgBadge(NewOrder order, View targetView) {
        if (order == null || targetView == null) {
            return;
        }
        NewOwner owner = null;
        try {
            owner = order.getOwner();
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.e("tag", "order.getOwner() return null!!");
        }
        if (owner == null) {
            return;
        }

        if (IMClient.getInstance().isLoginSucc()) {
            String chatId = owner.getChatId();
            IMClient.getInstance().cacheIMUseInfo(chatId);
            //目前未读消息红点仅区分有无
            setIMUnreadMsgBadge(targetView, IMClient.getInstance().getIMUnReadMsgNum(chatId) > 0);
        } else {
            setIMUnreadMsgBadge(targetView, false);
            IMClient.getInstance().login();
        }
    }

    /**
     * 设置IM未读消息Badge
     *
     * @param targetView
     * @param hasUnreadMsg
     */
    public void setIMUnreadMsgBadge(View targetView, boolean hasUnreadMsg) {
        if (hasUnreadMsg) {
            if (mIMUnreadBadge == null) {
                mIMUnreadBadge = new BadgeView(this).setTargetView(targetView).setEmptyBadge();
            } else {
                mIMUnreadBadge.setBadgeVisibility(true);
            }
        } else {
            if (mIMUnreadBadge != null) {
                mIMUnreadBadge.setBadgeVisibility(false);
            }
        }
    }

    @Override
    public void updateOrder(IOrder order) {
        if (order == null) {
            return;
        }

        if (order instanceof NewOrder) {
            NewOrder newOrder = (NewOrder) order;
            getDbHelper().updateNewOrder(newOrder);
        }
    }

    @Override
    public void deleteOrder(IOrder order) {
        if (order == null) {
            return;
        }

        if (order instanceof NewOrder) {
            NewOrder newOrder = (NewOrder) order;
            getDbHelper().deleteNewOrderById(newOrder.getIOrderId());
        }
    }

    @Override
    public void updateDriver(Driver driver) {
        if (driver != null) {
            getDbHelper().updateDriver(driver);
        }
    }

    public void deleteNewOrderById(long orderId) {
        getDbHelper().deleteNewOrderById(orderId);
    }

    public NewOrder getNewOrderById(long orderId) {
        return getDbHelper().getNewOrderById(orderId);
    }

    @Override
    public void validateOrder(final IOrder order) {
        boolean isValidate = true;
        NewOwner owner = null;
        if (order != null) {
            try {
                owner = order.getIOwner();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (order == null || owner == null) {
            isValidate = false;
        }
        if (!isValidate) {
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
        final int resId = R.drawable.start_n;
        return drawAddressMarker(new LatLng(order.getIStartLatitude(), order.getIStartLongitude()), order.getIStartAddress(), resId);
    }

    public AddressMarker drawEndMarker(IOrder order) {
        if (order == null) {
            return null;
        }
        LatLng latLng = null;
        if (order.hasDestAddress()) {
            latLng = new LatLng(order.getIDestLatitude(), order.getIDestLongitude());
            final int resId = R.drawable.end_n;
            return drawAddressMarker(latLng, order.getIDestAddress(), resId);
        } else {
            return null;
        }
    }

    public void cancelOrder(final NewOrder order) {
        if (order == null) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("orderId", order.getIOrderId());
        intent.setClass(this, CancelOrderActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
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
    public int getDriverCarTypeImgResId() {
        return R.drawable.driver_icon_taxi;
    }
}
