package cn.veldevex.app.driver.fragment.order.presenter;

import cn.veldevex.app.driver.fragment.order.view.IOrderExecuteView;

/**
 * 订单执行业务逻辑接口
 */
public interface IOrderExecutePresenter extends IBasePresenter<IOrderExecuteView> {

    /**
     * 确认订单
     *
     * @param orderId 订单号
     */
    void handleOrder(long orderId, int waitingTime);

    /**
     * 确认到达
     *
     * @param orderId     订单号
     * @param waitingTime 等候时间
     */
    void arrivedStart(long orderId, int waitingTime);

    /**
     * 已接乘客 （代驾出发）
     *
     * @param orderId     订单号
     * @param waitingTime 等候时间
     */
    void gotoEnd(long orderId, int waitingTime);

    /**
     * 确认到达（结束等待操作）
     *
     * @param orderId     订单号
     * @param waitingTime 等候时间
     */
    void arrivedEnd(long orderId, int waitingTime);

    /**
     * 获取订单最新的账单
     *
     * @param orderId     订单号
     * @param waitingTime 等待时长
     */
    void getOrderCostDetail(long orderId, int waitingTime);

    /**
     * 获取行程中的实时花费
     *
     * @param orderId     订单号
     * @param waitingTime 等待时长
     */
    void getCurrentCost(long orderId, int waitingTime);
}
