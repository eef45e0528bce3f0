package cn.veldevex.app.driver.intercity.util;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.veldevex.app.driver.commonlib.model.IntercityDetailTask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class IntercityParseUtilTest {

    private static final String DETAIL = "{checkedCount:1,departTime:'2026-12-17 18:00:00',passengerCount:3,"
            + "startStation:{stationid:1,name:'深圳北站'},destStation:{stationid:3,name:'惠州南站'},"
            + "list:[{orderCode:'IC1',ticketNum:1,ticketStatus:50},{orderCode:'IC2',ticketNum:2,ticketStatus:20}]";

    @Test
    public void scheduleDetailNeedsItsCountsStationsAndList() throws Exception {
        IntercityDetailTask task = IntercityParseUtil.parseIntercityDetailTask(
                new JSONObject(DETAIL + ",scheduleStatus:40,stationList:[{stationid:2,name:'惠阳站'},{stationid:3,name:'惠州南站'}]}"));
        assertEquals(40, task.getScheduleStatus());
        assertEquals(2, task.getList().size());
        assertEquals(0, task.getExpressCount());
        // 站点按顺序给到站选择框，终点在最后
        assertArrayEquals(new String[]{"惠阳站", "惠州南站"}, IntercityParseUtil.getStationsByTask(task));

        // 没有 stationList 时是空列表：到站即终点
        IntercityDetailTask noStations = IntercityParseUtil.parseIntercityDetailTask(new JSONObject(DETAIL + "}"));
        assertEquals(0, IntercityParseUtil.getStationsByTask(noStations).length);

        // 缺必需字段（乘客列表）则整个解析为 null
        assertNull(IntercityParseUtil.parseIntercityDetailTask(new JSONObject(DETAIL.replace(",list:", ",other:") + "}")));
        assertNull(IntercityParseUtil.getStationsByTask(null));
    }
}
