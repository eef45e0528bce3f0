/*
 * Handles daiJiaOrder pushes by parsing the content and passing the order straight to
 * handleDaiJiaRealTimeOrderPush.
 */
package cn.veldevex.app.driver.service.push.wns.data;

import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.push.BaseWnsDataExecutor;
import cn.veldevex.app.driver.service.push.PushController;
import cn.veldevex.app.driver.utills.ParseUtil;

public class DaiJiaOrderDataExecutor extends BaseWnsDataExecutor {

    public DaiJiaOrderDataExecutor() {
    }

    private static final String DAIJIA_ORDER = "daiJiaOrder";

    @Override
    public boolean executorEvent(String ackInfo, String content) {
        if (DAIJIA_ORDER.equals(ackInfo)) {
            // Unlike the other order executors, no type or null check runs between parsing and
            // dispatch, so whatever the parser returns is handed on.
            NewOrder order = ParseUtil.parseDaiJiaOrderFromWNS(content);

            PushController.getController().handleDaiJiaRealTimeOrderPush(order);

            return true;
        }
        return false;
    }
}
