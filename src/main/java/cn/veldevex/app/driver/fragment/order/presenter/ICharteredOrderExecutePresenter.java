package cn.veldevex.app.driver.fragment.order.presenter;

import cn.veldevex.app.driver.fragment.order.view.ICharteredOrderExecuteView;

/**
 * 包车业务逻辑接口
 */
public interface ICharteredOrderExecutePresenter extends IBasePresenter<ICharteredOrderExecuteView> {

    /**
     * 获取订单最新的账单
     *
     * @param orderId     订单号
     * @param waitingTime 等待时长
     */
    void getOrderCostDetail(long orderId, int waitingTime);

    /**
     * 确认包车用车时间
     *
     * @param orderId 订单号
     */
    void charteredHandleOrder(long orderId);

    /**
     * 确认到达【开始等待】
     *
     * @param orderId 订单号
     */
    void charteredArrivedStart(long orderId);

    /**
     * 开始用车
     *
     * @param orderId 订单号
     */
    void charteredGotoEnd(long orderId);

    /**
     * 用车结束
     *
     * @param orderId 订单号
     */
    void charteredArrivedEnd(long orderId);
}
