/*
 * Supplies taxi orders and hooks for the taxi trip screen. createPushOrder parses a flat taxi JSON
 * literal and stamps an appointed time and status 10 on it. startExecutingOrder stores the order,
 * removes it from the broadcast list and hands it to OrderManager's appointment path. Cancellation
 * rewrites the order and sends it through the same taxi push handler as new orders. The assign
 * step is switched off, and setMockPresenterImplByReflect replaces a TaxiOrderTripFragment's
 * presenter with the instance that createPresenterImpl returns.
 */
package mock.bmkp.app.mockorder.provider;

import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.constant.BroadOrdersData;
import cn.veldevex.app.driver.fragment.order.BaseTripFragment;
import cn.veldevex.app.driver.fragment.order.TaxiOrderTripFragment;
import cn.veldevex.app.driver.fragment.order.view.ITaxiOrderExecuteView;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.service.push.PushController;
import cn.veldevex.app.driver.service.push.order.OrderManager;
import cn.veldevex.app.driver.utills.ParseUtil;

import java.lang.reflect.Field;

import mock.bmkp.app.mockorder.Mock_TaxiOrderExecutePresenterImpl;

public class TaxiOrderProvider extends AbsOrderProvider {

    @Override
    public void sendPushNewOrder(NewOrder order) {
        PushController.getController().handleTaxiRealTimeOrderPush(order);
    }

    @Override
    protected void initOrderAttrs(NewOrder order) {
        super.initOrderAttrs(order);
        // The appointed time is six hours ahead: 6 * 60 * 60 * 1000 = 21,600,000 ms is added to
        // the current time. That int product fits within int range before it is widened for the
        // long addition.
        order.setAppointedTime(System.currentTimeMillis() + 6 * 60 * 60 * 1000);
        // Set after super, so it overrides whatever the parent or the parser stored.
        order.setStatus(10);
    }

    @Override
    public void startExecutingOrder(NewOrder order) {

        BaseApplication.getInstance().getDbHelper().insertOrUpdateNewOrder(order);

        BroadOrdersData.getInstance().remove(order);

        OrderManager.getInstance().handleAppointOrderExecuting(order, true);
    }

    @Override
    public NewOrder createPushOrder() {
        // Goes through parseTaxiOrderFromWNS because this literal has the taxi fields, such as
        // broadcastTime, dispatchFee and taximeterFee, at top level rather than under seqOrder.
        NewOrder order = ParseUtil.parseTaxiOrderFromWNS("{\n" +
                "            \"actualPassengerName\": \"示例乘客\",\n" +
                "            \"actualPassengerPhone\": \"13800000004\",\n" +
                "            \"additionalFee\": 0.0,\n" +
                "            \"appointDriverPhone\": \"\",\n" +
                "            \"broadcastTime\": 1525158780486,\n" +
                "            \"bussId\": 111167,\n" +
                "            \"createTime\": 1525158780049,\n" +
                "            \"customerEvaStatus\": 0,\n" +
                "            \"customerPid\": \"73181254059032705\",\n" +
                "            \"deduction\": 0.0,\n" +
                "            \"destAddress\": \"万科魅力之城@@江夏区高新四路1号(高新四路和光谷一路交汇处)\",\n" +
                "            \"destLatitude\": 30.45304766434131,\n" +
                "            \"destLongtitude\": 114.44547839269153,\n" +
                "            \"discount\": 0.0,\n" +
                "            \"dispatchFee\": 0.0,\n" +
                "            \"distanceCost\": 0.0,\n" +
                "            \"driverEvaStatus\": 0,\n" +
                "            \"estCost\": 0.0,\n" +
                "            \"exceedTime\": 0.0,\n" +
                "            \"freeWaitingTime\": 3,\n" +
                "            \"id\": 3871929234712576,\n" +
                "            \"loadDistance\": 4.76,\n" +
                "            \"loadFee\": 0.0,\n" +
                "            \"orderMode\": 0,\n" +
                "            \"orderType\": 3,\n" +
                "            \"otherFee\": 0.0,\n" +
                "            \"ownerPhone\": \"13800000004\",\n" +
                "            \"payable\": 0.0,\n" +
                "            \"paymentStatus\": 0,\n" +
                "            \"penaltyFee\": 0.0,\n" +
                "            \"personNum\": 0,\n" +
                "            \"recvName\": \"\",\n" +
                "            \"recvPhone\": \"\",\n" +
                "            \"remark\": \"\",\n" +
                "            \"startAddress\": \"现代光谷世贸中心@@江夏区光谷大道70号\",\n" +
                "            \"startCost\": 0.0,\n" +
                "            \"startLatitude\": 30.478719863293428,\n" +
                "            \"startLongtitude\": 114.42755099999987,\n" +
                "            \"status\": 10,\n" +
                "            \"taximeterFee\": 0.0,\n" +
                "            \"timeCost\": 14.8,\n" +
                "            \"timeFee\": 0.0,\n" +
                "            \"totalCost\": 0.0,\n" +
                "            \"type\": 4,\n" +
                "            \"updateTime\": 1525158780000,\n" +
                "            \"valuationType\": 1,\n" +
                "            \"waitFee\": 0.0,\n" +
                "            \"dispatchFee\": 0.0\n" +
                "        }");
        initOrderAttrs(order);
        return order;
    }

    @Deprecated
    @Override
    public NewOrder createAssignOrder() {
        // Always returns null. hasAssignState reports false for this provider, so a caller must
        // either check that flag or handle the null.
        return null;
    }

    @Override
    public boolean hasAssignState() {
        return false;
    }

    @Override
    public NewOrder createOrderDetail() {
        NewOrder order = super.createOrderDetail();
        // The handle time is one second ahead of the clock, as in the grab provider, with the
        // status set to 20 instead of 2.
        order.setHandleTime(System.currentTimeMillis() + 1000);
        order.setStatus(20);
        return order;
    }

    @Override
    public void startPushCancelOrder(NewOrder order) {
        // The cancel push carries the current driver's phone, read from the local database, and
        // status -20, which isCancelState below counts as cancelled. It then goes through the same
        // taxi handler as a new order.
        order.setWalkerPhone(BaseApplication.getInstance().getDbHelper().getDriver().getPhone());
        order.setStatus(-20);
        PushController.getController().handleTaxiRealTimeOrderPush(order);
    }


    @Override
    protected Object createPresenterImpl() {
        // Each call builds a new presenter instance, so every fragment passed to
        // setMockPresenterImplByReflect gets its own.
        return new Mock_TaxiOrderExecutePresenterImpl();
    }


    /**
     * 通过反射的方式，将 fragment 中的 mTaxiOrderExecutePresenter 替换为模拟实现
     */
    @Override
    public void setMockPresenterImplByReflect(BaseTripFragment fragment) throws Exception {
        // Fragments of any other type are left untouched, and no exception is raised.
        if (fragment instanceof TaxiOrderTripFragment) {

            // getDeclaredField searches only the fields declared on the fragment's runtime class
            // itself, not its superclasses. If the field is not declared there,
            // NoSuchFieldException propagates to the caller.
            Field field = ((TaxiOrderTripFragment) fragment).getClass().getDeclaredField("mTaxiOrderExecutePresenter");
            field.setAccessible(true);

            //实例化  模拟 mTaxiOrderExecutePresenterImpl
            Mock_TaxiOrderExecutePresenterImpl Mock_TaxiOrderExecutePresenterImpl = (Mock_TaxiOrderExecutePresenterImpl) createPresenterImpl();

            //设置 fragment 中的 mTaxiOrderExecutePresenter 。。
            Mock_TaxiOrderExecutePresenterImpl.viewAttach((ITaxiOrderExecuteView) fragment);
            // The presenter is attached to the fragment as its view before it is written into the
            // field, so the fragment never receives a presenter without a view.
            field.set(fragment, Mock_TaxiOrderExecutePresenterImpl);
        }
    }

    @Override
    public boolean isCancelState(int curOrderState) {
        // Only -10, -20 and -30 count: isCancelState(-20) is true, while isCancelState(20), the
        // detail status, is false.
        return curOrderState == -10 || curOrderState == -20
                || curOrderState == -30;
    }
}
