/*
 * 替身：平台服务端的业务状态与各接口的应答。
 * package cn.veldevex.stub.backend
 * 司机来自 stubs/backend/drivers.json，最新版本来自同目录的 app-version.json，各城市的配置来自 cities.json；验证码按手机号签发并写进日志；订单由乘客接口
 * （passenger/v1.0/order/create 等，与乘客端一样发请求）创建，状态由 App 自己的接口推进；
 * 平台一方的变化（派单、乘客取消、乘客支付）交给推送替身。
 * 应答为 {"code","msg","data"}，data 的形状照 App 的解析代码（ParseUtil、各回调）来。
 */
package cn.veldevex.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Platform {
    public static final int CODE_SUCCESS = 0;
    static final int CODE_INVALID_TOKEN = 40101;
    static final int CODE_EXPIRED_TOKEN = 40105;
    static final int CODE_VERIFY_CODE_ERROR = 40011;
    static final int CODE_NOT_DRIVER = 40025;
    static final int CODE_PHONE_ERROR = 40010;
    static final int CODE_ORDER_STATUS = 40040;
    static final int CODE_NOT_FOUND = 40400;
    static final int CODE_NO_FACE = -1101;
    static final int CODE_FACE_NOT_PASSED = 40032;

    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Session {
        final JsonObject driver;
        int workStatus;
        long workSince;
        double lat;
        double lng;
        String sign;
        int queueNo;
        String password;
        /** 平台存着的人脸（采集上传的照片，Base64；drivers.json 里 risk.face 是早已审核通过的），没有时为 null */
        String face;
        /** 人脸状态，即 loginBeforeInit 的 status：-1 未录入，0 审核中，1 已通过 */
        int faceStatus;
        final Map<String, String> healthReports = new LinkedHashMap<>();
        final List<Long> signIns = new ArrayList<>();
        /** 提现申请单（新的在后），以及已提现的收入：订单号 → 申请单号 */
        final List<JsonObject> withdraws = new ArrayList<>();
        final Map<Long, Long> withdrawnOrders = new LinkedHashMap<>();
        /** 司机从我的行程里删掉（隐藏）的订单 */
        final List<Long> hiddenOrders = new ArrayList<>();
        boolean alipayAuthorized;

        Session(JsonObject driver) {
            this.driver = driver;
            face = str(risk(), "face");
            faceStatus = face == null ? -1 : 1;
        }

        /** 平台给该司机的风控设置（loginType 1 为刷脸登录），没有时一律短信登录 */
        JsonObject risk() {
            return driver.has("risk") ? driver.getAsJsonObject("risk") : new JsonObject();
        }

        String phone() {
            return driver.get("phone").getAsString();
        }

        int type() {
            return driver.get("driverType").getAsInt();
        }

        long id() {
            return driver.get("id").getAsLong();
        }
    }

    private final Map<String, Session> drivers = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<Long, JsonObject> orders = new LinkedHashMap<>();
    /** 平台发给各司机的消息（消息中心），按手机号存，新的在前。 */
    private final Map<String, JsonArray> messages = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextOrderId = 90001;
    private int queueLength;
    private JsonObject latestVersion = new JsonObject();
    /** 平台各城市的配置（cities.json）：出租车收款页的支付方式 paymentButton。 */
    private JsonArray cities = new JsonArray();
    /** 各城市的计价标准（fares.json）：城市 → 各车型（parentId 为业务类型，即司机类型） */
    private JsonObject fares = new JsonObject();
    /** 平台要提醒司机的收入（司机轮询 incomeRemind 取走），按手机号存。 */
    private final Map<String, JsonArray> incomeReminds = new LinkedHashMap<>();
    private final IntercitySchedules intercity = new IntercitySchedules();

    /**
     * 司机来自 drivers.json；同目录的 app-version.json 是平台发布的最新司机端版本，cities.json 是各城市的配置，
     * fares.json 是各城市的计价标准。
     */
    public static Platform fromFile(String path) throws IOException {
        Platform platform = new Platform();
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
            JsonObject driver = e.getAsJsonObject();
            platform.drivers.put(driver.get("phone").getAsString(), new Session(driver));
        }
        JsonElement version = sibling(path, "app-version.json");
        if (version != null) {
            platform.latestVersion = version.getAsJsonObject();
        }
        JsonElement cities = sibling(path, "cities.json");
        if (cities != null) {
            platform.cities = cities.getAsJsonArray();
        }
        JsonElement fares = sibling(path, "fares.json");
        if (fares != null) {
            platform.fares = fares.getAsJsonObject();
        }
        return platform;
    }

    /** 与 drivers.json 同目录的数据文件，没有时为 null。 */
    private static JsonElement sibling(String path, String name) throws IOException {
        java.nio.file.Path file = Paths.get(path).resolveSibling(name);
        return Files.exists(file) ? JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)) : null;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject res = new JsonObject();
        res.addProperty("code", CODE_SUCCESS);
        res.addProperty("msg", "成功");
        res.add("data", data == null ? new JsonObject() : data);
        return res;
    }

    static JsonObject error(int code, String msg) {
        JsonObject res = new JsonObject();
        res.addProperty("code", code);
        res.addProperty("msg", msg);
        return res;
    }

    /**
     * multipart 请求（人脸签到、登录、采集）的各字段；body 按 ISO-8859-1 读入（一字节一字符），
     * 文本字段按 UTF-8 还原，文件字段（照片、视频）取 Base64。
     */
    static JsonObject multipartFields(String body) {
        JsonObject fields = new JsonObject();
        String boundary = body.contains("\r\n") ? body.substring(0, body.indexOf("\r\n")) : "--";
        Matcher m = Pattern.compile("name=\"([^\"]+)\"(; filename=\"[^\"]*\")?\r\n(?:[\\w-]+: [^\r]*\r\n)*\r\n(.*?)\r\n"
                + Pattern.quote(boundary), Pattern.DOTALL).matcher(body);
        while (m.find()) {
            byte[] value = m.group(3).getBytes(StandardCharsets.ISO_8859_1);
            fields.addProperty(m.group(1), m.group(2) == null ? new String(value, StandardCharsets.UTF_8)
                    : java.util.Base64.getEncoder().encodeToString(value));
        }
        return fields;
    }

    /** 为手机号签发验证码，并写进日志。 */
    public synchronized String issueCode(String phone) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(phone, code);
        BackendServer.log("验证码 phone=" + phone + " code=" + code);
        return code;
    }

    /** 最近签发给该手机号、尚未用掉的验证码（短信到了手机上，测试从这里读），没有时为 null。 */
    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    public synchronized JsonElement handle(String path, JsonObject p, String token) throws ApiError {
        switch (path) {
            // ---------- 登录 ----------
            case "driver/v1.0/peppa/walker/verifycode":
            case "driver/v1.0/peppa/walker/voice/verifycode":
            case "driver/v1.0/risk/fetchMouseCode": {
                // 任何手机号都可以收验证码，是不是司机到登录时才判断
                if (str(p, "phone") == null || !str(p, "phone").matches("1\\d{10}")) {
                    throw new ApiError(CODE_PHONE_ERROR, "手机号格式不正确");
                }
                String code = issueCode(str(p, "phone"));
                JsonObject sent = new JsonObject();
                if (path.endsWith("fetchMouseCode")) {
                    // 活体检测时对着镜头念的口令
                    sent.addProperty("validateData", code);
                }
                return sent;
            }
            case "driver/v1.0/risk/smsCodeCheck":
                checkCode(str(p, "phone"), str(p, "code"));
                return new JsonObject();
            case "driver/v1.0/risk/loginBeforeInit":
                return riskConfig(drivers.get(str(p, "phone")));
            case "driver/v1.0/risk/faceCollection": {
                // 采集的人脸存下，待平台审核
                Session s = knownDriver(str(p, "phone"));
                s.face = facePhoto(p);
                s.faceStatus = 0;
                BackendServer.log("司机 " + s.phone() + " 采集人脸，待审核");
                return new JsonObject();
            }
            case "driver/v1.0/risk/login": {
                Session s = knownDriver(str(p, "phone"));
                facePhoto(p);
                if (s.faceStatus != 1) {
                    throw new ApiError(CODE_FACE_NOT_PASSED, "人脸信息未审核通过，请用验证码登录");
                }
                return loginData(s);
            }
            case "loginfo/v1.0/peppa/driver/addDriverLog":
                // 司机日志不带令牌（登录前也会上报）
                return new JsonObject();
            case "driver/v1.0/peppa/walker/login":
            case "driver/v1.0/peppa/walker/bindPhone": {
                checkCode(str(p, "phone"), str(p, "verify_code"));
                codes.remove(str(p, "phone"));
                return loginData(knownDriver(str(p, "phone")));
            }
            case "driver/v1.0/token/refresh": {
                Session s = session(token);
                tokens.remove(token);
                JsonObject data = new JsonObject();
                data.addProperty("token", newToken(s));
                data.addProperty("sign", s.sign);
                return data;
            }
            case "driver/v1.0/peppa/walker/getWalkerInfo": {
                JsonObject data = new JsonObject();
                data.add("driver", driverJson(session(token)));
                return data;
            }
            case "driver/v1.0/risk/deviceCheck": {
                // 车机（OBD）报给平台的该车状态：点火、车机定位，以及车与手机是否在一起（相距 500 米内）
                Session s = session(token);
                JsonObject data = new JsonObject();
                for (JsonElement e : s.driver.getAsJsonArray("carList")) {
                    JsonObject car = e.getAsJsonObject();
                    if (car.has("obd") && str(car, "plateNum").equals(str(p, "carPlant"))) {
                        JsonObject obd = car.getAsJsonObject("obd");
                        boolean located = str(p, "lat") != null && !str(p, "lat").isEmpty();
                        data.addProperty("startUp", num(obd, "startUp"));
                        data.addProperty("obdPosition", num(obd, "obdPosition"));
                        data.addProperty("carAndPhoneDistance", located && distanceKm(dbl(obd, "latitude"), dbl(obd, "longitude"), dbl(p, "lat"), dbl(p, "lng")) <= 0.5 ? 1 : 0);
                    }
                }
                return data;
            }
            case "driver/v1.0/risk/initData":
            case "wyc/v1.0/peppa/walker/uploadLog":
            case "daijia/v1.0/peppa/walker/uploadLog":
                // 日志接口不带令牌（App 启动时、登录前也上报）
                return new JsonObject();

            // ---------- 出车、收车与位置 ----------
            case "driver/v1.0/peppa/walker/updateWorkStatus":
            case "driver/v1.0/peppa/walker/updateDjWorkStatus": {
                Session s = session(token);
                int status = p.get("workStatus").getAsInt();
                if (status != s.workStatus) {
                    s.workSince = System.currentTimeMillis();
                }
                s.workStatus = status;
                if (p.has("lat")) {
                    s.lat = p.get("lat").getAsDouble();
                    s.lng = p.get("lng").getAsDouble();
                }
                BackendServer.log("司机 " + s.phone() + " workStatus=" + status);
                return new JsonObject();
            }
            case "wyc/v1.0/peppa/walker/setPos":
            case "taxi/v1.0/walker/setPos":
            case "daijia/v1.0/peppa/walker/setPos": {
                Session s = session(token);
                s.lat = p.get("latitude").getAsDouble();
                s.lng = p.get("longtitude").getAsDouble();
                return new JsonObject();
            }
            case "position/v1.0/peppa/walker/batchSetPos":
            case "api/map/position/setPosCashe":
                session(token);
                return new JsonObject();
            case "driver/v1.0/peppa/walker/queryConfig":
            case "daijia/v1.0/peppa/walker/queryDJConfig": {
                session(token);
                // 司机可调整的费用项：里程（相对计费里程 -3 到 +3 公里）、路桥费、停车费、代驾现金，各类订单都可调
                JsonArray fields = new JsonArray();
                String[][] items = {{"1", "里程", "3", "-3"}, {"2", "路桥费", "200", "0"}, {"3", "停车费", "200", "0"}, {"4", "现金", "500", "0"}};
                for (String[] item : items) {
                    JsonObject field = new JsonObject();
                    field.addProperty("seq", Integer.parseInt(item[0]));
                    field.addProperty("name", item[1]);
                    field.addProperty("upperLimit", Double.parseDouble(item[2]));
                    field.addProperty("lowerLimit", Double.parseDouble(item[3]));
                    JsonArray orderTypes = new JsonArray();
                    // 代驾司机的配置（queryDJConfig）管代驾单（订单类型 5）
                    for (String t : path.startsWith("daijia") ? new String[]{"5"} : new String[]{"0", "1", "2", "3"}) {
                        orderTypes.add(t);
                    }
                    field.add("orderTypeList", orderTypes);
                    field.addProperty("status", 1);
                    fields.add(field);
                }
                JsonObject data = new JsonObject();
                data.add("driverAdjustFieldList", fields);
                return data;
            }

            // ---------- 首页数字 ----------
            case "driver/v1.0/peppa/walker/queryIncomeMoney":
            case "driver/v1.0/peppa/walker/queryDjIncomeMoney":
                return incomeFigures(session(token));
            case "driver/v1.0/peppa/walker/queryOnlineTime": {
                Session s = session(token);
                JsonObject data = new JsonObject();
                data.addProperty("todayMinutes", s.workStatus == 1 ? (System.currentTimeMillis() - s.workSince) / 60000 : 0);
                data.addProperty("todayPeakMinutes", 0);
                data.addProperty("interval", 60);
                return data;
            }
            case "wyc/v1.0/peppa/walker/queryAllStatic": {
                Session s = session(token);
                java.util.Calendar today = java.util.Calendar.getInstance();
                JsonObject data = new JsonObject();
                data.add("total", statistics(s, null, 0));
                data.add("period", statistics(s, today, java.util.Calendar.DAY_OF_YEAR));
                return data;
            }
            case "wyc/v1.0/peppa/walker/queryStatisticsByType": {
                // type 1 按天（num 为一年中的第几天），3 按月（num 为 1 起的月份）
                Session s = session(token);
                java.util.Calendar day = java.util.Calendar.getInstance();
                day.clear();
                day.set(java.util.Calendar.YEAR, num(p, "year"));
                int field = num(p, "type") == 3 ? java.util.Calendar.MONTH : java.util.Calendar.DAY_OF_YEAR;
                if (field == java.util.Calendar.MONTH) {
                    day.set(java.util.Calendar.MONTH, num(p, "num") - 1);
                } else {
                    day.set(java.util.Calendar.DAY_OF_YEAR, num(p, "num"));
                }
                JsonObject data = new JsonObject();
                data.add("period", statistics(s, day, field));
                return data;
            }
            case "driver/v1.0/peppa/walker/message/selectMessage":
            case "driver/v1.0/peppa/walker/message/selectDriverMessage": {
                Session s = session(token);
                JsonArray all = messages.getOrDefault(s.phone(), new JsonArray());
                int size = p.has("pageSize") ? p.get("pageSize").getAsInt() : Math.max(all.size(), 1);
                int from = (p.has("pageIndex") ? p.get("pageIndex").getAsInt() : 0) * size;
                JsonArray page = new JsonArray();
                for (int i = from; i < Math.min(all.size(), from + size); i++) {
                    page.add(all.get(i));
                }
                JsonObject data = new JsonObject();
                data.add("messageList", page);
                data.addProperty("pageCount", Math.max(1, (all.size() + size - 1) / size));
                return data;
            }
            case "driver/v1.0/peppa/walker/message/deleteDriverMessage": {
                // 删掉的消息不再出现在以后的列表里
                Session s = session(token);
                JsonArray all = messages.getOrDefault(s.phone(), new JsonArray());
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).getAsJsonObject().get("id").getAsLong() == p.get("id").getAsLong()) {
                        all.remove(i);
                        return new JsonObject();
                    }
                }
                throw new ApiError(CODE_NOT_FOUND, "消息不存在");
            }

            // ---------- 当前订单 ----------
            case "wyc/v1.0/peppa/walker/queryOrder":
            case "daijia/v1.0/peppa/walker/queryOrder":
            case "taxi/v1.0/walker/currentOrder": {
                Session s = session(token);
                JsonArray list = new JsonArray();
                for (JsonObject order : orders.values()) {
                    if (s.phone().equals(str(order, "walkerPhone")) && isCurrent(order)) {
                        list.add(order);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("orders", list);
                data.addProperty("pageCount", 1);
                return data;
            }
            case "wyc/v1.0/peppa/walker/queryOrderByID":
            case "taxi/v1.0/order/queryOrderByID":
            case "daijia/v1.0/peppa/walker/queryOrderByID":
            case "wyc/v1.0/chartered/driver/queryOrderByID":
                session(token);
                return wrapOrder(order(p));

            // ---------- 网约车 ----------
            case "wyc/v1.0/peppa/walker/acceptOrder":
            case "wyc/v1.0/peppa/walker/order/seizeNow": {
                JsonObject order = order(p);
                // 预约单广播时为 1，抢到即已接单（2），出发前再 handleOrder；实时抢单得到指派（1）
                boolean appointed = num(order, "orderMode") == 1;
                if (num(order, "orderAppointType") > 0) {
                    // 包车、接送机/高铁：广播 10，抢到即已接单 20
                    return wrapOrder(accept(session(token), order, 10, 20));
                }
                return wrapOrder(accept(session(token), order, appointed ? 1 : 0, appointed ? 2 : 1));
            }
            case "wyc/v1.0/peppa/walker/confirmAccept":
            case "daijia/v1.0/peppa/walker/confirmAccept": {
                JsonObject order = move(session(token), order(p), 1, 2);
                order.addProperty("walkerAcceptTime", System.currentTimeMillis());
                return wrapOrder(order);
            }
            case "wyc/v1.0/peppa/walker/handleOrder": {
                Session s = session(token);
                JsonObject order = order(p);
                ownOrder(s, order);
                if (recept(order)) {
                    move(s, order, 20, 30);
                }
                order.addProperty("handleTime", System.currentTimeMillis());
                return wrapOrder(order);
            }
            case "wyc/v1.0/peppa/walker/clickAccept":
            case "daijia/v1.0/peppa/walker/clickAccept":
            case "wyc/v1.0/peppa/walker/clickOrderBroadcast":
            case "daijia/v1.0/peppa/walker/clickOrderBroadcast":
                session(token);
                return new JsonObject();
            case "wyc/v1.0/peppa/walker/arrivedBeg":
            case "daijia/v1.0/peppa/walker/arrivedBeg": {
                JsonObject order = order(p);
                move(session(token), order, recept(order) ? 30 : 2, recept(order) ? 40 : 3);
                order.addProperty("walkerArrivedTime", System.currentTimeMillis());
                return wrapOrder(order);
            }
            case "wyc/v1.0/peppa/walker/startOrder":
            case "daijia/v1.0/peppa/walker/startOrder": {
                JsonObject order = order(p);
                move(session(token), order, recept(order) ? 40 : 3, recept(order) ? 50 : 5);
                order.addProperty("starttingTime", System.currentTimeMillis());
                return wrapOrder(order);
            }
            case "wyc/v1.0/peppa/walker/arrivedEnd":
            case "daijia/v1.0/peppa/walker/arrivedEnd": {
                JsonObject order = order(p);
                move(session(token), order, recept(order) ? 50 : 5, 53);
                bill(order, 0, 0, 0);
                return wrapOrder(order);
            }
            case "wyc/v1.0/peppa/walker/getCurrentCost":
            case "daijia/v1.0/peppa/walker/getCurrentCost": {
                session(token);
                JsonArray list = new JsonArray();
                list.add(cost(order(p)));
                JsonObject data = new JsonObject();
                data.add("orders", list);
                return data;
            }
            case "wyc/v1.0/peppa/walker/getOrderCostDetail":
            case "daijia/v1.0/peppa/walker/getOrderCostDetail": {
                session(token);
                JsonObject order = order(p);
                JsonObject detail = cost(order);
                addFees(detail, dbl(p, "adjustDistance"), dbl(p, "bridgeFee"), dbl(p, "parkingFee"));
                if (num(order, "orderAppointType") == 5) {
                    // 包车的确认账单不带里程，平台按最后一次计价的里程结算
                    order.addProperty("adjustDistance", dbl(p, "adjustDistance"));
                    charterBill(detail, order, dbl(p, "adjustDistance"), dbl(p, "bridgeFee"), dbl(p, "parkingFee"));
                }
                JsonObject data = new JsonObject();
                data.add("orderCostDetail", detail);
                return data;
            }
            case "wyc/v1.0/peppa/walker/confirmBill":
            case "daijia/v1.0/peppa/walker/confirmBill": {
                JsonObject order = order(p);
                move(session(token), order, 53, recept(order) ? 60 : 6);
                bill(order, dbl(p, "adjustDistance"), dbl(p, "bridgeFee"), dbl(p, "parkingFee"));
                if (p.has("cash")) {
                    // 代驾：乘客当场付给司机的现金
                    order.addProperty("cash", dbl(p, "cash"));
                }
                return wrapOrder(order);
            }
            case "wyc/v1.0/peppa/walker/cancelOrder": {
                Session s = session(token);
                JsonObject order = order(p);
                ownOrder(s, order);
                setStatus(order, -2);
                return new JsonObject();
            }
            case "wyc/v1.0/peppa/walker/setCustomerRating":
            case "taxi/v1.0/walker/customerRating": {
                session(token);
                JsonObject order = order(p);
                order.addProperty("driverEvaStatus", 1);
                // 司机给乘客的星级与标签
                order.addProperty("customerRating", dbl(p, "rating"));
                order.addProperty("customerRemark", str(p, "remark"));
                return new JsonObject();
            }

            // ---------- 包车 ----------
            case "wyc/v1.0/chartered/driver/handleOrder": {
                JsonObject order = move(session(token), order(p), 20, 30);
                order.addProperty("handleTime", System.currentTimeMillis());
                return wrapOrder(order);
            }
            case "wyc/v1.0/chartered/driver/arrivedBeg":
                return wrapOrder(move(session(token), order(p), 30, 40));
            case "wyc/v1.0/chartered/driver/startOrder": {
                JsonObject order = move(session(token), order(p), 40, 50);
                order.addProperty("startTime", System.currentTimeMillis());
                return wrapOrder(order);
            }
            case "wyc/v1.0/chartered/driver/arrivedEnd": {
                JsonObject order = move(session(token), order(p), 50, 53);
                order.addProperty("endTime", System.currentTimeMillis());
                charterBill(order, order, 0, 0, 0);
                return wrapOrder(order);
            }
            case "wyc/v1.0/chartered/driver/confirmBill": {
                JsonObject order = move(session(token), order(p), 53, 60);
                charterBill(order, order, dbl(order, "adjustDistance"), dbl(p, "bridgeFee"), dbl(p, "parkingFee"));
                return wrapOrder(order);
            }
            case "wyc/v1.0/chartered/driver/cancelOrder": {
                Session s = session(token);
                JsonObject order = order(p);
                ownOrder(s, order);
                setStatus(order, -40);
                return new JsonObject();
            }

            // ---------- 出租车 ----------
            case "taxi/v1.0/walker/confirmAccept":
                return wrapOrder(accept(session(token), order(p), 10, 20));
            case "taxi/v1.0/walker/handleOrder":
                return wrapOrder(move(session(token), order(p), 20, 30));
            case "taxi/v1.0/walker/arrivedBeg": {
                Session s = session(token);
                JsonObject order = order(p);
                if (num(order, "status") == 20) {
                    setStatus(order, 30);
                }
                return wrapOrder(move(s, order, 30, 40));
            }
            case "taxi/v1.0/walker/startOrder": {
                JsonObject order = move(session(token), order(p), 40, 50);
                order.addProperty("starttingTime", System.currentTimeMillis());
                return wrapOrder(order);
            }
            case "taxi/v1.0/walker/arrivedEnd": {
                JsonObject order = move(session(token), order(p), 50, 60);
                // 司机打表的车费为 totalCost，加上乘客的调度费为应付（同收款页）
                double fare = dbl(p, "taximeterFee");
                order.addProperty("taximeterFee", fare);
                order.addProperty("totalCost", fare);
                double fee = Math.round((fare + dbl(order, "dispatchFee")) * 100) / 100.0;
                order.addProperty("payable", fee);
                order.addProperty("totalFee", fee);
                order.addProperty("paymentType", p.has("paymentType") ? p.get("paymentType").getAsInt() : 0);
                order.addProperty("paymentStatus", 0);
                return wrapOrder(order);
            }
            case "taxi/v1.0/walker/getCurrentCost":
                session(token);
                return wrapOrder(cost(order(p)));
            case "taxi/v1.0/walker/cancelOrder": {
                Session s = session(token);
                JsonObject order = order(p);
                ownOrder(s, order);
                setStatus(order, -10);
                return new JsonObject();
            }

            // ---------- 代驾 ----------
            case "daijia/v1.0/peppa/walker/order/seizeNow":
                return wrapOrder(accept(session(token), order(p), 0, 1));

            // ---------- 出车前检查、轮询与列表 ----------
            case "driver/v1.0/peppa/walker/covidReport/query": {
                Session s = session(token);
                JsonObject data = new JsonObject();
                String date = str(p, "date");
                if (s.healthReports.containsKey(date) || s.driver.has("healthReport")) {
                    JsonObject report = new JsonObject();
                    report.addProperty("date", date);
                    report.addProperty("url", s.healthReports.containsKey(date) ? s.healthReports.get(date) : str(s.driver, "healthReport"));
                    data.add("covidReport", report);
                }
                return data;
            }
            case "driver/v1.0/peppa/walker/covidReport/upload": {
                Session s = session(token);
                s.healthReports.put(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()), str(p, "url"));
                return new JsonObject();
            }
            case "taxi/v1.0/walker/queryCarStatus": {
                Session s = session(token);
                JsonObject data = new JsonObject();
                String busy = null;
                for (Session other : drivers.values()) {
                    if (other != s && other.workStatus == 1 && sameCar(other, s)) {
                        busy = other.phone();
                    }
                }
                data.addProperty("outCode", busy == null ? 0 : 20300);
                data.addProperty("outMessage", busy == null ? "" : "车辆正由司机 " + busy + " 出车中");
                return data;
            }
            case "wyc/v1.0/peppa/walker/pollingOrder":
            case "daijia/v1.0/peppa/walker/pollingOrder": {
                session(token);
                JsonArray status = new JsonArray();
                for (long id : ids(p.get("orderIds"))) {
                    if (orders.containsKey(id)) {
                        status.add(orders.get(id));
                    }
                }
                JsonArray costs = new JsonArray();
                for (long id : ids(p.get("costIds"))) {
                    if (orders.containsKey(id)) {
                        costs.add(cost(orders.get(id)));
                    }
                }
                JsonObject data = new JsonObject();
                data.add("status", status);
                data.add("cost", costs);
                return data;
            }
            case "taxi/v1.0/walker/pollingOrder": {
                session(token);
                JsonObject data = new JsonObject();
                JsonObject order = orders.get(p.has("orderId") ? p.get("orderId").getAsLong() : -1);
                if (order != null) {
                    data.add("status", order);
                    if (p.has("costId") && p.get("costId").getAsLong() > 0) {
                        data.add("cost", cost(order));
                    }
                }
                return data;
            }
            case "wyc/v1.0/peppa/walker/pollingGrabOrder":
            case "taxi/v1.0/walker/pollingGrabOrder": {
                session(token);
                JsonArray results = new JsonArray();
                for (long id : ids(p.has("data") ? p.get("data") : p.get("orderIds"))) {
                    JsonObject order = orders.get(id);
                    if (order != null) {
                        JsonObject result = new JsonObject();
                        result.addProperty("orderId", id);
                        result.addProperty("orderStatus", num(order, "status"));
                        result.addProperty("bookType", num(order, "bookType"));
                        result.addProperty("paymentStatus", num(order, "paymentStatus"));
                        results.add(result);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("orders", results);
                return data;
            }
            case "wyc/v1.0/peppa/walker/wycNowOrder/useable":
            case "wyc/v1.0/peppa/walker/appointedOrder/useable":
            case "taxi/v1.0/walker/useableOrders":
            case "daijia/v1.0/peppa/walker/nowOrder/useable": {
                Session s = session(token);
                JsonArray list = new JsonArray();
                boolean appointed = path.contains("appointedOrder");
                for (JsonObject order : orders.values()) {
                    if (num(order, "driverType") == s.type() && order.get("walkerPhone") == null
                            && num(order, "status") == boardStatus(order) && (num(order, "orderMode") == 1) == appointed) {
                        list.add(order);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("orders", list);
                return data;
            }
            case "wyc/v1.0/peppa/walker/getAppointedOrderCount":
            case "taxi/v1.0/walker/queryAppointedOrderCount":
            case "wyc/v1.0/peppa/walker/getAppointedOrder":
            case "taxi/v1.0/walker/queryAppointedOrderList": {
                Session s = session(token);
                JsonArray list = new JsonArray();
                for (JsonObject order : orders.values()) {
                    if (s.phone().equals(str(order, "walkerPhone")) && num(order, "orderMode") == 1 && isCurrent(order)) {
                        list.add(order);
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("count", list.size());
                data.add("orders", list);
                return data;
            }
            case "wyc/v1.0/peppa/walker/queryHisOrder":
            case "taxi/v1.0/walker/queryDriverOrderList":
            case "taxi/v1.0/walker/historyOrder":
            case "daijia/v1.0/peppa/walker/queryHisOrder": {
                Session s = session(token);
                JsonArray list = new JsonArray();
                for (JsonObject order : orders.values()) {
                    if (s.phone().equals(str(order, "walkerPhone")) && !s.hiddenOrders.contains((long) num(order, "orderId"))) {
                        list.add(order);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("orders", list);
                data.addProperty("pageCount", 1);
                return data;
            }
            case "wyc/v1.0/peppa/walker/hideOrder":
            case "taxi/v1.0/walker/hideDrvOrder": {
                // 隐藏的订单不再列在历史订单里
                Session s = session(token);
                JsonObject order = order(p);
                ownOrder(s, order);
                s.hiddenOrders.add((long) num(order, "orderId"));
                return new JsonObject();
            }
            case "wyc/v1.0/peppa/tag/getTagList":
                return ratingTags();
            case "taxi/v1.0/walker/queryTaximeterAmount": {
                session(token);
                JsonObject data = new JsonObject();
                data.addProperty("amount", dbl(cost(order(p)), "totalCost"));
                return data;
            }
            case "taxi/v1.0/order/queryPaymentTypeButton": {
                session(token);
                // 按城市配置：0 都不显示、1 在线支付、2 线下支付、3 两者都有；没有配置的城市只收在线支付
                int button = 1;
                for (JsonElement city : cities) {
                    if (city.getAsJsonObject().get("city").getAsString().equals(str(p, "city"))) {
                        button = num(city.getAsJsonObject(), "paymentButton");
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("paymentButton", button);
                return data;
            }
            case "daijia/v1.0/peppa/walker/queryWaitFee": {
                session(token);
                JsonObject order = order(p);
                JsonObject data = new JsonObject();
                JsonObject wait = new JsonObject();
                waitFee(wait, order);
                data.addProperty("timeFee", String.format(Locale.CHINA, "%.2f", dbl(wait, "waitFee")));
                data.addProperty("walkerArrivedTime", order.has("walkerArrivedTime") ? order.get("walkerArrivedTime").getAsLong() : 0);
                return data;
            }
            case "driver/v1.0/peppa/walker/incomeRemind":
            case "driver/v1.0/peppa/walker/djIncomeRemind": {
                // 轮询取走一条还没提醒过的收入（先到先取），没有时为空
                JsonArray pending = incomeReminds.get(session(token).phone());
                return pending == null || pending.size() == 0 ? new JsonObject() : pending.remove(0);
            }
            case "driver/v1.0/peppa/walker/updateOrderBroadcast":
            case "driver/v1.0/peppa/walker/queryNoticeArticle":
            case "bus/v1.0/peppa/walker/buspool/notify":
                // 平台没有发布公告和通知
                session(token);
                return new JsonObject();
            case "driver/v1.0/risk/sign": {
                Session s = session(token);
                s.signIns.add(System.currentTimeMillis());
                BackendServer.log("司机 " + s.phone() + " 人脸签到");
                return new JsonObject();
            }
            case "driver/v1.0/risk/querySignByDate": {
                Session s = session(token);
                JsonArray list = new JsonArray();
                for (long time : s.signIns) {
                    if (p.has("date") && !str(p, "date").equals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time)))) {
                        continue;
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("signTime", time);
                    list.add(item);
                }
                JsonObject data = new JsonObject();
                data.add("dataList", list);
                return data;
            }
            case "driver/v1.0/risk/queryByMonthAndStastic":
                return signMonth(session(token), str(p, "month"));

            // ---------- 版本、资料与其它 ----------
            case "driver/v1.0/peppa/app/version/driver/latest": {
                // App 从 app_version 里读版本信息（DownloadService）
                JsonObject data = new JsonObject();
                data.add("app_version", latestVersion);
                return data;
            }
            case "driver/v1.0/peppa/walker/updateWalker": {
                Session s = session(token);
                if (p.has("portrait")) {
                    s.driver.add("portrait", p.get("portrait"));
                }
                return new JsonObject();
            }
            case "driver/v1.0/peppa/walker/updatePwd": {
                checkCode(str(p, "phone"), str(p, "verify_code"));
                codes.remove(str(p, "phone"));
                Session s = knownDriver(str(p, "phone"));
                s.password = str(p, "password");
                return new JsonObject();
            }
            case "wyc/v1.0/peppa/walker/contact/axb": {
                Session s = session(token);
                JsonObject order = order(p);
                ownOrder(s, order);
                // 没有隐私号服务，直接给出乘客号码
                JsonObject data = new JsonObject();
                data.addProperty("customerPhone", str(order, "ownerPhone"));
                data.addProperty("driverPhone", s.phone());
                data.addProperty("xiaohao", str(order, "ownerPhone"));
                return data;
            }
            case "wyc/v1.0/peppa/walker/getVehicleList": {
                // 司机所在城市、所问业务类型（type）各车型的计价标准
                Session s = session(token);
                JsonArray list = new JsonArray();
                for (JsonElement fare : cityFares(s)) {
                    if (num(fare.getAsJsonObject(), "parentId") == num(p, "type")) {
                        list.add(fare);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("businessList", list);
                return data;
            }
            case "driver/v1.0/peppa/commendAward":
                session(token);
                return commendAward(num(p, "type"));
            case "driver/v1.0/peppa/walker/getBalance":
            case "driver/v1.0/peppa/walker/djBalance": {
                Session s = session(token);
                double balance = 0;
                for (JsonObject income : incomes(s)) {
                    if (num(income, "withdrawStatus") == 0) {
                        balance += dbl(income, "fee");
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("balance", balance);
                data.addProperty("accountBalance", balance);
                data.addProperty("limit", "");
                data.addProperty("permit", balance > 0);
                return data;
            }
            case "driver/v1.0/peppa/walker/withdraw": {
                Session s = session(token);
                double fee = Double.parseDouble(str(p, "fee"));
                List<Long> taken = new ArrayList<>();
                double balance = 0;
                for (JsonObject income : incomes(s)) {
                    if (num(income, "withdrawStatus") == 0) {
                        balance += dbl(income, "fee");
                        taken.add(income.get("orderId").getAsLong());
                    }
                }
                if (fee <= 0 || Math.abs(fee - balance) > 0.005) {
                    throw new ApiError(CODE_ORDER_STATUS, "提现金额与可提现余额不符");
                }
                JsonObject apply = new JsonObject();
                apply.addProperty("id", 60001 + s.withdraws.size());
                apply.addProperty("account", str(p, "account"));
                apply.addProperty("account_name", str(p, "name"));
                apply.addProperty("logo", "");
                apply.addProperty("fee", fee);
                apply.addProperty("created_at", System.currentTimeMillis());
                apply.addProperty("status", 100);
                apply.addProperty("status_info", "审核中");
                apply.add("withdrawBank", withdrawMode(str(p, "mode"), "alipay".equals(str(p, "mode")) ? "支付宝" : "银行卡"));
                apply.addProperty("bnkadr", str(p, "bnkadr"));
                apply.addProperty("depositBank", str(p, "depositBank"));
                s.withdraws.add(apply);
                for (long orderId : taken) {
                    s.withdrawnOrders.put(orderId, apply.get("id").getAsLong());
                }
                BackendServer.log("司机 " + s.phone() + " 申请提现 " + fee);
                return new JsonObject();
            }
            case "driver/v1.0/peppa/walker/withdrawList": {
                Session s = session(token);
                JsonArray list = new JsonArray();
                for (int i = s.withdraws.size() - 1; i >= 0; i--) {
                    list.add(s.withdraws.get(i));
                }
                JsonObject data = new JsonObject();
                data.add("withdraws", page(list, p));
                return data;
            }
            case "driver/v1.0/peppa/walker/driverIncomeList": {
                // type 1 所有收入，2 正常收入，3 冻结收入（平台不冻结收入）
                Session s = session(token);
                JsonArray list = new JsonArray();
                for (JsonObject income : incomes(s)) {
                    if (num(p, "type") <= 1 || num(p, "type") == 2) {
                        list.add(income);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("charges", page(list, p));
                return data;
            }
            case "driver/v1.0/peppa/walker/withdrawMode": {
                session(token);
                JsonArray modes = new JsonArray();
                modes.add(withdrawMode("alipay", "支付宝"));
                modes.add(withdrawMode("cmb", "招商银行"));
                JsonObject data = new JsonObject();
                data.add("withDrawMode", modes);
                return data;
            }
            case "driver/v1.0/peppa/walker/alipayUserInfo": {
                // 支付宝授权码换取账户信息：记下该司机已授权（网约车与城际的提现都认）
                Session s = session(token);
                if (str(p, "authCode") == null || str(p, "authCode").isEmpty()) {
                    throw new ApiError(CODE_VERIFY_CODE_ERROR, "授权码无效");
                }
                s.alipayAuthorized = true;
                return new JsonObject();
            }
            case "driver/v1.0/peppa/walker/findLastWithdrawAccount": {
                Session s = session(token);
                JsonObject data = new JsonObject();
                // 支付宝授权（alipayUserInfo）记在城际的提现账户里，两端共用
                JsonElement auth = intercity.handle("api/account/withDraw/findLastWithdrawAccount", p, s).getAsJsonObject().get("aliAuthStatus");
                data.addProperty("aliAuthStatus", auth == null ? 0 : auth.getAsInt());
                if (!s.withdraws.isEmpty()) {
                    JsonObject last = s.withdraws.get(s.withdraws.size() - 1);
                    data.addProperty("name", str(last, "account_name"));
                    data.addProperty("bankAccount", str(last, "account"));
                    data.addProperty("depositBank", str(last, "depositBank"));
                    data.addProperty("bnkadr", str(last, "bnkadr"));
                    data.addProperty("withdrawBank", last.get("withdrawBank").toString());
                }
                return data;
            }
            case "driver/v1.0/peppa/walker/queryWithdrawOrderDetail": {
                Session s = session(token);
                long applyId = p.get("applyId").getAsLong();
                JsonArray list = new JsonArray();
                for (JsonObject income : incomes(s)) {
                    long orderId = income.get("orderId").getAsLong();
                    if (Long.valueOf(applyId).equals(s.withdrawnOrders.get(orderId))) {
                        JsonObject detail = new JsonObject();
                        detail.addProperty("incomeId", orderId);
                        detail.addProperty("orderId", String.valueOf(orderId));
                        detail.addProperty("applyId", applyId);
                        detail.addProperty("incomeTime", income.get("createdAt").getAsLong());
                        detail.addProperty("bizType", str(income, "type"));
                        detail.addProperty("bizTypeString", str(income, "bizTypeString"));
                        detail.addProperty("fee", dbl(income, "fee"));
                        detail.addProperty("incomeFee", dbl(income, "fee"));
                        detail.addProperty("orderFee", dbl(income, "totalCost"));
                        list.add(detail);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("withdrawOrderDetail", list);
                return data;
            }

            // ---------- 城际 ----------
            case "api/intercity/driver/queryDriverStatus": {
                Session s = session(token);
                JsonObject data = new JsonObject();
                data.addProperty("workStatus", s.workStatus);
                data.addProperty("queueStatus", s.queueNo > 0 ? 1 : 0);
                return data;
            }
            case "api/intercity/driver/queueIn": {
                Session s = session(token);
                s.queueNo = ++queueLength;
                return new JsonObject();
            }
            case "api/intercity/driver/queueCancel": {
                Session s = session(token);
                s.queueNo = 0;
                return new JsonObject();
            }
            case "api/intercity/driver/queryQueueNo": {
                Session s = session(token);
                JsonObject data = new JsonObject();
                data.addProperty("queueNo", s.queueNo);
                data.addProperty("stationName", s.queueNo > 0 ? str(s.driver, "city") + "城际站" : "");
                return data;
            }
            case "api/intercity/driver/queryConfig":
                session(token);
                return new JsonObject();
            case "api/intercity/driver/queryTodayStatisticsData":
            case "api/intercity/driver/queryPendingScheduleList":
            case "api/intercity/driver/queryScheduleList":
            case "api/intercity/driver/queryScheduleOrderList":
            case "api/intercity/driver/queryDriverBalance":
            case "api/account/driver/intercity/getBalance":
            case "api/intercity/driver/depart":
            case "api/intercity/driver/scheduleArrived":
            case "api/intercity/driver/arrivedStation":
            case "api/intercity/driver/checkRidingCode":
            case "api/intercity/driver/checkReceiveCode":
            case "api/intercity/driver/cancel/config":
            case "api/intercity/driver/schedule/cancel":
            case "api/intercity/driver/order/cancel":
            case "api/account/driver/intercity/income/list":
            case "api/account/withDraw/list":
            case "api/account/withDraw/withdrawOrderDetail":
            case "api/account/withDraw/findLastWithdrawAccount":
            case "api/account/withDraw/apply":
                return intercity.handle(path, p, session(token));
            case "api/intercity/driver/startWork":
            case "api/intercity/driver/endWork": {
                Session s = session(token);
                s.workStatus = path.endsWith("startWork") ? 1 : 0;
                s.workSince = System.currentTimeMillis();
                if (s.workStatus == 0) {
                    // 收车也就离开了排队
                    s.queueNo = 0;
                }
                return new JsonObject();
            }

            // ---------- 司机二维码接口 ----------
            case "customer/v1.0/peppa/wx/codea": {
                Session s = session(token);
                JsonObject data = new JsonObject();
                data.addProperty("qrCode", "driver:" + s.id());
                return data;
            }

            // ---------- 乘客一方（像乘客端那样发请求） ----------
            case "passenger/v1.0/order/create":
                return wrapOrder(createOrder(p));
            case "passenger/v1.0/order/cancel": {
                JsonObject order = order(p);
                int type = num(order, "driverType") == 4 ? 4 : 3;
                setStatus(order, type == 4 ? -20 : -3);
                pushOrder(order);
                return new JsonObject();
            }
            case "passenger/v1.0/order/changeDest": {
                // 乘客上车前后补填或改目的地，平台把订单推给接单司机
                JsonObject order = order(p);
                for (String key : new String[]{"destAddress", "destLatitude", "destLongitude"}) {
                    order.add(key, p.get(key));
                }
                order.addProperty("destLongtitude", dbl(order, "destLongitude"));
                pushOrder(order);
                return wrapOrder(order);
            }
            case "passenger/v1.0/order/change": {
                // 乘客变更订单：原单封存（-10），平台把它推给接单司机
                JsonObject order = order(p);
                setStatus(order, -10);
                pushOrder(order);
                return wrapOrder(order);
            }
            case "passenger/v1.0/order/pay": {
                JsonObject order = order(p);
                order.addProperty("paymentStatus", 1);
                if (num(order, "status") == 6) {
                    setStatus(order, 7);
                }
                pushOrder(order);
                return new JsonObject();
            }
            case "passenger/v1.0/order/scanPay": {
                // 乘客扫出租车司机的收款码（driver:<司机 id>）付车费，paid 为 false 即支付失败；结果推给该司机
                Session driver = null;
                for (Session s : drivers.values()) {
                    if (("driver:" + s.id()).equals(str(p, "qrCode"))) {
                        driver = s;
                    }
                }
                if (driver == null || driver.type() != 4) {
                    throw new ApiError(CODE_NOT_FOUND, "收款码无效");
                }
                long id = nextOrderId++;
                JsonObject order = new JsonObject();
                order.addProperty("id", id);
                order.addProperty("orderId", id);
                order.addProperty("driverType", 4);
                order.addProperty("type", 4);
                order.addProperty("orderType", 6);
                order.addProperty("orderMode", 0);
                order.addProperty("walkerPhone", driver.phone());
                order.addProperty("totalCost", dbl(p, "amount"));
                boolean paid = !p.has("paid") || p.get("paid").getAsBoolean();
                order.addProperty("paymentStatus", paid ? 1 : 0);
                orders.put(id, order);
                setStatus(order, paid ? 60 : -10);
                pushOrder(order);
                return wrapOrder(order);
            }
            default:
                throw new ApiError(CODE_NOT_FOUND, "接口不存在: " + path);
        }
    }

    // ---------------- 司机与令牌 ----------------

    private Session knownDriver(String phone) throws ApiError {
        Session s = phone == null ? null : drivers.get(phone);
        if (s == null) {
            throw new ApiError(CODE_NOT_DRIVER, "该手机号尚未注册司机");
        }
        return s;
    }

    private void checkCode(String phone, String code) throws ApiError {
        if (code == null || !code.equals(codes.get(phone))) {
            throw new ApiError(CODE_VERIFY_CODE_ERROR, "验证码错误");
        }
    }

    private Session session(String token) throws ApiError {
        String phone = token == null ? null : tokens.get(token);
        if (phone == null) {
            throw new ApiError(CODE_INVALID_TOKEN, "无效的令牌");
        }
        return drivers.get(phone);
    }

    private String newToken(Session s) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s.phone());
        s.sign = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        return token;
    }

    private JsonObject driverJson(Session s) {
        JsonObject driver = s.driver.deepCopy();
        driver.addProperty("workStatus", s.workStatus);
        return driver;
    }

    private JsonObject loginData(Session s) {
        JsonObject data = new JsonObject();
        data.addProperty("token", newToken(s));
        data.addProperty("sign", s.sign);
        data.addProperty("chatId", "D" + s.id());
        data.addProperty("driverType", s.type());
        data.add("driver", driverJson(s));
        BackendServer.log("司机 " + s.phone() + " 登录");
        return data;
    }

    /** 平台给司机设的人脸签到时段（"08:00,09:00&14:00,15:00"），默认不设 */
    private String signTimeSection = "";

    public synchronized void setSignTimeSection(String section) {
        signTimeSection = section;
    }

    /** 人脸采集、登录上传的照片；没有照片时同人脸检测的“未检测到人脸” */
    private static String facePhoto(JsonObject p) throws ApiError {
        if (str(p, "img") == null || str(p, "img").isEmpty()) {
            throw new ApiError(CODE_NO_FACE, "未检测到人脸");
        }
        return str(p, "img");
    }

    /** s 为 null 时（不是司机的手机号）一律短信登录 */
    private JsonObject riskConfig(Session s) {
        JsonObject config = new JsonObject();
        config.addProperty("sign", 0);
        config.addProperty("signTimeSection", signTimeSection);
        config.addProperty("infoColleLiveCheck", 0);
        config.addProperty("loginLiveCheck", 0);
        config.addProperty("signLiveCheck", 0);
        config.addProperty("iovSignCheck", 0);
        config.addProperty("iovOutcarCheck", 0);
        config.add("exclusionAppName", new JsonArray());
        config.addProperty("status", s == null ? -1 : s.faceStatus);
        config.addProperty("loginType", s == null ? 0 : num(s.risk(), "loginType"));
        return config;
    }

    /** 首页数字：接单、取消与收入同 statistics 的全部订单一样算，响应时间为下单到接单的平均秒数。 */
    private JsonObject incomeFigures(Session s) {
        JsonObject total = statistics(s, null, 0);
        int accept = num(total, "accept");
        int decline = num(total, "decline");
        int responded = 0;
        long responseMillis = 0;
        for (JsonObject order : orders.values()) {
            String took = order.has("walkerAcceptTime") ? "walkerAcceptTime" : "handleTime";
            if (s.phone().equals(str(order, "walkerPhone")) && order.has(took)) {
                responded++;
                responseMillis += order.get(took).getAsLong() - order.get("createTime").getAsLong();
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("accept", accept);
        data.addProperty("decline", decline);
        data.addProperty("ratio", accept == 0 ? 0 : (double) (accept - decline) / accept);
        data.addProperty("income", dbl(total, "amount"));
        data.addProperty("rating", s.driver.get("rating").getAsDouble());
        data.addProperty("resRatio", accept == 0 ? 0 : (double) responded / accept);
        data.addProperty("responseTime", responded == 0 ? 0 : responseMillis / responded / 1000);
        return data;
    }

    /**
     * 司机的接单统计；day 为空时统计全部，否则统计 day 所在的那一天（DAY_OF_YEAR）或那个月（MONTH）。
     */
    private JsonObject statistics(Session s, java.util.Calendar day, int field) {
        int accept = 0;
        int decline = 0;
        int finished = 0;
        double amount = 0;
        java.util.Calendar created = java.util.Calendar.getInstance();
        for (JsonObject order : orders.values()) {
            if (!s.phone().equals(str(order, "walkerPhone"))) {
                continue;
            }
            created.setTimeInMillis(order.get("createTime").getAsLong());
            if (day != null && (created.get(java.util.Calendar.YEAR) != day.get(java.util.Calendar.YEAR) || created.get(field) != day.get(field))) {
                continue;
            }
            accept++;
            if (num(order, "status") < 0) {
                decline++;
            } else if (isFinished(order)) {
                finished++;
                amount += dbl(order, "totalCost");
            }
        }
        long minutes = s.workStatus == 1 ? (System.currentTimeMillis() - s.workSince) / 60000 : 0;
        JsonObject data = new JsonObject();
        data.addProperty("accept", accept);
        data.addProperty("acceptRatio", accept == 0 ? 0 : (double) finished / accept);
        data.addProperty("decline", decline);
        data.addProperty("declineRatio", accept == 0 ? 0 : (double) decline / accept);
        data.addProperty("minutes", minutes);
        data.addProperty("peakMinutes", 0);
        data.addProperty("amount", Math.round(amount * 100) / 100.0);
        return data;
    }

    /** 月度签到统计：当月到今天为止每天都应签到，month 形如 2026-12。 */
    private JsonObject signMonth(Session s, String month) throws ApiError {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        java.util.Calendar day = java.util.Calendar.getInstance();
        try {
            day.setTime(new SimpleDateFormat("yyyy-MM", Locale.CHINA).parse(month));
        } catch (Exception e) {
            throw new ApiError(CODE_PHONE_ERROR, "月份格式不正确");
        }
        java.util.Set<String> signed = new java.util.HashSet<>();
        for (long time : s.signIns) {
            signed.add(dayFormat.format(new Date(time)));
        }
        JsonArray signDays = new JsonArray();
        JsonArray noSignDays = new JsonArray();
        JsonArray needSignDays = new JsonArray();
        int thisMonth = day.get(java.util.Calendar.MONTH);
        while (day.get(java.util.Calendar.MONTH) == thisMonth && day.getTimeInMillis() <= System.currentTimeMillis()) {
            String d = dayFormat.format(day.getTime());
            needSignDays.add(d);
            (signed.contains(d) ? signDays : noSignDays).add(d);
            day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        JsonObject data = new JsonObject();
        data.addProperty("signCount", signDays.size());
        data.addProperty("noSignCount", noSignDays.size());
        data.addProperty("needSignCount", needSignDays.size());
        data.add("signDays", signDays);
        data.add("noSignDays", noSignDays);
        data.add("needSignDays", needSignDays);
        return data;
    }

    /** 司机的收入：每张已完成的订单一条，提现后 withdrawStatus 为 1。 */
    private List<JsonObject> incomes(Session s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : orders.values()) {
            if (s.phone().equals(str(order, "walkerPhone")) && isFinished(order)) {
                long orderId = num(order, "orderId");
                JsonObject income = new JsonObject();
                income.addProperty("type", num(order, "driverType") == 4 ? "X" : "C");
                income.addProperty("incomeId", orderId);
                income.addProperty("orderId", orderId);
                income.addProperty("bizTypeString", "订单收入");
                income.addProperty("createdAt", order.get("createTime").getAsLong());
                income.addProperty("fee", dbl(order, "totalCost"));
                income.addProperty("totalCost", dbl(order, "totalCost"));
                income.addProperty("withdrawStatus", s.withdrawnOrders.containsKey(orderId) ? 1 : 0);
                list.add(income);
            }
        }
        return list;
    }

    private static JsonObject withdrawMode(String key, String name) {
        JsonObject mode = new JsonObject();
        mode.addProperty("key", key);
        mode.addProperty("name", name);
        mode.addProperty("logo", "");
        return mode;
    }

    /** pageIndex 从 0 起。 */
    private static JsonArray page(JsonArray list, JsonObject p) {
        int size = p.has("pageSize") ? num(p, "pageSize") : list.size();
        int from = (p.has("pageIndex") ? num(p, "pageIndex") : 0) * size;
        JsonArray result = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            result.add(list.get(i));
        }
        return result;
    }

    private static boolean sameCar(Session a, Session b) {
        JsonArray carsA = a.driver.getAsJsonArray("carList");
        JsonArray carsB = b.driver.getAsJsonArray("carList");
        for (JsonElement x : carsA) {
            for (JsonElement y : carsB) {
                if (x.getAsJsonObject().get("carid").equals(y.getAsJsonObject().get("carid"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 评价乘客的标签，按星级分组（平台的配置）。 */
    private static JsonObject ratingTags() {
        String[][] groups = {
                {"one", "态度恶劣", "严重迟到"},
                {"two", "迟到", "不文明"},
                {"three", "一般"},
                {"four", "准时", "有礼貌"},
                {"five", "非常准时", "非常有礼貌", "好乘客"}};
        JsonObject tags = new JsonObject();
        int id = 1;
        for (String[] group : groups) {
            JsonArray labels = new JsonArray();
            for (int i = 1; i < group.length; i++) {
                JsonObject label = new JsonObject();
                label.addProperty("id", id++);
                label.addProperty("name", group[i]);
                labels.add(label);
            }
            tags.add(group[0], labels);
        }
        return tags;
    }

    /** 订单号：逗号分隔的字符串、数字，或带 orderIds 字段的对象数组。 */
    private static List<Long> ids(JsonElement e) {
        List<Long> ids = new ArrayList<>();
        if (e == null || e.isJsonNull()) {
            return ids;
        }
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                ids.addAll(ids(item.isJsonObject() ? item.getAsJsonObject().get("orderIds") : item));
            }
        } else {
            for (String part : e.getAsString().split(",")) {
                if (part.trim().matches("\\d+")) {
                    ids.add(Long.parseLong(part.trim()));
                }
            }
        }
        return ids;
    }

    // ---------------- 订单 ----------------

    /**
     * 乘客下单：driverType 3 网约车（指派给一位出车中的司机，acceptMode 2 为抢单模式，广播给出车中的司机；
     * 带 appointedTime 为预约单，广播；
     * 再带 orderAppointType 1–4 为接送机/高铁单、5 为包车单，广播）、
     * 4 出租车、5 代驾（广播给出车中的司机）。
     */
    public synchronized JsonObject createOrder(JsonObject p) throws ApiError {
        int type = p.has("driverType") ? p.get("driverType").getAsInt() : 3;
        long id = nextOrderId++;
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("orderId", id);
        order.addProperty("orderCode", "O" + id);
        order.addProperty("driverType", type);
        // 业务类型（NewOrder.type，4 为出租车），费用明细按它分行
        order.addProperty("type", type);
        order.addProperty("orderType", type == 5 ? 23 : 3);
        boolean appointed = type == 3 && p.has("appointedTime");
        // 预约单的类型照乘客所选：1 接机、2 送机、3 接高铁、4 送高铁、5 包车
        int appointType = appointed ? num(p, "orderAppointType") : 0;
        boolean chartered = appointType == 5;
        order.addProperty("orderMode", appointed ? 1 : 0);
        if (appointed) {
            order.add("appointedTime", p.get("appointedTime"));
            order.add("appointTime", p.get("appointedTime"));
        }
        order.addProperty("orderAppointType", appointType);
        order.addProperty("bookType", 2);
        // 接单方式照乘客所选：1 指派，2 抢单
        order.addProperty("acceptMode", p.has("acceptMode") ? num(p, "acceptMode") : 1);
        order.addProperty("paymentStatus", 0);
        order.addProperty("createTime", System.currentTimeMillis());
        for (String key : new String[]{"startAddress", "startLatitude", "startLongitude", "destAddress", "destLatitude", "destLongitude"}) {
            if (p.has(key)) {
                order.add(key, p.get(key));
            }
        }
        order.addProperty("startLongtitude", dbl(order, "startLongitude"));
        order.addProperty("destLongtitude", dbl(order, "destLongitude"));
        double km = shownKm(distanceKm(dbl(order, "startLatitude"), dbl(order, "startLongitude"), dbl(order, "destLatitude"), dbl(order, "destLongitude")));
        order.addProperty("estDist", km);
        // 行程里程（抢单卡片上的全程、结算时调整里程的基准），行程结束时按实际里程重算
        order.addProperty("loadDistance", km);
        order.addProperty("estCost", price(km, 0));
        // 乘客加的调度费（出租车单行程页、收款页都显示），默认没有
        order.addProperty("dispatchFee", p.has("dispatchFee") ? p.get("dispatchFee").getAsDouble() : 0.0);
        // 乘客加的其他费用（实时单的新单播报读它），默认没有
        order.addProperty("otherFee", p.has("otherFee") ? p.get("otherFee").getAsDouble() : 0.0);
        JsonObject owner = new JsonObject();
        String phone = p.has("phone") ? p.get("phone").getAsString() : "13900000000";
        owner.addProperty("id", Long.parseLong(phone.substring(phone.length() - 6)));
        owner.addProperty("phone", phone);
        owner.addProperty("name", p.has("name") ? p.get("name").getAsString() : "乘客");
        owner.addProperty("chatId", "C" + owner.get("id").getAsLong());
        owner.addProperty("rating", 5.0f);
        order.add("owner", owner);
        order.add("customer", owner);
        order.addProperty("ownerPhone", phone);
        order.addProperty("ownerId", owner.get("id").getAsLong());
        orders.put(id, order);
        if (appointType > 0 && !chartered) {
            // 接送机/高铁：广播 10
            setStatus(order, 10);
        } else if (chartered) {
            // 包车单另有一套字段名（CharteredOrder）
            order.add("endAddress", order.get("destAddress"));
            order.addProperty("startLongititude", dbl(order, "startLongitude"));
            order.addProperty("customerPhone", phone);
            order.addProperty("customerId", owner.get("id").getAsLong());
            // 乘客选的包车套餐：0 半日租（4 小时 50 公里）、1 日租（8 小时 100 公里）
            int charteredType = num(p, "charteredType");
            order.addProperty("charteredType", charteredType);
            order.addProperty("charteredTime", charteredType == 0 ? 240 : 480);
            order.addProperty("charteredDistance", charteredType == 0 ? 50.0 : 100.0);
            // 行程页显示的套餐时长（分钟）、里程与套餐价
            order.add("starttingTime", order.get("charteredTime"));
            order.add("starttingDistance", order.get("charteredDistance"));
            order.addProperty("startingFee", charteredType == 0 ? 300.0 : 550.0);
            order.add("estCost", order.get("startingFee"));
            setStatus(order, 10);
        } else if (appointed) {
            setStatus(order, 1);
        } else if (type == 3 && num(order, "acceptMode") == 2) {
            // 抢单模式的实时单：广播 0，先抢到的司机得到指派
            setStatus(order, 0);
        } else if (type == 3) {
            // 指派给离上车点最近的、出车中且手上没有订单的网约车司机
            Session driver = null;
            double nearest = Double.MAX_VALUE;
            for (Session s : drivers.values()) {
                double away = distanceKm(s.lat, s.lng, dbl(order, "startLatitude"), dbl(order, "startLongitude"));
                if (s.type() == 3 && s.workStatus == 1 && !busy(s) && away < nearest) {
                    driver = s;
                    nearest = away;
                }
            }
            if (driver == null) {
                setStatus(order, -4);
                throw new ApiError(CODE_ORDER_STATUS, "附近暂无司机");
            }
            order.addProperty("walkerPhone", driver.phone());
            setStatus(order, 1);
        } else {
            setStatus(order, type == 4 ? 10 : 0);
        }
        BackendServer.log("乘客 " + phone + " 下单 orderId=" + id + " driverType=" + type);
        pushOrder(order);
        return order;
    }

    /**
     * 平台给城际司机派班（线路、站点与已购票的乘客，见 IntercitySchedules.dispatch），返回的班次带乘客的乘车码。
     */
    public synchronized JsonObject dispatchIntercitySchedule(String phone, JsonObject p) throws ApiError {
        return intercity.dispatch(knownDriver(phone), p);
    }

    /** 平台上的一张订单（乘客看到的账单也从这里来）。 */
    public synchronized JsonObject orderById(long id) {
        return orders.get(id);
    }

    /** 司机最近一次上报的位置 {纬度, 经度}。 */
    public synchronized double[] position(String phone) {
        Session s = drivers.get(phone);
        return new double[]{s.lat, s.lng};
    }

    /** 平台给司机发一条消息：存进消息中心，并经推送（messagerPush）送到首页消息栏。 */
    public synchronized JsonObject postMessage(String phone, int type, String title, String message) {
        return postMessage(phone, type, title, message, 0);
    }

    /** 同上，消息关联一张订单或一篇公告（orderId，0 为不关联）。 */
    public synchronized JsonObject postMessage(String phone, int type, String title, String message, long orderId) {
        JsonObject msg = new JsonObject();
        msg.addProperty("orderId", orderId);
        // 关联订单的消息带订单的类型与模式；公告的 orderId 是文章
        JsonObject order = type == 6 ? null : orders.get(orderId);
        msg.addProperty("orderType", messageOrderType(order));
        msg.addProperty("orderMode", order == null ? 0 : num(order, "orderMode"));
        JsonArray all = messages.computeIfAbsent(phone, k -> new JsonArray());
        msg.addProperty("id", all.size() == 0 ? 1L : all.get(0).getAsJsonObject().get("id").getAsLong() + 1);
        msg.addProperty("type", type);
        msg.addProperty("title", title);
        msg.addProperty("message", message);
        msg.addProperty("createTime", System.currentTimeMillis());
        JsonArray newer = new JsonArray();
        newer.add(msg);
        newer.addAll(all);
        messages.put(phone, newer);
        BackendServer.handToPush(phone, "messagerPush", msg.toString());
        return msg;
    }

    /**
     * 消息里的订单类型（MessageUtils.OrderType：1 网约车、2 出租车、3 接送机、4 接送高铁、5 包车）；
     * 不关联订单和代驾单（App 没有这一类）为 0，App 不查单。
     */
    private static int messageOrderType(JsonObject order) {
        if (order == null || num(order, "driverType") == 5) {
            return 0;
        }
        if (num(order, "driverType") == 4) {
            return 2;
        }
        int appointType = num(order, "orderAppointType");
        if (appointType == 5) {
            return 5;
        }
        if (recept(order)) {
            return appointType <= 2 ? 3 : 4;
        }
        return 1;
    }

    /** 平台记下一笔要提醒司机的收入，等司机的收入提醒轮询来取。 */
    public synchronized void remindIncome(String phone, long orderId, String msg) {
        JsonObject remind = new JsonObject();
        remind.addProperty("orderId", orderId);
        remind.addProperty("msg", msg);
        incomeReminds.computeIfAbsent(phone, k -> new JsonArray()).add(remind);
    }

    /** 平台发布新的司机端版本（字段同 app-version.json）。 */
    public synchronized void publishVersion(JsonObject version) {
        latestVersion = version;
    }

    private JsonObject order(JsonObject p) throws ApiError {
        long id = p.has("orderId") ? p.get("orderId").getAsLong() : p.has("id") ? p.get("id").getAsLong() : -1;
        JsonObject order = orders.get(id);
        if (order == null) {
            throw new ApiError(CODE_ORDER_STATUS, "订单不存在");
        }
        return order;
    }

    private void ownOrder(Session s, JsonObject order) throws ApiError {
        if (!s.phone().equals(str(order, "walkerPhone"))) {
            throw new ApiError(CODE_ORDER_STATUS, "不是您的订单");
        }
    }

    /** 平台在各城市进行的推荐活动：3 推荐乘客，4 推荐司机；活动规则是替身自己的网页（page）。 */
    private JsonObject commendAward(int type) {
        JsonObject award = new JsonObject();
        award.addProperty("id", type == 4 ? 7004 : 7003);
        award.addProperty("activityUrl", "");
        award.addProperty("activityRule", BackendServer.BASE_URL + "page/commendAward/" + type);
        award.addProperty("shareTitle", type == 4 ? "邀请好友来当司机" : "邀请好友来乘车");
        award.addProperty("shareDesc", type == 4 ? "好友注册成为司机并完成首单，双方均得奖励" : "好友注册并完成首次乘车，您可获得奖励");
        award.addProperty("shareThumbnail", "");
        return award;
    }

    /** 平台自己的网页：page/commendAward/{type} 为推荐活动的规则，由活动的数据写成；别的路径没有网页（null）。 */
    public synchronized String page(String path) {
        Matcher m = Pattern.compile("page/commendAward/(\\d+)").matcher(path);
        if (!m.matches()) {
            return null;
        }
        JsonObject award = commendAward(Integer.parseInt(m.group(1)));
        return "<html><head><meta charset=\"utf-8\"><title>" + str(award, "shareTitle") + "</title></head><body><h3>"
                + str(award, "shareTitle") + "</h3><p>" + str(award, "shareDesc") + "</p></body></html>";
    }

    /** 司机所在城市的计价标准，城市不在表里时为空。 */
    private JsonArray cityFares(Session s) {
        return fares.has(str(s.driver, "city")) ? fares.getAsJsonArray(str(s.driver, "city")) : new JsonArray();
    }

    /** 司机所跑的车型名（所在城市计价标准里与其 businessId 相同的一项），没有时为 null。 */
    private String businessName(Session s) {
        for (JsonElement fare : cityFares(s)) {
            if (num(fare.getAsJsonObject(), "businessId") == num(s.driver, "businessId")) {
                return str(fare.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    private JsonObject accept(Session s, JsonObject order, int from, int to) throws ApiError {
        int status = num(order, "status");
        if (status != from || (order.has("walkerPhone") && !s.phone().equals(str(order, "walkerPhone")))) {
            throw new ApiError(CODE_ORDER_STATUS, "订单已被接走或已取消");
        }
        order.addProperty("walkerPhone", s.phone());
        order.addProperty("driverPhone", s.phone());
        // 接单司机的车型（预约单列表按它显示）
        order.addProperty("businessName", businessName(s));
        if (num(order, "orderMode") == 1) {
            order.addProperty("walkerAcceptTime", System.currentTimeMillis());
        } else {
            order.addProperty("handleTime", System.currentTimeMillis());
        }
        setStatus(order, to);
        BackendServer.log("司机 " + s.phone() + " 抢单成功 orderId=" + num(order, "orderId"));
        // 抢单结果经推送下发：网约车实时单、代驾为指派（随后 App 确认接单），出租车为已接单，
        // 预约单从其他司机的广播里移除
        pushOrder(order);
        return order;
    }

    private JsonObject move(Session s, JsonObject order, int from, int to) throws ApiError {
        ownOrder(s, order);
        if (num(order, "status") != from) {
            throw new ApiError(CODE_ORDER_STATUS, "订单状态已变化");
        }
        setStatus(order, to);
        return order;
    }

    private void setStatus(JsonObject order, int status) {
        order.addProperty("status", status);
        order.addProperty("orderStatus", status);
        BackendServer.log("订单 " + num(order, "orderId") + " status=" + status);
    }

    private boolean isCurrent(JsonObject order) {
        int status = num(order, "status");
        if (num(order, "driverType") == 4 || num(order, "orderAppointType") > 0) {
            return status >= 20 && status <= 53 && status != 60;
        }
        return (status >= 2 && status <= 5) || status == 53;
    }

    /** 广播中（等司机来抢）的状态：出租车、包车 10，预约单 1，其余 0。 */
    private static int boardStatus(JsonObject order) {
        if (num(order, "driverType") == 4 || num(order, "orderAppointType") > 0) {
            return 10;
        }
        return num(order, "orderMode") == 1 ? 1 : 0;
    }

    /** 接送机/高铁单（预约类型 1–4），状态按 10 的刻度走。 */
    private static boolean recept(JsonObject order) {
        int type = num(order, "orderAppointType");
        return type >= 1 && type <= 4;
    }

    private boolean busy(Session s) {
        for (JsonObject order : orders.values()) {
            if (s.phone().equals(str(order, "walkerPhone")) && (num(order, "status") == 1 || isCurrent(order))) {
                return true;
            }
        }
        return false;
    }

    private boolean isFinished(JsonObject order) {
        int status = num(order, "status");
        if (num(order, "driverType") == 4 || num(order, "orderAppointType") > 0) {
            return status == 60;
        }
        return (status >= 6 && status <= 10) || status == 57;
    }

    /** 平台一方的变化发给相关司机：接单的司机，以及出租车、代驾单、预约单、抢单模式实时单广播到的出车中的同类司机。 */
    private void pushOrder(JsonObject order) {
        int type = num(order, "driverType");
        boolean appointed = num(order, "orderMode") == 1;
        boolean grab = type == 3 && !appointed && num(order, "acceptMode") == 2;
        String title = type == 4 ? "taxiOrder" : type == 5 ? "daiJiaOrder"
                : num(order, "orderAppointType") == 5 ? "charter_appoint_order_driver"
                : recept(order) ? "recept_order_driver" : appointed ? "appointedOrder" : "order";
        String content;
        if (type == 3 && !appointed) {
            JsonObject seq = new JsonObject();
            // 派单消息里的订单不带接单方式（抢单只在 grabOrder 广播里），抢到的单照指派单确认、走单
            JsonObject dispatched = order.deepCopy();
            dispatched.remove("acceptMode");
            seq.add("order", dispatched);
            JsonObject wrapper = new JsonObject();
            wrapper.add("seqOrder", seq);
            content = wrapper.toString();
        } else {
            content = order.toString();
        }
        String walker = str(order, "walkerPhone");
        if (walker != null) {
            BackendServer.handToPush(walker, title, content);
        }
        if ((type != 3 || appointed || grab) && num(order, "orderType") != 6) {
            // 出租车、代驾单、预约单和抢单模式实时单是广播的：出车中的同类司机都要知道订单被接走或取消（扫码收款单只给收款的司机）
            for (Session s : drivers.values()) {
                if (s.type() == type && s.workStatus == 1 && !s.phone().equals(walker)) {
                    BackendServer.handToPush(s.phone(), grab ? "grabOrder" : title, grab ? order.toString() : content);
                }
            }
        }
    }

    private JsonObject wrapOrder(JsonObject order) {
        JsonObject data = new JsonObject();
        data.add("order", order);
        return data;
    }

    /** 行程费用：按起终点直线距离计价。 */
    private JsonObject cost(JsonObject order) {
        double km = shownKm(distanceKm(dbl(order, "startLatitude"), dbl(order, "startLongitude"), dbl(order, "destLatitude"), dbl(order, "destLongitude")));
        JsonObject cost = new JsonObject();
        cost.addProperty("id", num(order, "orderId"));
        cost.addProperty("orderId", num(order, "orderId"));
        cost.addProperty("status", num(order, "status"));
        cost.addProperty("distance", km);
        cost.addProperty("startCost", 10.0);
        cost.addProperty("distanceCost", price(km, -10.0));
        // 乘客加的调度费，行程时长（分钟，从开始行程算起），代驾的等候费计入费用
        cost.addProperty("dispatchFee", dbl(order, "dispatchFee"));
        long started = order.has("starttingTime") ? order.get("starttingTime").getAsLong() : 0;
        cost.addProperty("timeCost", started == 0 ? 0 : Math.round((System.currentTimeMillis() - started) / 600.0) / 100.0);
        waitFee(cost, order);
        double total = price(km, 0) + dbl(cost, "waitFee");
        cost.addProperty("totalCost", total);
        cost.addProperty("payable", total);
        return cost;
    }

    /** 代驾单的等候：到达后免费等候 10 分钟，之后每分钟 1 元，算到开始代驾（未开始则算到现在）。 */
    private static void waitFee(JsonObject target, JsonObject order) {
        if (num(order, "driverType") != 5) {
            return;
        }
        long arrived = order.has("walkerArrivedTime") ? order.get("walkerArrivedTime").getAsLong() : 0;
        long until = order.has("starttingTime") ? order.get("starttingTime").getAsLong() : System.currentTimeMillis();
        long minutes = arrived == 0 ? 0 : (until - arrived) / 60000;
        target.addProperty("waitTime", minutes);
        target.addProperty("exceedTime", Math.max(0, minutes - 10));
        target.addProperty("waitFee", Math.max(0, minutes - 10) * 1.0);
    }

    private void bill(JsonObject order, double adjustDistance, double bridgeFee, double parkingFee) {
        waitFee(order, order);
        addFees(order, adjustDistance, bridgeFee, parkingFee);
    }

    private void addFees(JsonObject target, double adjustDistance, double bridgeFee, double parkingFee) {
        double km = distanceKm(dbl(target, "startLatitude"), dbl(target, "startLongitude"), dbl(target, "destLatitude"), dbl(target, "destLongitude"));
        if (!target.has("startLatitude")) {
            km = target.has("distance") ? target.get("distance").getAsDouble() : 0;
        }
        // 司机填的是调整后的计费里程（0 为不调整），App 只许在行程里程上下几公里内调
        double distance = shownKm(adjustDistance > 0 ? adjustDistance : km);
        double total = price(distance, 0) + bridgeFee + parkingFee + dbl(target, "waitFee");
        target.addProperty("loadDistance", shownKm(km));
        target.addProperty("adjustDistance", adjustDistance);
        target.addProperty("bridgeFee", bridgeFee);
        target.addProperty("parkingFee", parkingFee);
        target.addProperty("startCost", 10.0);
        double distanceCost = price(distance, -10.0);
        target.addProperty("distanceCost", distanceCost);
        // 代驾账单（CarBill）的分行：全天一个时段，起步价不含里程，全程按里程费计为超出的里程
        target.addProperty("timeInterval", "00:00-24:00");
        target.addProperty("startDistance", 0.0);
        target.addProperty("moreDistance", distance);
        target.addProperty("moreFee", distanceCost);
        target.addProperty("totalCost", total);
        target.addProperty("payable", total);
    }

    /**
     * 包车按套餐计价：套餐价（半日租 300 元、日租 550 元），超出套餐的里程每公里 3 元、时长每分钟 1 元，
     * 再加路桥费、停车费。
     */
    private void charterBill(JsonObject target, JsonObject order, double adjustDistance, double bridgeFee, double parkingFee) {
        double km = distanceKm(dbl(order, "startLatitude"), dbl(order, "startLongitude"), dbl(order, "destLatitude"), dbl(order, "destLongitude"));
        // 司机填的里程是调整后的全程（0 为不调整），同 addFees
        km = shownKm(adjustDistance > 0 ? adjustDistance : km);
        long start = order.has("startTime") ? order.get("startTime").getAsLong() : System.currentTimeMillis();
        long end = order.has("endTime") ? order.get("endTime").getAsLong() : System.currentTimeMillis();
        double distanceExceed = Math.max(0, km - dbl(order, "charteredDistance"));
        double timeExceed = Math.max(0, (end - start) / 60000 - dbl(order, "charteredTime"));
        double startingFee = dbl(order, "startingFee");
        double total = Math.round((startingFee + distanceExceed * 3 + timeExceed + bridgeFee + parkingFee) * 100) / 100.0;
        target.addProperty("loadDistance", km);
        target.addProperty("startingFee", startingFee);
        target.addProperty("distanceExceed", shownKm(distanceExceed));
        target.addProperty("distanceExceedFee", Math.round(distanceExceed * 300) / 100.0);
        target.addProperty("timeExceed", timeExceed);
        target.addProperty("timeExceedFee", timeExceed);
        target.addProperty("bridgeFee", bridgeFee);
        target.addProperty("parkingFee", parkingFee);
        target.addProperty("totalFee", total);
        target.addProperty("totalCost", total);
        target.addProperty("payable", total);
    }

    /** 账单上的里程保留一位小数，费用按这个里程计。 */
    private static double shownKm(double km) {
        return Math.round(km * 10) / 10.0;
    }

    private static double price(double km, double extra) {
        return Math.round((10.0 + 2.5 * km + extra) * 100) / 100.0;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? (int) o.get(key).getAsDouble() : 0;
    }

    static double dbl(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }
}
