package cn.veldevex.app.driver.fragment.order.presenter;

import cn.veldevex.app.driver.fragment.order.view.ITaxiOrderExecuteView;

/**
 * 打车相关业务逻辑处理接口
 */
public interface ITaxiOrderExecutePresenter extends IBasePresenter<ITaxiOrderExecuteView> {

    /**
     * 确认订单
     *
     * @param orderId 订单号
     */
    void handleOrder(long orderId);

    /**
     * 确认到达
     *
     * @param orderId 订单号
     * @param time    抢单时间
     */
    void arrivedStart(long orderId, String time);

    /**
     * 已接乘客
     *
     * @param orderId 订单号
     * @param time    打车开始时间
     */
    void startOrder(long orderId, String time);

    /**
     * 获取当前订单费用
     *
     * @param orderId 订单号
     */
    void getCurrentCost(long orderId);
}
