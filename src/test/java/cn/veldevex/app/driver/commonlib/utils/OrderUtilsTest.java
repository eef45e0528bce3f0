package cn.veldevex.app.driver.commonlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.veldevex.app.driver.greendao.NewOrder;

import org.junit.Test;

/**
 * 后台字段（接单方式、订单模式、订单来源、预约类型）推出本地订单类型，再按类型判断状态。
 */
public class OrderUtilsTest {

    private static NewOrder order(Integer acceptMode, Integer orderMode, Integer orderType, Integer appointType) {
        NewOrder order = new NewOrder();
        order.setId(1001L);
        order.setOrderId(1001L);
        order.setAcceptMode(acceptMode);
        order.setOrderMode(orderMode);
        order.setOrderType(orderType);
        order.setOrderAppointType(appointType);
        return order;
    }

    @Test
    public void realTimeOrdersByChannel() {
        assertEquals(1, OrderUtils.getIOrderType(order(null, 0, 3, 0)));
        assertEquals(1, OrderUtils.getIOrderType(order(1, 0, 3, -1)));
        assertEquals(2, OrderUtils.getIOrderType(order(1, 0, 5, 0)));
        assertEquals(4, OrderUtils.getIOrderType(order(1, 0, 7, 0)));
        assertEquals(7, OrderUtils.getIOrderType(order(1, 0, 9, 0)));
        assertEquals(62, OrderUtils.getIOrderType(order(1, 0, 62, 0)));
    }

    @Test
    public void grabModeTurnsRealTimeIntoGrab() {
        assertEquals(5, OrderUtils.getIOrderType(order(2, 0, 3, 0)));
        assertEquals(5, OrderUtils.getIOrderType(order(2, 0, 9, 0)));
    }

    @Test
    public void appointmentsByAppointType() {
        assertEquals(101, OrderUtils.getIOrderType(order(1, 1, 3, 0)));
        assertEquals(102, OrderUtils.getIOrderType(order(1, 1, 3, 2)));
        assertEquals(103, OrderUtils.getIOrderType(order(1, 1, 3, 3)));
        assertEquals(104, OrderUtils.getIOrderType(order(1, 1, 3, 5)));
    }

    @Test
    public void taxiScanChauffeurAndUnknown() {
        assertEquals(6, OrderUtils.getIOrderType(order(1, 0, 6, 0)));
        assertEquals(201, OrderUtils.getIOrderType(order(1, 0, OrderUtils.OrderType.ORDER_TYPE_DAIJIA_APP, 0)));
        assertEquals(-1, OrderUtils.getIOrderType(order(1, 2, 3, 0)));
        assertEquals(-1, OrderUtils.getIOrderType(null));
    }

    @Test
    public void acceptedStatusDependsOnOrderType() {
        NewOrder realTime = order(1, 0, 3, 0);
        realTime.setStatus(OrderUtils.OrderStatus.ORDER_ACCEPTED);
        assertTrue(OrderUtils.isAccepted(realTime));

        NewOrder chartered = order(1, 1, 3, 5);
        chartered.setStatus(OrderUtils.OrderStatus.ORDER_ACCEPTED);
        assertFalse(OrderUtils.isAccepted(chartered));
        chartered.setStatus(OrderUtils.CharteredOrderStatus.ORDER_ACCEPTED);
        assertTrue(OrderUtils.isAccepted(chartered));
    }

    @Test
    public void broadcastStatusDependsOnOrderType() {
        NewOrder realTime = order(1, 0, 3, 0);
        realTime.setStatus(OrderUtils.OrderStatus.ORDER_BOARD);
        assertTrue(OrderUtils.isBoard(realTime));

        NewOrder appointment = order(1, 1, 3, 0);
        appointment.setStatus(OrderUtils.OrderStatus.ORDER_BOARD);
        assertFalse(OrderUtils.isBoard(appointment));
        appointment.setStatus(OrderUtils.OrderStatus.APPOINT_ORDER_BOARD);
        assertTrue(OrderUtils.isBoard(appointment));
    }
}
