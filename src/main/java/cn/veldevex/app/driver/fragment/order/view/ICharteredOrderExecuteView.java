package cn.veldevex.app.driver.fragment.order.view;

import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.model.CarBill;
import cn.veldevex.app.driver.model.OrderTripInfo;

/**
 * 包车订单执行的结果回调
 */
public interface ICharteredOrderExecuteView {

    void charteredHandleOrderSucceed();

    void charteredHandleOrderFail(int errorCode, String errorMsg);

    void charteredArrivedStartSucceed();

    void charteredArrivedStartFail(int errorCode, String errorMsg);

    void charteredGotoEndSucceed();

    void charteredGotoEndFail(int errorCode, String errorMsg);

    void charteredArrivedEndSucceed(CharteredOrder charteredOrder);

    void charteredArrivedEndFail(int errorCode, String errorMsg);

    void getCurrentCostSucceed(OrderTripInfo orderTripInfo);

    void getOrderCostDetailSucceed(CarBill carBill);

    void getOrderCostDetailFail(int errorCode, String errorMsg);
}
