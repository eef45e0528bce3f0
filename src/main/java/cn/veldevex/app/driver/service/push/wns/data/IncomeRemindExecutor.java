/*
 * Handles income_remind pushes by reading orderId and msg from the JSON content and posting them
 * as an IncomeRemindEvent.
 */
package cn.veldevex.app.driver.service.push.wns.data;

import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.event.IncomeRemindEvent;
import cn.veldevex.app.driver.push.BaseWnsDataExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class IncomeRemindExecutor extends BaseWnsDataExecutor {

    private static final String INCOME_REMIND = "income_remind";

    @Override
    public boolean executorEvent(String ackInfo, String content) {
        if (INCOME_REMIND.equals(ackInfo)) {
            try {
                LogHelper.d("tag_wns", "income_remind WNS PUSH: " + content);
                JSONObject object = new JSONObject(content);
                // Both keys must be present. optString then returns their values as strings, so a
                // numeric orderId arrives in text form.
                if (object.has("orderId") && object.has("msg")) {
                    IncomeRemindEvent event = new IncomeRemindEvent(object.optString("orderId"), object.optString
                            ("msg"));
                    EventUtil.sendNormalEvent(event);
                    return true;
                }
            } catch (JSONException e) {
                LogHelper.e("tag_wns", e.getMessage());
            }
            // Reached when a key is missing or the JSON fails to parse, so a matching tag can
            // still return false, the same result as a non-matching tag.
            return false;
        }

        return false;
    }
}
