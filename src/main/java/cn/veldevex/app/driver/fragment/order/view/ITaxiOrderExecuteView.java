package cn.veldevex.app.driver.fragment.order.view;

import cn.veldevex.app.driver.model.OrderTripInfo;

/**
 * 出租车订单执行（到达、开始行程、结束行程）的结果回调
 */
public interface ITaxiOrderExecuteView {

    void getCurrentCostSucceed(OrderTripInfo orderTripInfo);

    void arrivedStartSucceed();

    void arrivedStartFail(int errorCode, String errorMsg);

    void startOrderSucceed();

    void startOrderFail(int errorCode, String errorMsg);

    void handleOrderSucceed();

    void handleOrderFail(int errorCode, String errorMsg);
}
