package cn.veldevex.app.driver.fragment.order.view;

/**
 * 出车/收车、车辆状态与健康码查询的结果回调
 */
public interface IUpdateWorkStatusView {

    void updateWorkStatusSucceed(int workStatus);

    void updateWorkStatusFail(int workStatus, int errorCode, String errorMsg);

    void queryCarStatusSucceed(int status, String msg);

    void queryCarStatusFail(int errorCode, String msg);

    void queryCovid_19Succeed(boolean isCovid_19);

    void queryCovid_19Fail();
}
