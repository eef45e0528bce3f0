/*
 * Shared base for fragments shown while an order trip is in progress: it holds an optional
 * IOrderTripView listener, reads and writes orders and driver records through DBHelper, and opens
 * follow-up screens with order data packed into Intent extras. Every method here that opens a
 * screen or logs first checks isVisible() and silently does nothing otherwise, so calls made while
 * the fragment is hidden or detached are dropped. A success dialog can be shown with a two-second
 * auto-close; any earlier dialog and its pending close are cleared before a new one and again in
 * onDestroy. The API, database and preference helpers all come from the BaseApplication singleton.
 */
package cn.veldevex.app.driver.fragment.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.veldevex.app.driver.DriverApplication;
import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.activity.CharteredOrderDetailActivity;
import cn.veldevex.app.driver.activity.CharteredSettlementConfirmationActivity;
import cn.veldevex.app.driver.activity.DaiJiaSettlementConfirmationActivity;
import cn.veldevex.app.driver.activity.HomeActivity;
import cn.veldevex.app.driver.activity.OrderDetailActivity;
import cn.veldevex.app.driver.activity.SettlementConfirmationActivity;
import cn.veldevex.app.driver.activity.TaxiOrderDetailActivity;
import cn.veldevex.app.driver.activity.order.view.IOrderTripView;
import cn.veldevex.app.driver.commonlib.base.BaseActivity;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.base.BaseFragment;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.repo.DBHelper;
import cn.veldevex.app.driver.commonlib.repo.PreferenceHelper;
import cn.veldevex.app.driver.commonlib.retrofit.ServerApi;
import cn.veldevex.app.driver.commonlib.utils.UpLoadLogUtils;
import cn.veldevex.app.driver.commonlib.widget.SuccessDialog;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.im.IMClient;
import cn.veldevex.app.driver.model.CarBill;

/**
 * 订单行程进行中父级Fragment
 */
public class BaseTripFragment extends BaseFragment {

    /**
     * Set by attachOrderTripView and cleared by detachOrderTripView, which onDestroy also calls;
     * getOrderTripView returns null when nothing is attached, so callers must check.
     */
    private IOrderTripView mOrderTripView;

    /**
     * Dialog from the latest showSuccessDialog call, or null after dismissSuccessDialog closed a
     * showing one.
     */
    private SuccessDialog mSuccessDialog;

    // 用于延时关闭成功提示dialog，运行在主线程
    private Handler mDialogHandler = new Handler(Looper.getMainLooper());

    /**
     * 绑定订单行程监听
     *
     * @param orderTripView
     */
    public void attachOrderTripView(IOrderTripView orderTripView) {
        mOrderTripView = orderTripView;
    }

    /**
     * 解绑订单行程监听
     */
    public void detachOrderTripView() {
        mOrderTripView = null;
    }

    /**
     * 返回订单行程监听
     */
    public IOrderTripView getOrderTripView() {
        return mOrderTripView;
    }

    /**
     * 获取BaseActivity
     */
    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity)getActivity();
    }

    /**
     * 显示成功提示dialog，2秒后自动关闭
     *
     * @param content
     * @param listener
     */
    public void showSuccessDialog(String content, DialogInterface.OnDismissListener listener) {
        // Locks the class object, so the lock is shared by every BaseTripFragment instance;
        // dismissSuccessDialog takes the same lock, which Java allows again from inside here.
        synchronized (BaseTripFragment.class) {
            if (isVisible()) {
                // Closes any earlier dialog and clears its pending auto-close first, so an old
                // timer cannot shut this new dialog early.
                dismissSuccessDialog();
                mSuccessDialog = new SuccessDialog(getActivity());
                // Back and outside taps cannot close it, so it closes through the timer below or
                // dismissSuccessDialog.
                mSuccessDialog.setCanceledOnTouchOutside(false);
                mSuccessDialog.setCancelable(false);
                mSuccessDialog.setContent(content);
                mSuccessDialog.setOnDismissListener(listener);
                mSuccessDialog.show();
                // After 2000 ms on the main looper the dialog is closed with its animation; the
                // field is read when the runnable runs, so it acts on whichever dialog is current
                // then.
                mDialogHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the close if the fragment is no longer visible or the dialog is
                        // already gone.
                        if (isVisible() && mSuccessDialog != null && mSuccessDialog.isShowing()) {
                            mSuccessDialog.dismissWithAnimation();
                        }
                    }
                }, 2000);
            }
        }
    }

    /**
     * 添加司机日志
     *
     * @param driverStatus
     */
    public void addDriverLog(int driverStatus) {
        // Skipped when not visible, since the activity from getActivity() is passed along with the
        // three helpers.
        if (isVisible()) {
            UpLoadLogUtils.addDriverLog(driverStatus, getActivity(), getDbHelper(), getPreferenceHelper(), getApi());
        }
    }

    /**
     * 通过OrderId查询新订单
     *
     * @param orderId
     */
    public NewOrder getNewOrderById(long orderId) {
        return getDbHelper().getNewOrderById(orderId);
    }

    /**
     * 通过OrderId查询包车订单
     *
     * @param orderId
     */
    public CharteredOrder getCharteredOrderById(long orderId) {
        return getDbHelper().getCharterOrderById(orderId);
    }

    /**
     * 更新订单
     *
     * @param iOrder
     */
    public void updateOrder(IOrder iOrder) {
        // A null order, or one that is neither NewOrder nor CharteredOrder, is ignored without
        // error.
        if (iOrder == null) return;
        if (iOrder instanceof NewOrder) {
            NewOrder newOrder = (NewOrder) iOrder;
            getDbHelper().updateNewOrder(newOrder);
        } else if (iOrder instanceof CharteredOrder) {
            CharteredOrder charteredOrder = (CharteredOrder) iOrder;
            getDbHelper().updateCharteredOrder(charteredOrder);
        }
    }

    /**
     * Deletes by the order's id from the store for its concrete type; other IOrder types are
     * ignored, as in updateOrder.
     */
    public void deleteOrder(IOrder iOrder) {
        if (iOrder == null) return;
        if (iOrder instanceof NewOrder) {
            getDbHelper().deleteNewOrderById(iOrder.getIOrderId());
        } else if (iOrder instanceof CharteredOrder) {
            getDbHelper().deleteCharteredOrderById(iOrder.getIOrderId());
        }
    }

    /**
     * 结束聊天室
     */
    public void endChat(IOrder iOrder) {
        // Ends the IM chat named by the order's owner chat id; a null order does nothing.
        if (iOrder != null) {
            String ownerChatId = iOrder.getIOwnerChatId();
            IMClient.getInstance().endIMChat(ownerChatId);
        }
    }

    /**
     * 获取司机信息
     */
    @Override
    public Driver getDriver() {
        return getDbHelper().getDriver();
    }

    /**
     * 更新司机信息
     *
     * @param driver
     */
    public void updateDriver(Driver driver) {
        if (driver != null) {
            getDbHelper().updateDriver(driver);
        }
    }

    /**
     * Does nothing here; subclasses can override it to redraw for the order's current status.
     */
    public void refreshViewByStatus() {

    }

    /**
     * 跳转到首页
     */
    public void toHomeActivity() {
        // The slide transition is set on the host activity right after it starts HomeActivity.
        if (isVisible()) {
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            getBaseActivity().startActivity(intent);
            getBaseActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * 点开订单详情页面
     *
     * @param bill
     * @param order
     */
    public void toOrderDetailActivity(CarBill bill, IOrder order) {
        if (isVisible()) {
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("order", order);
            // order must not be null, because its owner is read to fill the "owner" extra; the
            // settlement screens below use the same three keys.
            bundle.putSerializable("owner", order.getIOwner());
            bundle.putSerializable("carBill", bill);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    /**
     * 点开出租车订单详情页面
     *
     * @param newOrder
     */
    public void toTaxiOrderDetailActivity(NewOrder newOrder) {
        if (isVisible()) {
            Intent intent = new Intent(getActivity(), TaxiOrderDetailActivity.class);
            Bundle bundle = new Bundle();
            // Only the order id, owner and dispatch fee are passed, not the serialized order.
            bundle.putLong("orderId", newOrder.getIOrderId());
            bundle.putSerializable("owner", newOrder.getOwner());
            bundle.putDouble("dispatchFee", newOrder.getDispatchFee());
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    /**
     * 打开结算确认页面
     *
     * @param bill
     * @param order
     */
    public void toSettlementConfirmationActivity(CarBill bill, IOrder order) {
        if (isVisible()) {
            Intent intent = new Intent(getActivity(), SettlementConfirmationActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("order", order);
            bundle.putSerializable("owner", order.getIOwner());
            bundle.putSerializable("carBill", bill);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    /**
     * 打开代驾结算确认界面
     *
     * @param bill
     * @param order
     */
    public void toDiaJiaSettlementConfirmationActivity(CarBill bill, IOrder order) {
        if (isVisible()) {
            Intent intent = new Intent(getActivity(), DaiJiaSettlementConfirmationActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("order", order);
            bundle.putSerializable("owner", order.getIOwner());
            bundle.putSerializable("carBill", bill);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    /**
     * 打开包车结算确认界面
     *
     * @param charteredOrder
     */
    public void toCharteredSettlementConfirmationActivity(CharteredOrder charteredOrder) {
        if (isVisible()) {
            Intent intent = new Intent(getActivity(), CharteredSettlementConfirmationActivity.class);
            Bundle bundle = new Bundle();
            // Chartered screens get the whole order under "charteredOrder" plus its owner, and no
            // bill.
            bundle.putSerializable("charteredOrder", charteredOrder);
            bundle.putSerializable("owner", charteredOrder.getIOwner());
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    /**
     * 跳转到包车详情页
     *
     * @param charteredOrder
     */
    public void toCharteredOrderDetailActivity(CharteredOrder charteredOrder) {
        if (isVisible()) {
            Intent intent = new Intent(getActivity(), CharteredOrderDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("charteredOrder", charteredOrder);
            bundle.putSerializable("owner", charteredOrder.getIOwner());
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        // The dialog and its timer are cleared before the base teardown, so no delayed close runs
        // on a destroyed fragment.
        dismissSuccessDialog();
        super.onDestroy();
        // Releases the trip listener so this fragment keeps no reference to it after destruction.
        detachOrderTripView();
        // Hands this destroyed fragment to the application's refWatcher.
        DriverApplication.getInstance().refWatcher.watch(this);
    }

    private void dismissSuccessDialog() {
        synchronized (BaseTripFragment.class) {
            // Passing null removes every pending message and runnable on this handler, which only
            // showSuccessDialog posts to.
            mDialogHandler.removeCallbacksAndMessages(null);
            // The field is nulled only if the dialog was still showing; a dialog already closed by
            // the timer stays referenced until the next call.
            if (mSuccessDialog != null && mSuccessDialog.isShowing()) {
                mSuccessDialog.dismiss();
                mSuccessDialog = null;
            }

        }
    }

    @Override
    public ServerApi getApi() {
        // Each helper getter asks the BaseApplication singleton on every call; nothing is cached
        // in this fragment.
        return BaseApplication.getInstance().getApi();
    }

    @Override
    public DBHelper getDbHelper() {
        return BaseApplication.getInstance().getDbHelper();
    }

    @Override
    public PreferenceHelper getPreferenceHelper() {
        return BaseApplication.getInstance().getPreferenceHelper();
    }
}
