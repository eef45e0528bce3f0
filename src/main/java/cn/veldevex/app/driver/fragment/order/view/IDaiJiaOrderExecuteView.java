package cn.veldevex.app.driver.fragment.order.view;

import cn.veldevex.app.driver.model.CarBill;
import cn.veldevex.app.driver.model.OrderTripInfo;

/**
 * 代驾订单执行（到达、开始代驾、结束代驾）的结果回调
 */
public interface IDaiJiaOrderExecuteView {

    void handleOrderSucceed();

    void handleOrderFail(int errorCode, String errorMsg);

    void arrivedStartSucceed();

    void arrivedStartFail(int errorCode, String errorMsg);

    void gotoEndSucceed();

    void gotoEndFail(int errorCode, String errorMsg);

    void arrivedEndSucceed(CarBill carBill);

    void arrivedEndFail(int errorCode, String errorMsg);

    void getCurrentCostSucceed(OrderTripInfo orderTripInfo);

    void getOrderCostDetailSucceed(CarBill carBill);

    void getOrderCostDetailFail(int errorCode, String errorMsg);
}
