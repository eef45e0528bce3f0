/*
 * Builds orders for the grab real-time flow and feeds them into the app's push and
 * order-management code. createPushOrder parses a flat JSON literal through the grab-order parser.
 * createAssignOrder parses a literal with the order nested under seqOrder.order through the
 * general parser. Both then call initOrderAttrs, so the acceptMode, orderMode and orderType set
 * there replace whatever the parser produced. The send and start methods pass the order on to the
 * PushController or OrderManager singletons, and subclasses change the flow mainly by overriding
 * initOrderAttrs.
 */
package mock.bmkp.app.mockorder.provider;

import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.service.push.PushController;
import cn.veldevex.app.driver.service.push.order.OrderManager;
import cn.veldevex.app.driver.utills.ParseUtil;

public class GrabRealTimeOrderProvider extends AbsOrderProvider {

    /**
     * Runs the parent's setup first and then sets three fields, so these values overwrite any the
     * parent or the parser stored in them. A subclass override that calls this method first can
     * overwrite them again.
     */
    @Override
    protected void initOrderAttrs(NewOrder order) {
        super.initOrderAttrs(order);
        order.setAcceptMode(2);
        order.setOrderMode(0);
        order.setOrderType(3);
    }

    @Override
    public void sendPushNewOrder(NewOrder order) {
        // New-order pushes go through the grab-specific handler.
        PushController.getController().handleGrabRealTimeOrderPush(order);
    }


    @Override
    public void startExecutingOrder(NewOrder order) {
        // Hands the order to OrderManager's real-time executing path; TaxiOrderProvider uses the
        // appointment path instead.
        OrderManager.getInstance().handleRealTimeOrderExecuting(order, true);
    }

    @Override
    public NewOrder createPushOrder() {
        // This literal has the flat shape, with order fields at top level and a nested customer
        // object, that this parser is given. createAssignOrder's literal nests the order under
        // seqOrder.order and goes to parseOrderFromWnsData instead.
        NewOrder order = ParseUtil.parseOrderFromGrabOrderWnsData("{\n" +
                "             \"orderType\":3,\n" +
                "             \"startCost\":3,\n" +
                "             \"nightExtraFee\":null,\n" +
                "             \"businessName\":\"经济型\",\n" +
                "             \"discount\":0,\n" +
                "             \"startLongtitude\":114.42752699999987,\n" +
                "             \"remark\":\"\",\n" +
                "             \"destLatitude\":30.46150742694345,\n" +
                "             \"type\":3,\n" +
                "             \"walkerPhone\":null,\n" +
                "             \"loadDistance\":2.68,\n" +
                "             \"bussId\":102,\n" +
                "             \"loadFee\":0,\n" +
                "             \"startLatitude\":30.47870386330697,\n" +
                "             \"acceptMode\":2,\n" +
                "             \"payable\":36.5,\n" +
                "             \"destAddress\":\"金融港@@武汉市东湖高新区光谷大道77号(现代森林小镇小区对面)\",\n" +
                "             \"timeFee\":0,\n" +
                "             \"waitFee\":0,\n" +
                "             \"exceedTime\":0,\n" +
                "             \"id\":46869,\n" +
                "             \"timeCost\":8.38,\n" +
                "             \"valuationType\":2,\n" +
                "             \"appointedTime\":null,\n" +
                "             \"handleTime\":null,\n" +
                "             \"ownerPhone\":\"13800000001\",\n" +
                "             \"startAddress\":\"现代光谷世贸中心@@江夏区光谷大道70号\",\n" +
                "             \"estCost\":36.5,\n" +
                "             \"responseTime\":null,\n" +
                "             \"fitRadius\":5,\n" +
                "             \"otherFee\":0,\n" +
                "             \"walkerAcceptTime\":null,\n" +
                "             \"emptyDistanceCost\":null,\n" +
                "             \"updateTime\":1524297636000,\n" +
                "             \"personNum\":1,\n" +
                "             \"additionalFee\":0,\n" +
                "             \"distanceCost\":0,\n" +
                "             \"orderMode\":0,\n" +
                "             \"deduction\":0,\n" +
                "             \"createTime\":1524297636000,\n" +
                "             \"destLongtitude\":114.43200381004186,\n" +
                "             \"totalCost\":36.5,\n" +
                "             \"customer\":{\n" +
                "             \"createdAt\":1508724765000,\n" +
                "             \"gender\":1,\n" +
                "             \"phone\":\"13800000001\",\n" +
                "             \"city\":\"武汉市\",\n" +
                "             \"name\":\"测试乘客\",\n" +
                "             \"remark\":\"\",\n" +
                "             \"id\":290008,\n" +
                "             \"portrait\":\"\",\n" +
                "             \"updatedAt\":1524295472000\n" +
                "             },\n" +
                "             \"status\":0\n" +
                "         }");
        // Applied after parsing so these attributes replace the parsed ones. Through dynamic
        // dispatch, on a RealTimeOrderProvider instance this runs its override and yields
        // acceptMode 1 rather than 2.
        initOrderAttrs(order);
        return order;
    }

    @Override
    public NewOrder createAssignOrder() {
        // Uses the same parser and literal as RealTimeOrderProvider.createPushOrder. The order
        // fields sit under seqOrder.order, with messageId, timestamp and type around them.
        NewOrder order = ParseUtil.parseOrderFromWnsData("{\n" +
                "            \"messageId\": \"46496:1\",\n" +
                "            \"orderMode\": 0,\n" +
                "            \"order_type\": 3,\n" +
                "            \"seqOrder\": {\n" +
                "                \"order\": {\n" +
                "                    \"deduction\": 0.0,\n" +
                "                    \"destAddress\": \"光谷青年城@@武汉市洪山区新竹路5号\",\n" +
                "                    \"destLatitude\": 30.49807743600781,\n" +
                "                    \"destLongtitude\": 114.40884549399463,\n" +
                "                    \"discount\": \"0.0\",\n" +
                "                    \"distance\": \"4.3\",\n" +
                "                    \"distanceCost\": \"1.3\",\n" +
                "                    \"emptyDistanceCost\": 0.0,\n" +
                "                    \"exceedTime\": 0.0,\n" +
                "                    \"nightExtraFee\": 0.0,\n" +
                "                    \"orderId\": 46496,\n" +
                "                    \"orderMode\": 0,\n" +
                "                    \"orderType\": 3,\n" +
                "                    \"otherFee\": 0.0,\n" +
                "                    \"ownerPhone\": \"13800000002\",\n" +
                "                    \"payable\": \"36.0\",\n" +
                "                    \"paymentStatus\": 0,\n" +
                "                    \"plateNum\": \"测ZC001\",\n" +
                "                    \"reCal\": \"0\",\n" +
                "                    \"reason\": \"null\",\n" +
                "                    \"startAaddress\": \"示例科技有限公司@@湖北省武汉市示例区示例大道1号示例大厦\",\n" +
                "                    \"startCost\": \"3.0\",\n" +
                "                    \"startLatitude\": 30.47870386330697,\n" +
                "                    \"startLongtitude\": 114.42753199999987,\n" +
                "                    \"status\": \"1\",\n" +
                "                    \"timeCost\": 7.6,\n" +
                "                    \"timeFee\": 0.0,\n" +
                "                    \"totalCost\": \"36.0\",\n" +
                "                    \"track\": \"\",\n" +
                "                    \"updateTime\": 1523691185000,\n" +
                "                    \"valuationType\": 2,\n" +
                "                    \"waitFee\": 0.0,\n" +
                "                    \"walkerName\": \"测试司机1\",\n" +
                "                    \"walkerPhone\": \"13800000003\"\n" +
                "                },\n" +
                "                \"seq\": 1\n" +
                "            },\n" +
                "            \"timestamp\": 1523691185,\n" +
                "            \"type\": 3\n" +
                "       }");
        initOrderAttrs(order);
        // The status is set after initOrderAttrs, so it holds even if an override of
        // initOrderAttrs also sets a status.
        order.setStatus(1);
        return order;
    }

    @Override
    public NewOrder createOrderDetail() {
        // Starts from whatever the parent builds and changes only the handle time and the status.
        NewOrder order = super.createOrderDetail();
        // The handle time is one second past the current clock: at now = 1,000,000 ms the stored
        // value is 1,001,000.
        order.setHandleTime(System.currentTimeMillis() + 1000);
        order.setStatus(2);
        return order;
    }

    @Override
    public void startPushCancelOrder(NewOrder order) {
        // Cancellation goes to handleRealTimeOrderPush, the handler RealTimeOrderProvider uses for
        // new orders, not the grab handler used by sendPushNewOrder.
        PushController.getController().handleRealTimeOrderPush(order);
    }


}
