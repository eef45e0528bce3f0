/*
 * Handles push messages tagged "intercityOrder": the payload is parsed into an IntercityOrder,
 * wrapped in a type-10001 InterCityOrderMsg and queued through InterCityPushController for the
 * processor thread, while other tags are declined with false.
 */
package cn.veldevex.app.driver.intercity.push;

import android.text.TextUtils;
import android.util.Log;

import cn.veldevex.app.driver.commonlib.model.IntercityOrder;
import cn.veldevex.app.driver.intercity.util.IntercityParseUtil;
import cn.veldevex.app.driver.push.BaseWnsDataExecutor;

/**
 * 班车通道
 *
 */
public class InterCityOrderExecutor extends BaseWnsDataExecutor {

    private static final String TAG = InterCityOrderExecutor.class.getSimpleName();

    private static final String MSGTAG_INTERCITY_ORDER = "intercityOrder";

    @Override
    public boolean executorEvent(String msgTag, String message) {
        if (TextUtils.equals(msgTag, MSGTAG_INTERCITY_ORDER)) {
            try {
                // Parsing runs before the message is built, so a payload that fails to parse is
                // only logged and nothing is queued.
                IntercityOrder order = IntercityParseUtil.parseInterCityOrder(message);
                // 10001: flowline order message type
                InterCityOrderMsg orderMsg = new InterCityOrderMsg(10001, order);
                InterCityPushController.getController().addMsg(orderMsg);
            } catch (Exception e) {
                Log.e("zhangn", "InterCityWnsPushService : handleFlowlineOrderPush==>" + e.getMessage());
            }

            // The tag is reported as handled even after a parse or queue failure, so the failed
            // message is dropped rather than offered to other executors.
            return true;
        }
        return false;
    }
}
