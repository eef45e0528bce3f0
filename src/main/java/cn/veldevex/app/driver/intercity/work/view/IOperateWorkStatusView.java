package cn.veldevex.app.driver.intercity.work.view;

/**
 * The presenter calls these only while this view is attached. errorCode is the server's code, or
 * -1 when the request failed without a response. In queryWorkStatusSucceed, a status missing from
 * the response arrives as 0.
 */
public interface IOperateWorkStatusView {
    /**
     * 开始接单成功
     */
    void startWorkSucceed();

    /**
     * 开始接单失败
     */
    void startWorkFail(int errorCode, String msg);

    /**
     * 结束接单成功
     */
    void endWorkSucceed();

    /**
     * 结束接单失败
     */
    void endWorkFail(int errorCode, String msg);

    /**
     * 查询接单状态成功
     */
    void queryWorkStatusSucceed(int status, int queueStatus);

    /**
     * 查询接单状态失败
     */
    void queryWorkStatusFail(int errorCode, String msg);

    /**
     * 排队成功
     */
    void queueInSucceed();

    /**
     * 排队失败
     * @param errorCode
     * @param msg
     */
    void queueInFail(int errorCode, String msg);

    /**
     * 取消排队
     */
    void queueCancelSucceed();

    /**
     * 取消排队失败
     * @param errorCode
     * @param msg
     */
    void queueCancelFail(int errorCode, String msg);

}
