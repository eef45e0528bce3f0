package cn.veldevex.app.driver.fragment.order.view;

import cn.veldevex.app.driver.model.CarBill;
import cn.veldevex.app.driver.model.OrderTripInfo;

/**
 * 网约车订单执行（到达上车点、接到乘客、到达目的地）的结果回调
 */
public interface IOrderExecuteView {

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
