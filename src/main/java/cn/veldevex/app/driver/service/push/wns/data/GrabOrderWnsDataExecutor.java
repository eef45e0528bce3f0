/*
 * Handles grabOrder pushes: the parsed order goes to handleGrabRealTimeOrderPush only when
 * OrderUtils.isGrabRealTimeOrder accepts it.
 */
package cn.veldevex.app.driver.service.push.wns.data;

import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.push.BaseWnsDataExecutor;
import cn.veldevex.app.driver.service.push.PushController;
import cn.veldevex.app.driver.utills.ParseUtil;

public class GrabOrderWnsDataExecutor
	extends BaseWnsDataExecutor {

	public GrabOrderWnsDataExecutor() {

	}

	private final String tag       = "grabOrder";

	@Override
	public boolean executorEvent(String ackInfo, String content) {
		// Comparing from the constant side means a null ackInfo simply returns false.
		if (tag.equals(ackInfo)) {
			NewOrder order = ParseUtil.parseOrderFromGrabOrderWnsData(content);

			// The log line reads fields from order, so it relies on isGrabRealTimeOrder having
			// accepted a usable order. A rejected order still returns true below.
			if (OrderUtils.isGrabRealTimeOrder(order)) {
				LogHelper.d("tag",
					"GrabOrderWnsDataExecutor wns 可接即时单推送 orderId: " + order.getIOrderId() + ", status: "
						+ order.getIStatus());
				PushController.getController().handleGrabRealTimeOrderPush(order);
			}
			return true;
		}
		return false;
	}

}
