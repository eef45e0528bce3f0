/*
 * 替身：平台服务端的城际业务（班次、乘客票、城际收入与提现）。
 * package cn.veldevex.stub.backend
 * 平台把班次（线路、站点、已购票的乘客）派给城际司机，并推送每张票（intercityOrder）；班次和票的状态
 * 由 App 自己的接口推进：核验乘车码、发车、到站、结束行程、取消班次或乘客订单。结束的行程把已核验票款
 * 记为司机的城际收入，提现从余额里扣。应答的 data 形状照 App 的解析代码（IntercityParseUtil、各回调）。
 */
package cn.veldevex.stub.backend;

import static cn.veldevex.stub.backend.Platform.dbl;
import static cn.veldevex.stub.backend.Platform.num;
import static cn.veldevex.stub.backend.Platform.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class IntercitySchedules {
    /** 班次状态：待发车（≤30）、行程中 40、已完成 50；票：20 待核验、40 未乘车、50 已核验、70 已取消。 */
    static final int SCHEDULE_READY = 30;
    static final int SCHEDULE_ON_WAY = 40;
    static final int SCHEDULE_DONE = 50;
    static final int TICKET_UNCHECKED = 20;
    static final int TICKET_MISSED = 40;
    static final int TICKET_CHECKED = 50;
    static final int TICKET_CANCELLED = 70;
    static final int CODE_TICKETS_UNCHECKED = 40010;
    static final int CODE_RIDING_CODE = 40042;
    static final int CANCELS_PER_DAY = 2;
    static final double CANCEL_MONEY = 10.0;

    private final Map<Long, JsonObject> schedules = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> incomes = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> withdrawals = new LinkedHashMap<>();
    private final Map<String, JsonObject> lastAccounts = new LinkedHashMap<>();
    private final Map<String, Integer> cancels = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 70001;

    /**
     * 平台派班：p 带 lineName、departTime、stations（[{name,lat,lng}]，首为起点、末为终点）、
     * passengers（[{phone,ticketNum,totalFee}]）。每位乘客得一个 6 位乘车码（在返回的班次里，App 拿不到）。
     */
    JsonObject dispatch(Platform.Session driver, JsonObject p) {
        long id = nextId++;
        JsonObject s = new JsonObject();
        s.addProperty("scheduleid", id);
        s.addProperty("driverPhone", driver.phone());
        s.addProperty("scheduleStatus", SCHEDULE_READY);
        s.addProperty("scheduleType", p.has("scheduleType") ? p.get("scheduleType").getAsInt() : 1);
        s.addProperty("lineName", p.get("lineName").getAsString());
        s.addProperty("departTime", p.get("departTime").getAsString());
        JsonArray stations = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("stations")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject st = new JsonObject();
            st.addProperty("stationid", nextId++);
            st.addProperty("name", in.get("name").getAsString());
            st.addProperty("latBaidu", in.get("lat").getAsDouble());
            st.addProperty("lngBaidu", in.get("lng").getAsDouble());
            stations.add(st);
        }
        s.add("stations", stations);
        JsonObject start = stations.get(0).getAsJsonObject();
        JsonObject end = stations.get(stations.size() - 1).getAsJsonObject();
        JsonArray orders = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("passengers")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("orderCode", "IC" + nextId++);
            o.addProperty("customerPhone", in.get("phone").getAsString());
            o.addProperty("departTime", s.get("departTime").getAsString());
            o.addProperty("ticketNum", in.has("ticketNum") ? in.get("ticketNum").getAsInt() : 1);
            o.addProperty("totalFee", in.get("totalFee").getAsDouble());
            o.addProperty("startStationName", start.get("name").getAsString());
            o.addProperty("endStationName", end.get("name").getAsString());
            o.addProperty("startLatitude", start.get("latBaidu").getAsDouble());
            o.addProperty("startLongitude", start.get("lngBaidu").getAsDouble());
            o.addProperty("destLatitude", end.get("latBaidu").getAsDouble());
            o.addProperty("destLongitude", end.get("lngBaidu").getAsDouble());
            o.addProperty("ticketStatus", TICKET_UNCHECKED);
            o.addProperty("paymentStatus", 1);
            o.addProperty("orderFrom", 2);
            o.addProperty("ridingCode", String.format(Locale.US, "%06d", random.nextInt(1000000)));
            // 子订单：一张票一位乘车人，第一位是下单的乘客
            JsonArray riders = new JsonArray();
            for (int i = 0; i < o.get("ticketNum").getAsInt(); i++) {
                JsonObject rider = new JsonObject();
                rider.addProperty("passengerName", i == 0 ? "乘客" + in.get("phone").getAsString().substring(7) : "同行人" + i);
                rider.addProperty("passengerPhone", in.get("phone").getAsString());
                rider.addProperty("certNo", "");
                rider.addProperty("typeView", "成人");
                riders.add(rider);
            }
            o.add("passengerList", riders);
            orders.add(o);
        }
        s.add("orders", orders);
        schedules.put(id, s);
        BackendServer.log("派班 scheduleid=" + id + " 给城际司机 " + driver.phone());
        for (JsonElement o : orders) {
            BackendServer.handToPush(driver.phone(), "intercityOrder", forApp(o.getAsJsonObject()).toString());
        }
        return s.deepCopy();
    }

    JsonElement handle(String path, JsonObject p, Platform.Session d) throws Platform.ApiError {
        switch (path) {
            case "api/intercity/driver/queryTodayStatisticsData": {
                int count = 0;
                double income = 0;
                String today = day(System.currentTimeMillis());
                for (JsonObject in : list(incomes, d)) {
                    if (in.has("orderId") && in.get("createdAt").getAsString().startsWith(today)) {
                        count++;
                        income += in.get("fee").getAsDouble();
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("orderCount", count);
                data.addProperty("income", String.format(Locale.US, "%.2f", income));
                return data;
            }
            case "api/intercity/driver/queryPendingScheduleList":
            case "api/intercity/driver/queryScheduleList": {
                int filter = path.equals("api/intercity/driver/queryPendingScheduleList") ? -1 : num(p, "queryStatus");
                JsonArray all = new JsonArray();
                for (JsonObject s : schedules.values()) {
                    int st = s.get("scheduleStatus").getAsInt();
                    boolean pick = filter == -1 ? st <= SCHEDULE_ON_WAY
                            : filter == 1 ? st <= SCHEDULE_READY : filter == 2 ? st == SCHEDULE_ON_WAY
                            : filter == 3 ? st == SCHEDULE_DONE : true;
                    if (d.phone().equals(str(s, "driverPhone")) && pick) {
                        all.add(summary(s));
                    }
                }
                return page(all, p, "list", new JsonObject());
            }
            case "api/intercity/driver/queryScheduleOrderList": {
                JsonObject s = schedule(p, d);
                JsonObject data = new JsonObject();
                int passengers = 0;
                int checked = 0;
                JsonArray list = new JsonArray();
                for (JsonElement e : s.getAsJsonArray("orders")) {
                    JsonObject o = e.getAsJsonObject();
                    int status = o.get("ticketStatus").getAsInt();
                    if (status != TICKET_CANCELLED) {
                        passengers += o.get("ticketNum").getAsInt();
                        checked += status == TICKET_CHECKED ? o.get("ticketNum").getAsInt() : 0;
                        list.add(forApp(o));
                    }
                }
                data.addProperty("scheduleStatus", s.get("scheduleStatus").getAsInt());
                data.addProperty("departTime", s.get("departTime").getAsString());
                data.addProperty("passengerCount", passengers);
                data.addProperty("checkedCount", checked);
                data.addProperty("expressCount", 0);
                data.addProperty("checkedExpressCount", 0);
                JsonArray stations = s.getAsJsonArray("stations");
                data.add("startStation", stations.get(0));
                data.add("destStation", stations.get(stations.size() - 1));
                JsonArray rest = new JsonArray();
                for (int i = 1; i < stations.size(); i++) {
                    rest.add(stations.get(i));
                }
                data.add("stationList", rest);
                return page(list, p, "list", data);
            }
            case "api/intercity/driver/checkRidingCode": {
                JsonObject s = schedule(p, d);
                if (s.get("scheduleStatus").getAsInt() > SCHEDULE_ON_WAY) {
                    throw new Platform.ApiError(Platform.CODE_ORDER_STATUS, "行程已结束");
                }
                for (JsonElement e : s.getAsJsonArray("orders")) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.get("ridingCode").getAsString().equals(str(p, "ridingCode"))) {
                        if (o.get("ticketStatus").getAsInt() != TICKET_UNCHECKED) {
                            throw new Platform.ApiError(CODE_RIDING_CODE, "该乘车码已核销或已取消");
                        }
                        o.addProperty("ticketStatus", TICKET_CHECKED);
                        JsonObject data = new JsonObject();
                        data.add("order", forApp(o));
                        return data;
                    }
                }
                throw new Platform.ApiError(CODE_RIDING_CODE, "乘车码无效");
            }
            case "api/intercity/driver/checkReceiveCode":
                // 替身派的班次不带包裹
                schedule(p, d);
                throw new Platform.ApiError(CODE_RIDING_CODE, "取件码无效");
            case "api/intercity/driver/depart": {
                JsonObject s = schedule(p, d);
                status(s, SCHEDULE_READY, "班次已发车");
                s.addProperty("scheduleStatus", SCHEDULE_ON_WAY);
                JsonObject data = new JsonObject();
                data.addProperty("scheduleStatus", SCHEDULE_ON_WAY);
                return data;
            }
            case "api/intercity/driver/arrivedStation": {
                JsonObject s = schedule(p, d);
                if (s.get("scheduleStatus").getAsInt() != SCHEDULE_ON_WAY) {
                    throw new Platform.ApiError(Platform.CODE_ORDER_STATUS, "班次未在行程中");
                }
                for (JsonElement e : s.getAsJsonArray("stations")) {
                    if (e.getAsJsonObject().get("stationid").getAsLong() == (long) dbl(p, "stationId")) {
                        e.getAsJsonObject().addProperty("arrived", true);
                        return new JsonObject();
                    }
                }
                throw new Platform.ApiError(Platform.CODE_ORDER_STATUS, "站点不在线路上");
            }
            case "api/intercity/driver/scheduleArrived": {
                JsonObject s = schedule(p, d);
                if (s.get("scheduleStatus").getAsInt() != SCHEDULE_ON_WAY) {
                    throw new Platform.ApiError(Platform.CODE_ORDER_STATUS, "班次未在行程中");
                }
                boolean unchecked = false;
                for (JsonElement e : s.getAsJsonArray("orders")) {
                    unchecked |= e.getAsJsonObject().get("ticketStatus").getAsInt() == TICKET_UNCHECKED;
                }
                if (unchecked && num(p, "force") != 1) {
                    throw new Platform.ApiError(CODE_TICKETS_UNCHECKED, "还有票未核销");
                }
                for (JsonElement e : s.getAsJsonArray("orders")) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.get("ticketStatus").getAsInt() == TICKET_UNCHECKED) {
                        o.addProperty("ticketStatus", TICKET_MISSED);
                    } else if (o.get("ticketStatus").getAsInt() == TICKET_CHECKED) {
                        JsonObject in = income(d, o.get("totalFee").getAsDouble(), "城际订单");
                        in.addProperty("orderId", o.get("orderCode").getAsString());
                        in.addProperty("totalCost", o.get("totalFee").getAsDouble());
                    }
                }
                s.addProperty("scheduleStatus", SCHEDULE_DONE);
                JsonObject data = new JsonObject();
                data.addProperty("scheduleStatus", SCHEDULE_DONE);
                return data;
            }
            case "api/intercity/driver/cancel/config": {
                status(schedule(p, d), SCHEDULE_READY, "班次已发车，不能取消");
                JsonObject data = new JsonObject();
                data.addProperty("cancellableTimes", String.valueOf(CANCELS_PER_DAY - cancels.getOrDefault(d.phone() + day(System.currentTimeMillis()), 0)));
                data.addProperty("cancelMoney", String.format(Locale.US, "%.2f", CANCEL_MONEY));
                data.addProperty("cancelTime", "");
                return data;
            }
            case "api/intercity/driver/schedule/cancel": {
                JsonObject s = schedule(p, d);
                status(s, SCHEDULE_READY, "班次已发车，不能取消");
                String key = d.phone() + day(System.currentTimeMillis());
                if (cancels.getOrDefault(key, 0) >= CANCELS_PER_DAY) {
                    throw new Platform.ApiError(Platform.CODE_ORDER_STATUS, "当日已不能取消");
                }
                cancels.put(key, cancels.getOrDefault(key, 0) + 1);
                // 班次回到平台改派，司机付违约金
                s.remove("driverPhone");
                income(d, -CANCEL_MONEY, "取消班次违约金").addProperty("remark", str(p, "reason"));
                BackendServer.log("城际司机 " + d.phone() + " 取消班次 " + s.get("scheduleid") + "：" + str(p, "reason"));
                return new JsonObject();
            }
            case "api/intercity/driver/order/cancel": {
                for (JsonObject s : schedules.values()) {
                    for (JsonElement e : s.getAsJsonArray("orders")) {
                        JsonObject o = e.getAsJsonObject();
                        if (d.phone().equals(str(s, "driverPhone")) && o.get("orderCode").getAsString().equals(str(p, "orderCode"))) {
                            if (o.get("ticketStatus").getAsInt() != TICKET_UNCHECKED) {
                                throw new Platform.ApiError(Platform.CODE_ORDER_STATUS, "订单不能取消");
                            }
                            o.addProperty("ticketStatus", TICKET_CANCELLED);
                            o.addProperty("remark", str(p, "reason"));
                            return new JsonObject();
                        }
                    }
                }
                throw new Platform.ApiError(Platform.CODE_ORDER_STATUS, "订单不存在");
            }
            case "api/intercity/driver/queryDriverBalance":
            case "api/account/driver/intercity/getBalance": {
                JsonObject data = new JsonObject();
                data.addProperty("balance", balance(d));
                data.addProperty("accountBalance", balance(d));
                // 违约金扣成负数的余额是待缴的欠款，有余额才可提现
                data.addProperty("arrearBalance", Math.max(0, -balance(d)));
                data.addProperty("limit", "");
                data.addProperty("permit", balance(d) > 0);
                return data;
            }
            case "api/account/driver/intercity/income/list": {
                // type 1 所有收入、2 正常收入、3 冻结收入
                JsonArray all = new JsonArray();
                for (JsonObject in : list(incomes, d)) {
                    int type = num(p, "type");
                    if (type <= 1 || (type == 2) == (in.get("freeze").getAsInt() == 0)) {
                        all.add(in);
                    }
                }
                return page(all, p, "list", new JsonObject());
            }
            case "api/account/withDraw/list": {
                JsonArray all = new JsonArray();
                for (JsonObject w : list(withdrawals, d)) {
                    JsonObject copy = w.deepCopy();
                    copy.remove("incomes");
                    all.add(copy);
                }
                return page(all, p, "list", new JsonObject());
            }
            case "api/account/withDraw/withdrawOrderDetail": {
                for (JsonObject w : list(withdrawals, d)) {
                    if (w.get("withdrawCode").getAsString().equals(str(p, "withdrawCode"))) {
                        JsonObject data = new JsonObject();
                        data.add("withdrawOrderDetail", w.get("incomes"));
                        return data;
                    }
                }
                throw new Platform.ApiError(Platform.CODE_ORDER_STATUS, "提现单不存在");
            }
            case "api/account/withDraw/findLastWithdrawAccount": {
                // 支付宝授权由司机端的 alipayUserInfo 记在 Session 上
                JsonObject last = lastAccounts.containsKey(d.phone()) ? lastAccounts.get(d.phone()).deepCopy() : new JsonObject();
                last.addProperty("aliAuthStatus", d.alipayAuthorized ? 1 : 0);
                return last;
            }
            case "api/account/withDraw/apply": {
                double fee = dbl(p, "fee");
                JsonObject last = lastAccounts.computeIfAbsent(d.phone(), k -> new JsonObject());
                if (!d.alipayAuthorized) {
                    throw new Platform.ApiError(Platform.CODE_ORDER_STATUS, "请先绑定支付宝");
                }
                if (fee <= 0 || fee > balance(d) + 0.001) {
                    throw new Platform.ApiError(Platform.CODE_ORDER_STATUS, "提现金额超出可提现余额");
                }
                JsonObject w = new JsonObject();
                w.addProperty("withdrawCode", "W" + nextId++);
                w.addProperty("account", str(p, "account"));
                w.addProperty("accountName", str(p, "name"));
                w.addProperty("logo", "");
                w.addProperty("fee", fee);
                w.addProperty("createdAt", time(System.currentTimeMillis()));
                w.addProperty("status", 100);
                w.addProperty("statusInfo", "审核中");
                JsonArray taken = new JsonArray();
                for (JsonObject in : list(incomes, d)) {
                    if (in.get("withdrawStatus").getAsInt() == 0) {
                        in.addProperty("withdrawStatus", 1);
                        taken.add(in.deepCopy());
                    }
                }
                w.add("incomes", taken);
                list(withdrawals, d).add(0, w);
                last.addProperty("name", str(p, "name"));
                last.addProperty("bankAccount", str(p, "account"));
                last.addProperty("depositBank", str(p, "depositBank"));
                last.addProperty("bnkadr", str(p, "bnkadr"));
                last.addProperty("withdrawBank", mode(str(p, "mode"), "alipay".equals(str(p, "mode")) ? "支付宝" : "银行卡").toString());
                return new JsonObject();
            }
            default:
                throw new Platform.ApiError(Platform.CODE_NOT_FOUND, "接口不存在: " + path);
        }
    }

    private JsonObject schedule(JsonObject p, Platform.Session d) throws Platform.ApiError {
        JsonObject s = schedules.get((long) dbl(p, "scheduleID"));
        if (s == null || !d.phone().equals(str(s, "driverPhone"))) {
            throw new Platform.ApiError(Platform.CODE_ORDER_STATUS, "班次不存在");
        }
        return s;
    }

    private static void status(JsonObject s, int atMost, String msg) throws Platform.ApiError {
        if (s.get("scheduleStatus").getAsInt() > atMost) {
            throw new Platform.ApiError(Platform.CODE_ORDER_STATUS, msg);
        }
    }

    private static JsonObject summary(JsonObject s) {
        JsonArray stations = s.getAsJsonArray("stations");
        JsonObject t = new JsonObject();
        for (String key : new String[]{"scheduleid", "scheduleStatus", "scheduleType", "lineName", "departTime"}) {
            t.add(key, s.get(key));
        }
        t.addProperty("startStationName", stations.get(0).getAsJsonObject().get("name").getAsString());
        t.addProperty("endStationName", stations.get(stations.size() - 1).getAsJsonObject().get("name").getAsString());
        int tickets = 0;
        for (JsonElement e : s.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("ticketStatus").getAsInt() != TICKET_CANCELLED) {
                tickets += e.getAsJsonObject().get("ticketNum").getAsInt();
            }
        }
        t.addProperty("ticketNum", tickets);
        return t;
    }

    /** 乘车码只在乘客手里。 */
    private static JsonObject forApp(JsonObject o) {
        JsonObject copy = o.deepCopy();
        copy.remove("ridingCode");
        return copy;
    }

    private JsonObject income(Platform.Session d, double fee, String what) {
        JsonObject in = new JsonObject();
        in.addProperty("incomeId", nextId++);
        in.addProperty("type", fee >= 0 ? "IC" : "");
        in.addProperty("withdrawStatus", 0);
        in.addProperty("freeze", 0);
        in.addProperty("percent", 1.0);
        // 订单收入用平台的订单类型码（提现明细按它打开订单），违约金没有
        in.addProperty("bizType", fee >= 0 ? "C" : "");
        in.addProperty("bizTypeString", what);
        in.addProperty("fee", fee);
        in.addProperty("incomeFee", fee);
        in.addProperty("createdAt", time(System.currentTimeMillis()));
        list(incomes, d).add(0, in);
        return in;
    }

    private static JsonObject mode(String key, String name) {
        JsonObject m = new JsonObject();
        m.addProperty("key", key);
        m.addProperty("name", name);
        m.addProperty("logo", "");
        return m;
    }

    private double balance(Platform.Session d) {
        double sum = 0;
        for (JsonObject in : list(incomes, d)) {
            sum += in.get("fee").getAsDouble();
        }
        for (JsonObject w : list(withdrawals, d)) {
            sum -= w.get("fee").getAsDouble();
        }
        return Math.round(sum * 100) / 100.0;
    }

    private static List<JsonObject> list(Map<String, List<JsonObject>> map, Platform.Session d) {
        return map.computeIfAbsent(d.phone(), k -> new ArrayList<>());
    }

    /** 按 pageIndex（从 0 起）与 pageSize 分页，pageCount 至少为 1。 */
    static JsonObject page(JsonArray all, JsonObject p, String node, JsonObject data) {
        int size = Math.max(1, num(p, "pageSize") == 0 ? 10 : num(p, "pageSize"));
        int from = num(p, "pageIndex") * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            list.add(all.get(i));
        }
        data.add(node, list);
        data.addProperty("pageCount", Math.max(1, (all.size() + size - 1) / size));
        return data;
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
