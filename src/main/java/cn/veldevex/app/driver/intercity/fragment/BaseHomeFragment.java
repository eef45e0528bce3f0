/*
 * Shared base for the intercity home fragments: on creation it binds to the hosting
 * IntercityHomeActivity and loads the cached Driver. Order storage, lookup and deletion go through
 * the database helper, chosen by the order's concrete type. If no driver record exists, it shows
 * an error toast, logs out and closes the activity. It also clears the broadcast order caches,
 * keeps at most one info dialog on screen, and opens the position-check and trip screens.
 */
package cn.veldevex.app.driver.intercity.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.base.BaseFragment;
import cn.veldevex.app.driver.commonlib.constant.BroadGrabOrdersData;
import cn.veldevex.app.driver.commonlib.constant.BroadOrdersData;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.utils.ARouterUtils;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.intercity.R;
import cn.veldevex.app.driver.intercity.activity.IntercityHomeActivity;
import cn.veldevex.widgetlibrary.dialog.OneButtonInfoDialog;

public class BaseHomeFragment extends BaseFragment {

    IntercityHomeActivity mHomeActivity;
    Driver mDriver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the host is an IntercityHomeActivity;
        // handleDriverDataError relies on it.
        mHomeActivity = (IntercityHomeActivity) getActivity();
        mDriver = getDriver();
        // Creation continues after this error path, so mDriver stays null for the rest of
        // onCreate.
        if (mDriver == null) {
            handleDriverDataError();
        }
    }

    public void handleDriverDataError() {
        ToastUtils.error(getString(R.string.text_user_data_error));
        mHomeActivity.logout();
        mHomeActivity.finish();
    }

    /**
     * A null driver is ignored rather than written.
     */
    public void updateDriver(Driver driver) {
        if (driver == null) {
            return;
        }
        getDbHelper().updateDriver(driver);
    }

    public IOrder getCurrentOrder() {
        return getDbHelper().getCurrentOrder();
    }

    /**
     * Null short-circuits to false before the application-wide check runs.
     */
    public boolean isOrderExecuted(IOrder order) {
        return order != null && BaseApplication.getInstance().isOrderExecuted(order);
    }

    /**
     * Only NewOrder and CharteredOrder are stored; any other IOrder type is silently dropped.
     */
    public void insertOrder(IOrder o) {
        if (o == null) {
            return;
        }
        if (o instanceof NewOrder) {
            NewOrder order = (NewOrder) o;
            getDbHelper().insertNewOrder(order);
        }
        else if (o instanceof CharteredOrder) {
            CharteredOrder order = (CharteredOrder) o;
            getDbHelper().insertChateredOrder(order);
        }
    }

    /**
     * Deletes by id from the table that matches the concrete type; other types are ignored.
     */
    public void deleteOrder(IOrder o) {
        if (o == null) {
            return;
        }
        if (o instanceof NewOrder) {
            getDbHelper().deleteNewOrderById(o.getIOrderId());
        }
        else if (o instanceof CharteredOrder) {
            getDbHelper().deleteCharteredOrderById(o.getIOrderId());
        }
    }

    /**
     * Empties both the broadcast order list and the broadcast grab-order list.
     */
    protected void removeBroadOrders() {
        BroadOrdersData.getInstance().clearAll();
        BroadGrabOrdersData.getInstance().clearAll();
    }

    private OneButtonInfoDialog mOneBtnDialog;
    /**
     * Any dialog still showing is dismissed first, so at most one of these dialogs is on screen.
     * The click handler dismisses whatever the field holds when the click happens.
     */
    protected void showCheckDialog(String message) {
        if (mOneBtnDialog != null && mOneBtnDialog.isShowing()) {
            mOneBtnDialog.dismiss();
        }
        mOneBtnDialog = new OneButtonInfoDialog(getActivity(), message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOneBtnDialog.dismiss();
            }
        });
        if (!mOneBtnDialog.isShowing()) {
            mOneBtnDialog.show();
        }
    }

    public void toCheckPosActivity() {
        ARouterUtils.startActivity(getBaseActivity(), "/MenuSetting/CheckPosActivity", true, null,
                R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void clearCacheLocationData() {
        getPreferenceHelper().clearBDLocationData();
    }


    //去往行程界面
    protected void toTripActivity() {
        // Does nothing when the fragment is not visible or there is no current order.
        if (isVisible()) {
            IOrder order = getCurrentOrder();
            if (order != null) {
                OrderUtils.redirectToTripActivity(getBaseActivity(), order);
            }
        }
    }

}
