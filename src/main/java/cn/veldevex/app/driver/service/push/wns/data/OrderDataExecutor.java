/*
 * Handles order pushes. A parsed order accepted by any of four real-time checks goes to
 * handleRealTimeOrderPush; otherwise, one accepted by isNormalAppointOrder goes to
 * handleAppointOrderExecutePush, and anything else is dropped.
 */
package cn.veldevex.app.driver.service.push.wns.data;

import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.push.BaseWnsDataExecutor;
import cn.veldevex.app.driver.service.push.PushController;
import cn.veldevex.app.driver.utills.ParseUtil;

public class OrderDataExecutor
	extends BaseWnsDataExecutor {

	private static final String ORDER = "order";  //即时单

	@Override
	public boolean executorEvent(String ackInfo, String content) {
		// equals is called on ackInfo itself, so ackInfo must not be null here.
		if (ackInfo.equals(ORDER)) {
			NewOrder order = ParseUtil.parseOrderFromWnsData(content);

			// The checks are tried in order and only the first matching branch runs, so an order
			// that passes both a real-time check and the appointment check takes the real-time
			// path.
			if (OrderUtils.isNormalRealTimeOrder(order) || OrderUtils.isShakeRealTimeOrder(order)
				|| OrderUtils.isMiniScanQrOrder(order) || OrderUtils.isMiNiAppRealTimeOrder(order)) {
				LogHelper.d("tag",
					"OrderDataExecutor wns 即时单推送 orderId: " + order.getIOrderId() + ", status: " + order
						.getIStatus());
				PushController.getController().handleRealTimeOrderPush(order);
			} else if (OrderUtils.isNormalAppointOrder(order)) {  //APP预约单
				LogHelper.d("tag",
					"OrderDataExecutor wns 预约单走单推送 orderId: " + order.getIOrderId() + ", status: " + order
						.getIStatus());
				PushController.getController().handleAppointOrderExecutePush(order);
			}

			return true;
		}
		return false;
	}

}
