/*
 * Reuses the grab real-time provider but switches it to the plain real-time flow. New orders go to
 * PushController's real-time handler, the push order is built from the nested seqOrder literal,
 * and acceptMode becomes 1. GrabRealTimeOrderProvider calls initOrderAttrs through dynamic
 * dispatch, so inherited methods such as createAssignOrder also pick up this override.
 * startExecutingOrder, createOrderDetail and startPushCancelOrder are inherited unchanged.
 */
package mock.bmkp.app.mockorder.provider;

import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.service.push.PushController;
import cn.veldevex.app.driver.utills.ParseUtil;

public class RealTimeOrderProvider extends GrabRealTimeOrderProvider {

    @Override
    public void sendPushNewOrder(NewOrder order) {
        PushController.getController().handleRealTimeOrderPush(order);
    }


    @Override
    protected void initOrderAttrs(NewOrder order) {
        // The chain runs parent first: the grab override sets acceptMode 2, then this line sets 1,
        // so an order leaving here has acceptMode 1. orderMode and orderType get the same values
        // the grab override already set.
        super.initOrderAttrs(order);
        order.setAcceptMode(1);
        order.setOrderMode(0);
        order.setOrderType(3);
    }

    @Override
    public boolean hasAssignState() {
        return false;
    }


    @Override
    public NewOrder createPushOrder() {
        // Unlike the inherited createAssignOrder built from the same literal, no setStatus call
        // follows, so the status is whatever the parser and initOrderAttrs leave.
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
        return order;
    }
}
