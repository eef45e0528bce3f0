/*
 * Handles order_broadcast_driver pushes with non-empty content. It decodes a NewOrder, copies its
 * orderId into its id, and posts a ComputeDistanceEvent carrying the order together with an
 * OrderBroadEvent for the same order.
 */
package cn.veldevex.app.driver.service.push.wns.data;

import android.text.TextUtils;

import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.event.ComputeDistanceEvent;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.push.BaseWnsDataExecutor;
import cn.veldevex.app.driver.service.push.event.OrderBroadEvent;

import com.google.gson.Gson;

public class OrderBroadCastExecutor extends BaseWnsDataExecutor {
    private static final String TAG = "OrderBroadCastExecutor";
    String tag = "order_broadcast_driver";

    @Override
    public boolean executorEvent(String ackInfo, String content) {
        // Null or empty content returns false even when the tag matches, the same result as a
        // non-matching tag.
        if (tag.equals(ackInfo) && !TextUtils.isEmpty(content)) {
            NewOrder model = new Gson().fromJson(content, NewOrder.class);
            if (model == null) return true;
            // Sets id from orderId so both fields hold the same value on the order the events
            // carry.
            model.setId(model.getOrderId());
            LogHelper.d("tag","OrderBroadCastExecutor wns 公告订单推送" + " orderId: " + model.getIOrderId() + ", status: "
                    + model.getIStatus());
            EventUtil.sendEvent(new ComputeDistanceEvent(model,new OrderBroadEvent(model)));
            return true;
        }
        return false;
    }
}
