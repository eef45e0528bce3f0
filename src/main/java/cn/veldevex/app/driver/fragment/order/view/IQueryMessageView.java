package cn.veldevex.app.driver.fragment.order.view;

import java.util.List;

import cn.veldevex.app.driver.greendao.SystemMessage;

/**
 * 系统消息查询的结果回调
 */
public interface IQueryMessageView {

    void queryMessageSuccess(List<SystemMessage> messages);

    void queryMessageFail(int errorCode, String errorMsg);
}
