/*
 * Base for the home screens. In onCreate it loads the driver, and if there is none it logs out and
 * closes the home activity. Subclasses get shared helpers: saving or deleting orders in the
 * database by concrete order type, ending an order's chat, clearing the broadcast order caches,
 * showing a single check-result dialog, and opening the check and trip screens. The host activity
 * is cast to HomeActivity, so these fragments must be hosted there.
 */
package cn.veldevex.app.driver.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.activity.HomeActivity;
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
import cn.veldevex.app.driver.im.IMClient;
import cn.veldevex.widgetlibrary.dialog.OneButtonInfoDialog;

public class BaseHomeFragment extends BaseFragment {

    Driver mDriver;
    HomeActivity mHomeActivity;
    private OneButtonInfoDialog mOneBtnDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast without a check, so hosting this fragment in any other activity throws
        // ClassCastException here.
        this.mHomeActivity = (HomeActivity) getActivity();
        mDriver = getDriver();
        // A missing driver logs the user out and closes the home activity rather than leaving the
        // screen without data.
        if (mDriver==null){
            handleDriverDataError();
        }
    }

    public void handleDriverDataError(){
        ToastUtils.error(getString(R.string.text_user_data_error));
        mHomeActivity.logout();
        mHomeActivity.finish();
    }

    /**
     * A null driver is ignored, so callers can pass a record that may be missing.
     */
    public void updateDriver(@Nullable Driver driver){
        if (driver==null)return;
        getDbHelper().updateDriver(driver);
    }

    public IOrder getCurrentOrder(){
        return getDbHelper().getCurrentOrder();
    }

    public boolean isOrderExecuted(IOrder order){
        // A null order counts as not executed, without asking the application.
        return order!=null&& BaseApplication.getInstance().isOrderExecuted(order);
    }

    // 结束当前的IM会话
    public void endIMChat(@Nullable IOrder order) {
        if (order!=null){
            String ownerChatId = order.getIOwnerChatId();
            IMClient.getInstance().endIMChat(ownerChatId);
        }
    }

    public void insertOrder(IOrder order){
        if(order == null) return;
        // Each order kind has its own table; an IOrder of any other type is ignored here, and the
        // same holds in deleteOrder.
        if(order instanceof NewOrder){
            NewOrder newOrder = (NewOrder) order;
            getDbHelper().insertNewOrder(newOrder);
        }else if(order instanceof CharteredOrder){
            CharteredOrder charteredOrder = (CharteredOrder) order;
            getDbHelper().insertChateredOrder(charteredOrder);
        }
    }

    public void deleteOrder(IOrder order){
        if(order==null) return;
        if(order instanceof NewOrder){
            getDbHelper().deleteNewOrderById(order.getIOrderId());
        }else if(order instanceof CharteredOrder){
            getDbHelper().deleteCharteredOrderById(order.getIOrderId());
        }
    }

    // 清空广播订单数据
    protected void removeBroadOrders(){
        BroadOrdersData.getInstance().clearAll();
        BroadGrabOrdersData.getInstance().clearAll();
    }

    // 显示排查结果弹框警告
    protected void showCheckDialog(String msg){
        // A dialog still on screen is dismissed before the field is replaced, so at most one check
        // dialog is visible at a time.
        if (mOneBtnDialog != null && mOneBtnDialog.isShowing()) {
            mOneBtnDialog.dismiss();
        }
        mOneBtnDialog = new OneButtonInfoDialog(getActivity(), msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOneBtnDialog.dismiss();
            }
        });
        if (!mOneBtnDialog.isShowing()){
            mOneBtnDialog.show();
        }
    }

    // 跳转到排查界面
    protected void toCheckPosActivity() {
        ARouterUtils.startActivity(getBaseActivity(),
                "/MenuSetting/CheckPosActivity",true,null,
                R.anim.slide_in_right,R.anim.slide_out_left);
    }

    protected void clearCacheLocationData() {
        getPreferenceHelper().clearBDLocationData();
    }

    // 跳转到行程页面
    protected void toTripActivity() {
        // Does nothing while the fragment is hidden or when there is no current order.
        if (!isVisible())return;
        IOrder order = getCurrentOrder();
        if(order==null) return;
        OrderUtils.redirectToTripActivity(getBaseActivity(),order);
    }
}
