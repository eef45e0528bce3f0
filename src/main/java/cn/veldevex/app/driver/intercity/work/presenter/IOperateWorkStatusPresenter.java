/*
 * Actions a driver screen calls to start or end work, query its status, and join or leave the
 * queue; results come back through the attached view.
 */
package cn.veldevex.app.driver.intercity.work.presenter;

import cn.veldevex.app.driver.intercity.work.view.IOperateWorkStatusView;

public interface IOperateWorkStatusPresenter extends IBasePresenter<IOperateWorkStatusView>{

    /**
     * 开始工作
     */
    void startWork();

    /**
     * 结束工作
     */
    void endWork();


    void queryWorkStatus();

    /**
     * 入队
     */
    void queueIn();

    /**
     * 取消排队
     */
    void queueCancel();

}
