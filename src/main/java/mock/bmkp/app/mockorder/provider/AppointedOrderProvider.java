/*
 * Supplies appointed (pre-booked) mock orders and routes them into the app's push and order
 * handling. The push, execution and cancel hooks hand the order to PushController or OrderManager,
 * and execution also stores it in the database. Push orders are parsed from a fixed JSON text. The
 * initOrderAttrs override moves the appointment six hours ahead and sets mode 1, type 3 and status
 * 1. The inherited createOrderDetail calls this override, so detail and accept orders get those
 * values before being moved to status 2.
 */
package mock.bmkp.app.mockorder.provider;

import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.service.push.PushController;
import cn.veldevex.app.driver.service.push.order.OrderManager;
import cn.veldevex.app.driver.utills.ParseUtil;

/**
 * 预约单
 */
public class AppointedOrderProvider extends AbsOrderProvider {
    @Override
    public void sendPushNewOrder(NewOrder order) {
        // The order goes to PushController as an appointed-order push, without being written to
        // the database here.
        PushController.getController().handleAppointOrderPush(order);
    }

    @Override
    public void startExecutingOrder(NewOrder order) {
        // The order is saved to the database first, and only then passed to OrderManager with the
        // flag true.
        BaseApplication.getInstance().getDbHelper().insertOrUpdateNewOrder(order);
        OrderManager.getInstance().handleAppointOrderExecuting(order, true);
    }

    @Override
    public void startPushCancelOrder(NewOrder order) {
        // The cancel hook reuses the appointed-order execute push handler of PushController.
        PushController.getController().handleAppointOrderExecutePush(order);
    }

    @Override
    public boolean hasAssignState() {
        // Same value as the base default, so no assign order is ever requested from this provider.
        return false;
    }

    @Deprecated
    @Override
    public NewOrder createAssignOrder() {
        // Always returns null.
        return null;
    }

    @Override
    public NewOrder createPushOrder() {
        // The raw text goes straight to parseAppointedOrderFromWnsData, with no JSONObject step as
        // in createOrderDetail. Its timestamps and status are then overwritten by initOrderAttrs.
        String order = "{\n" +
                "            \"acceptMode\": 1,\n" +
                "            \"additionalFee\": 0,\n" +
                "            \"appointedTime\": 1525143600000,\n" +
                "            \"businessName\": \"经济型\",\n" +
                "            \"bussId\": 102,\n" +
                "            \"createTime\": 1525142333023,\n" +
                "            \"customer\": {\n" +
                "                \"city\": \"武汉市\",\n" +
                "                \"createdAt\": 1508724105000,\n" +
                "                \"gender\": 1,\n" +
                "                \"id\": 290006,\n" +
                "                \"name\": \"测试乘客\",\n" +
                "                \"phone\": \"13800000002\",\n" +
                "                \"portrait\": \"https://cdn.example/portrait-2\",\n" +
                "                \"remark\": \"测试账号，13800000002\",\n" +
                "                \"updatedAt\": 1525142269000\n" +
                "            },\n" +
                "            \"deduction\": 0,\n" +
                "            \"destAddress\": \"Mock示例花园@@示例区示例路2号(示例路和示例一路交汇处)\",\n" +
                "            \"destLatitude\": 30.45304766434131,\n" +
                "            \"destLongtitude\": 114.44547839269153,\n" +
                "            \"discount\": 0,\n" +
                "            \"distanceCost\": 1.4,\n" +
                "            \"estCost\": 17.6,\n" +
                "            \"exceedTime\": 0,\n" +
                "            \"fitRadius\": -1,\n" +
                "            \"id\": 47573,\n" +
                "            \"loadDistance\": 5.38,\n" +
                "            \"loadFee\": 0,\n" +
                "            \"orderMode\": 1,\n" +
                "            \"orderType\": 3,\n" +
                "            \"otherFee\": 0,\n" +
                "            \"ownerPhone\": \"13800000002\",\n" +
                "            \"payable\": 17.6,\n" +
                "            \"personNum\": 1,\n" +
                "            \"remark\": \"\",\n" +
                "            \"startAddress\": \"Mock示例大厦@@示例区示例大道1号\",\n" +
                "            \"startCost\": 3,\n" +
                "            \"startLatitude\": 30.478574795124132,\n" +
                "            \"startLongtitude\": 114.4280769999998,\n" +
                "            \"status\": 1,\n" +
                "            \"timeCost\": 13.22,\n" +
                "            \"timeFee\": 0,\n" +
                "            \"totalCost\": 17.6,\n" +
                "            \"type\": 3,\n" +
                "            \"updateTime\": 1525142333000,\n" +
                "            \"valuationType\": 2,\n" +
                "            \"waitFee\": 0\n" +
                "        }";
        NewOrder newOrder = ParseUtil.parseAppointedOrderFromWnsData(order);
        initOrderAttrs(newOrder);
        return newOrder;
    }

    @Override
    protected void initOrderAttrs(NewOrder order) {
        super.initOrderAttrs(order);
        // Replaces the base class's now+1000 with now+21,600,000 ms, which is 6 × 60 × 60 × 1000
        // ms or six hours. The product fits comfortably in an int.
        order.setAppointedTime(System.currentTimeMillis() + 6 * 60 * 60 * 1000);
        order.setOrderMode(1);
        order.setOrderType(3);
        order.setStatus(1);
    }

    @Override
    public NewOrder createOrderDetail() {
        // The base method already ran this class's initOrderAttrs, setting status 1. The lines
        // below then set status 2 and put the handle time 1000 ms ahead.
        NewOrder order = super.createOrderDetail();
        order.setHandleTime(System.currentTimeMillis() + 1000);
        order.setStatus(2);
        return order;
    }
}
