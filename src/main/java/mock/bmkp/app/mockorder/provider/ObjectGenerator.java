/*
 * Provides two static helpers that return ready-made billing and trip-info objects, one parsed
 * from a fixed JSON literal and one filled in by setters.
 */
package mock.bmkp.app.mockorder.provider;

import cn.veldevex.app.driver.model.CarBill;
import cn.veldevex.app.driver.model.OrderTripInfo;
import cn.veldevex.app.driver.utills.ParseUtil;

import mock.bmkp.app.mockorder.MockTest;

import org.json.JSONObject;

@MockTest
public class ObjectGenerator {

    /**
     * Builds a JSONObject from the literal and passes it to ParseUtil.parseCarBill. Any exception
     * from either step, including a JSONException from malformed text, is caught and becomes a
     * null return, so callers must check for null.
     */
    public static CarBill createCarBill() {
        try {
            return ParseUtil.parseCarBill(new JSONObject(" {\n" +
                    "\t\"order\": {\n" +
                    "\t\t\"additionalFee\": 0.0,\n" +
                    "\t\t\"discount\": 0.0,\n" +
                    "\t\t\"distance\": 4.15,\n" +
                    "\t\t\"distanceCost\": \"12.2\",\n" +
                    "\t\t\"emptyDistanceCost\": 4.3,\n" +
                    "\t\t\"exceedTime\": 0,\n" +
                    "\t\t\"loadDistance\": 4.15,\n" +
                    "\t\t\"nightExtraFee\": 7.9,\n" +
                    "\t\t\"otherFee\": 0.0,\n" +
                    "\t\t\"payable\": \"36.0\",\n" +
                    "\t\t\"startCost\": \"12.0\",\n" +
                    "\t\t\"status\": \"6\",\n" +
                    "\t\t\"timeCost\": 7.9,\n" +
                    "\t\t\"timeFee\": 11.8,\n" +
                    "\t\t\"timestamp\": 1513338366954,\n" +
                    "\t\t\"totalCost\": \"36.0\",\n" +
                    "\t\t\"waitFee\": 0\n" +
                    "\t}\n" +
                    "}"));
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * No parsing is involved. Only the time cost, total cost and start cost are set, and every
     * other field keeps what OrderTripInfo's constructor leaves.
     */
    public static OrderTripInfo createOrderTripInfo() {
        OrderTripInfo info = new OrderTripInfo();

        info.setTimeCost(110.0);
        info.setTotalCost(1110.0);
        info.setTotalCost(1110.0);

        info.setStartCost("1");
        info.setStartCost("1");
        return info;
    }

}
