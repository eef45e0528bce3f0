/*
 * Classifies driver-side orders and answers status questions about them, using static methods over
 * NewOrder, CharteredOrder, the IOrder interface, OrderBean and Driver. getIOrderType folds the
 * backend's acceptMode, orderMode, orderType and appoint type into one local type code. Several
 * methods switch on the order's getIOrderType() code to pick which nested status table to compare
 * getIStatus() against, because real-time, charter, reception and taxi orders number their states
 * differently. isHandleOrder picks its table by the Driver's type, while redirectToTripActivity
 * and getOrderCancelMsg ask AndyUtils for the driver type. Most predicates return false for a null
 * order, and the nested classes hold every numeric code these comparisons rely on.
 */
package cn.veldevex.app.driver.commonlib.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.veldevex.app.driver.commonlib.R;
import cn.veldevex.app.driver.commonlib.base.BaseActivity;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.model.OrderBean;
import cn.veldevex.app.driver.commonlib.repo.AndyConstants;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderUtils {
    /**
     * 显示订单详情
     */
    public static final int SHOW_ORDER_DETAIL = 1;
    /**
     * 显示行程详情
     */
    public static final int SHOW_TRIP_ORDER = 2;

    public final static int RC_TO_CHAT_ACTIVITY = 20001;

    /**
     * True only for a real-time order (appoint type 0) whose status has reached 6 or beyond and
     * whose payment status is exactly PayStatus.PAID (1). A status of 53 or 57 also passes the ">=
     * 6" test. Example: appoint type 0, status 7, payment 1 gives true; the same order with
     * payment 0 gives false.
     */
    public static boolean isRealTimeOrderCompleted(NewOrder order) {
        return order != null && order.getIOrderAppointType() == OrderAppointType.TYPE_APPOINT_DEFAULT
                && order.getIStatus() >= OrderStatus.ORDER_WALKER_FINISHED
                && order.getIPaymentStatus() == PayStatus.PAID;
    }

    /**
     * Counts any positive status, so an order that has only been assigned (1) or accepted (2)
     * already reads as not paid. Status 0 and the negative cancel codes are excluded. Example:
     * appoint type 0, status 2, payment 0 gives true.
     */
    public static boolean isRealTimeOrderNotPaid(NewOrder order) {
        return order != null && order.getIOrderAppointType() == OrderAppointType.TYPE_APPOINT_DEFAULT
                && order.getIPaymentStatus() != PayStatus.PAID && order.getIStatus() > 0;
    }

    /**
     * Compares against the real-time table's -32. ReceptOrderStatus uses the same number, so this
     * cannot tell the two order families apart by status alone.
     */
    public static boolean isWycDutyCancelNotPaid(NewOrder order) {
        return order != null && order.getIStatus() == OrderStatus.ORDER_DUTY_CANCEL_NOT_PAY;
    }

    /**
     * Real-time table value -31, numerically equal to ReceptOrderStatus.ORDER_DUTY_CANCEL_PAIED.
     */
    public static boolean isWycDutyCancelPaid(NewOrder order) {
        return order != null && order.getIStatus() == OrderStatus.ORDER_DUTY_CANCEL_PAIED;
    }

    /**
     * Same check as isWycDutyCancelNotPaid, but written against the reception table's constant
     * (-32).
     */
    public static boolean isReceptDutyCancelNotPaid(NewOrder order) {
        return order != null && order.getIStatus() == ReceptOrderStatus.ORDER_DUTY_CANCEL_NOT_PAY;
    }

    /**
     * Reception-table -31, the paid counterpart of the method above.
     */
    public static boolean isReceptDutyCancelPaid(NewOrder order) {
        return order != null && order.getIStatus() == ReceptOrderStatus.ORDER_DUTY_CANCEL_PAIED;
    }

    /**
     * Status 9 or 10 only. A status of 8, or a later 53/57, does not count here.
     */
    public static boolean isRealTimeOrderEvaluated(NewOrder order) {
        return order != null && (order.getIStatus() == OrderStatus.ORDER_WALKER_COMMENT || order.getIStatus() == OrderStatus.ORDER_COMPLETED);
    }


    /**
     * Uses the local type codes 102 and 103 that getIOrderType assigns to plane and train orders.
     */
    public static boolean isReceptAppointOrder(NewOrder order) {
        return order != null && (order.getIOrderType() == 102 || order.getIOrderType() == 103);
    }

    /**
     * Needs appoint type 1 to 4, a payment status other than ReceptPayStatus.PAID (4) and a
     * positive status. The intermediate states 1 to 3 therefore all count as unpaid. Example:
     * appoint type 2, payment 3, status 20 gives true.
     */
    public static boolean isReceptOrderNotPaid(NewOrder order) {
        return order != null &&
        (order.getIOrderAppointType() == OrderAppointType.TYPE_PICKUP_PLANE || order.getIOrderAppointType() == OrderAppointType.TYPE_SEND_PLANE || order.getIOrderAppointType() == OrderAppointType.TYPE_PICKUP_HIGN_TRAIN ||
                order.getIOrderAppointType() == OrderAppointType.TYPE_SEND_HIGN_TRAIN) && order.getIPaymentStatus() != ReceptPayStatus.PAID && order.getIStatus() > 0;
    }

    /**
     * Needs a status strictly above 53 together with payment 4, so 57 and 60 qualify. The appoint
     * type is not checked, so any order meeting both numbers passes.
     */
    public static boolean isReceptOrderCompleted(NewOrder order) {
        return order != null && order.getIStatus() > ReceptOrderStatus.ORDER_ARRIVE_DESTINATION
                && order.getIPaymentStatus() == ReceptPayStatus.PAID;
    }

    /**
     * The driver evaluation status is a nullable Integer. null yields false instead of failing on
     * unboxing; only 1 counts as evaluated.
     */
    public static boolean isReceptOrderEvaluated(NewOrder order) {
        return order != null && order.getDriverEvaStatus() != null && order.getDriverEvaStatus().intValue() == DriverEvaStatus.EVALUATED;
    }


    /**
     * Any charter order (appoint type 5) whose payment status is not 4, whatever its status,
     * including cancelled ones.
     */
    public static boolean isCharterOrderNotPaid(NewOrder order) {
        return order != null && order.getIOrderAppointType() == OrderAppointType.TYPE_CHARTER
                && order.getIPaymentStatus() != CharteredPayStatus.PAID;
    }

    /**
     * Appoint type 5, a status strictly above 53 and payment 4. Example: status 57 with payment 4
     * gives true; status 53 gives false.
     */
    public static boolean isCharterOrderCompleted(NewOrder order) {
        return order != null && order.getIOrderAppointType() == OrderAppointType.TYPE_CHARTER && order.getIStatus() > CharteredOrderStatus.ORDER_ARRIVE_DESTINATION
                && order.getIPaymentStatus() == CharteredPayStatus.PAID;
    }

    /**
     * Same evaluation test as isReceptOrderEvaluated, for a charter order held as a NewOrder.
     */
    public static boolean isCharterOrderEvaluated(NewOrder order) {
        return order != null && order.getDriverEvaStatus() != null && order.getDriverEvaStatus().intValue() == DriverEvaStatus.EVALUATED;
    }

    /**
     * CharteredOrder keeps its evaluation flag in a nullable getIsDriverEvaluate(); null yields
     * false.
     */
    public static boolean isCharterOrderEvaluated(CharteredOrder order) {
        return order != null && order.getIsDriverEvaluate() != null && order.getIsDriverEvaluate().intValue() == DriverEvaStatus.EVALUATED;
    }


    /**
     * The nullable payment status must be exactly 0. The status must then be the settled-trip
     * value 60, or the passenger-cancel value -20 with a payable amount above zero. Example:
     * status -20, payable 0 gives false because nothing is owed.
     */
    public static boolean isTaxiNotPaid(NewOrder order) {
        return order != null && order.getPaymentStatus() != null && order.getPaymentStatus().intValue() == 0 &&
                //小计已出，但乘客未支付
                (
                        order.getIStatus() == TaxiOrderStatus.TAXI_ORDER_STATUS_ARRIVED_END ||
                                (order.getIStatus() == TaxiOrderStatus.TAXI_ORDER_STATUS_CUSTOMER_CANCEL &&
                                        order.getPayable() > 0) //取消 有费用
                );
    }

    /**
     * Status 60 or higher together with payment status 1 from the real-time PayStatus table, not
     * the value 4 used by reception and charter orders.
     */
    public static boolean isTaxiOrderCompleted(NewOrder order) {
        return order != null && order.getIStatus() >= TaxiOrderStatus.TAXI_ORDER_STATUS_ARRIVED_END
                && order.getIPaymentStatus() == PayStatus.PAID;
    }

    /**
     * Same nullable driver-evaluation test as the reception and charter variants.
     */
    public static boolean isTaxiOrderEvaluated(NewOrder order) {
        return order != null && order.getDriverEvaStatus() != null && order.getDriverEvaStatus().intValue() == DriverEvaStatus.EVALUATED;
    }

    /**
     * The nullable book type is checked for null before comparing, so a missing value yields false
     * instead of an unboxing failure.
     */
    public static boolean isReceptOrderOnePrice(NewOrder order) {
        return order != null && order.getBookType() != null &&
                order.getBookType() == BookType.TYPE_ONE_PRICE;
    }


    /**
     * Null orders map to 0, the real-time appoint type. Callers therefore treat a missing order as
     * real-time unless they check for null themselves.
     */
    public static int getOrderAppointType(IOrder order) {
        int orderAppointType = 0;
        if (order == null) {
            return orderAppointType;
        }
        orderAppointType = order.getIOrderAppointType();
        return orderAppointType;
    }

    /**
     * 订单预约类型
     * <p> 接客订单：1，2，3，4  接机 送机 接高铁 送高铁
     * 包车：5
     * 实时单：0，为空或为 -1 时也返回 0
     */
    public static int getOrderAppointType(OrderBean orderBean) {
        int orderAppointType = 0;
        if (orderBean == null || orderBean.getOrderAppointType() == null || orderBean.getOrderAppointType().intValue() == -1) {
            return orderAppointType;
        }
        orderAppointType = orderBean.getOrderAppointType();
        return orderAppointType;
    }

    /**
     * 预约类型
     * 1.一口价预约
     * 2.问司机报价预约
     */
    public static int getBookType(NewOrder order) {
        // A missing book type gives 0, which matches neither BookType constant.
        int bookType = 0;
        if (order == null || order.getBookType() == null) {
            return bookType;
        }
        bookType = order.getBookType();
        return bookType;
    }

    /**
     * 判断是否是广播订单的方法
     */
    public static boolean isBoard(NewOrder order) {
        // Orders without a positive id are never broadcasts, whatever their status.
        if (order == null || order.getIOrderId() <= 0) {
            return false;
        }

        int orderType = order.getIOrderType();

        // The broadcast status depends on the order family. Types 1/2/4/5/7/62 use 0 and type 101
        // uses 1. Type 104 uses charter value 10, and types 102/103 use reception value 10.
        // Example: type 101 with status 1 gives true, while type 1 with status 1 gives false.
        // Types 6 and 201 fall through to false.
        switch (orderType) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 7:
            case 62:
                return order.getIStatus() == OrderStatus.ORDER_BOARD;
            case 101:
                return order.getIStatus() == OrderStatus.APPOINT_ORDER_BOARD;
            case 104:
                return order.getIStatus() == CharteredOrderStatus.ORDER_BOARD;
            case 102:
            case 103:
                return order.getIStatus() == ReceptOrderStatus.ORDER_BOARD;

        }
        return false;
    }


    /**
     * Status 1 in the real-time table; the order family is not checked.
     */
    public static boolean isAssigned(NewOrder order) {
        return order != null && order.getIStatus() == OrderStatus.ORDER_ASSIGNED;
    }

    /**
     * 是否已接单
     */
    public static boolean isAccepted(IOrder order) {
        // Only an id of exactly 0 is rejected here, unlike isBoard, which rejects every id that is
        // not positive.
        if (order == null || order.getIOrderId() == 0)
            return false;
        // Charter (104) and plane/train (102/103) orders are accepted at 20. Every other type,
        // including 101 and 201, uses the real-time value 2.
        if (isCharterAppointOrder(order))
            return order.getIStatus() == CharteredOrderStatus.ORDER_ACCEPTED;
        else if (isFlightAppointOrder(order) || isTrainAppointOrder(order))
            return order.getIStatus() == ReceptOrderStatus.ORDER_ACCEPTED;
        else {
            return order.getIStatus() == OrderStatus.ORDER_ACCEPTED;
        }
    }

    /**
     * 乘客是否已上车，前往目的地
     */
    public static boolean isGotoEnd(IOrder order) {
        // Maps each order family to its own "passenger on board" status.
        if (order == null)
            return false;
        int orderType = order.getIOrderType();
        // Types 1/2/4/5/7/62/101 expect 5, type 104 expects charter 50 and types 102/103 expect
        // reception 50. Example: type 103 with status 50 gives true. Any other type code, such as
        // 6 or 201, gives false.
        switch (orderType) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 7:
            case 62:
            case 101:
                return order.getIStatus() == OrderStatus.ORDER_GOTO_DESTINATION;
            case 104:
                return order.getIStatus() == CharteredOrderStatus.ORDER_GOTO_DESTINATION;
            case 102:
            case 103:
                return order.getIStatus() == ReceptOrderStatus.ORDER_GOTO_DESTINATION;
        }
        return false;
    }

    /**
     * 专车扫码乘车类型
     */
    public static boolean isMiniScanQrOrder(IOrder order) {

        // Type code 62 is both the backend's mini-program scan value and the local code
        // getIOrderType returns for it.
        return order != null && order.getIOrderType() == 62;
    }

    /**
     * 用户取消
     */
    public static boolean cancelByOwner(NewOrder order) {
        // Looks at getId(), getOrderAppointType() and getStatus() rather than the IOrder
        // accessors. An id that is null or 0 means no order.
        if (order == null || order.getId() == null || order.getId() == 0)
            return false;
        // A positive appoint type selects the reception codes -10, -20, -30 and -25. Otherwise
        // only the real-time -3 counts. Example: appoint type 5 with status -25 gives true.
        if (order.getOrderAppointType() != null && order.getOrderAppointType() > 0)
            return order.getStatus() == ReceptOrderStatus.ORDER_CANCELED_BY_OWNER || order.getStatus() == ReceptOrderStatus.ORDER_CANCELED_BY_OWNER_96
                    || order.getStatus() == ReceptOrderStatus.ORDER_CANCELED_BY_OWNER_72 || order.getStatus() == ReceptOrderStatus.ORDER_CANCELED_BY_OWNER_RECEPTED;
        else
            return order.getStatus() == OrderStatus.ORDER_CANCELED_BY_OWNER;
    }

    /**
     * 包车用户取消
     */
    public static boolean cancelByCharteredOwner(CharteredOrder order) {
        // Accepts the three charter passenger-cancel codes -10, -20 and -25; a null or zero id
        // gives false.
        if (order == null || order.getId() == null || order.getId() == 0)
            return false;
        if (order.getOrderStatus() == CharteredOrderStatus.ORDER_CANCELED_BY_OWNER || order.getOrderStatus() == CharteredOrderStatus.ORDER_CANCELED_BY_OWNER_BEFORE_ACCEPT ||
                order.getOrderStatus() == CharteredOrderStatus.ORDER_CANCELED_BY_OWNER_AFTER_ACCEPT)
            return true;
        return false;
    }

    /**
     * 包车被平台取消
     */
    public static boolean cancelByCharterdeSystem(CharteredOrder order) {
        // Accepts the three charter platform-cancel codes -50, -61 and -60.
        if (order == null || order.getId() == null || order.getId() == 0)
            return false;
        if (order.getOrderStatus() == CharteredOrderStatus.ORDER_CANCELED_BY_PLATFORM || order.getOrderStatus() == CharteredOrderStatus.ORDER_CANCELED_BY_PLATFORM_CUSTOMER_UNPAY ||
                order.getOrderStatus() == CharteredOrderStatus.ORDER_CANCELED_BY_PLATFORM_NOBODY)
            return true;
        return false;
    }

    /**
     * 平台取消
     */

    public static boolean cancelBySystem(NewOrder order) {
        // Same id guard as cancelByOwner.
        if (order == null || order.getId() == null || order.getId() == 0)
            return false;
        // A positive appoint type means reception code -50; otherwise real-time code -5.
        if (order.getOrderAppointType() != null && order.getOrderAppointType() > 0)
            return order.getStatus() == ReceptOrderStatus.ORDER_CANCELED_BY_PLATFORM;
        else
            return order.getStatus() == OrderStatus.ORDER_CANCELED_BY_PLATFORM;
    }

    /**
     * 订单是否完成
     * 1.实时单: 6 及以后（53 除外），或出租车 60
     * 2.其他: 57 及以后
     */
    public static boolean orderComplete(IOrder order) {
        // getOrderAppointType returns 0 for a null order, so the null case takes the real-time
        // branch and then reads the order's status.
        int appointTytpe = getOrderAppointType(order);
        // && binds tighter than ||, so this reads as (status >= 6 and not 53) or status == 60.
        // Example: 57 gives true, 53 gives false and 60 gives true. Appointment-style orders
        // instead need status 57 or more, so 60 passes and 53 does not.
        if (appointTytpe == OrderAppointType.TYPE_APPOINT_DEFAULT)//实时单
            return order.getIStatus() >= OrderStatus.ORDER_WALKER_FINISHED && order.getIStatus() != OrderStatus.ORDER_ARRIVE_DESTINATION
                    || order.getIStatus() == TaxiOrderStatus.TAXI_ORDER_STATUS_ARRIVED_END;
        else
            return order.getIStatus() >= CharteredOrderStatus.ORDER_ENSURE_SETTLEMENT;
    }

    /**
     * 订单是否已支付
     */

    public static boolean isPaid(NewOrder order) {
        // Every positive appoint type, charter 5 and taxi 6 included, compares the payment status
        // against 4. Appoint type 0 compares against 1. Example: appoint type 3 with payment 1
        // gives false.
        int appointTytpe = getOrderAppointType(order);
        if (appointTytpe > 0) {
            //预约类订单，支付状态4才是已付款
            return order.getPaymentStatus() == ReceptPayStatus.PAID;
        } else {
            return order.getPaymentStatus() == PayStatus.PAID;
        }
    }


    /**
     * 一般实时订单
     */
    public static boolean isNormalRealTimeOrder(IOrder order) {
        // Local type code 1.
        return order != null && order.getIOrderType() == 1;
    }

    /**
     * 摇一摇实时订单
     */
    public static boolean isShakeRealTimeOrder(IOrder order) {
        // Local type code 2.
        return order != null && order.getIOrderType() == 2;

    }

    /**
     * 抢单实时订单
     */
    public static boolean isGrabRealTimeOrder(IOrder order) {
        // Local type code 5, which getIOrderType gives to grab-mode real-time orders.
        return order != null && order.getIOrderType() == 5;

    }

    /**
     * 小程序实时订单
     */
    public static boolean isMiNiAppRealTimeOrder(IOrder order) {
        // Codes 4 and 7, the Chinese and English mini-program orders.
        return order != null && (order.getIOrderType() == 4 || order.getIOrderType() == 7);

    }

    /**
     * 出租车实时订单
     */
    public static boolean isTaxiAppRealTimeOrder(IOrder order) {
        // Uses the same code 1 as isNormalRealTimeOrder, so any normal real-time order also
        // satisfies this check.
        return order != null && order.getIOrderType() == 1;

    }

    /**
     * getOrderMode() is compared with ==, so it must be non-null here. 0 means a real-time order.
     */
    public static boolean isTaxiRealTimeByOrdeMode(NewOrder orderInfo) {
        return orderInfo != null && orderInfo.getOrderMode() == OrderMode.ORDER_MODE_REAL_TIME;
    }

    /**
     * Order mode 1 means an appointment order; the same non-null requirement on getOrderMode()
     * applies.
     */
    public static boolean isTaxiAppointByOrdeMode(NewOrder orderInfo) {
        return orderInfo != null && orderInfo.getOrderMode() == OrderMode.ORDER_MODE_APPOINT;
    }

    /**
     * 所有实时单
     */
    public static boolean isRealTimeOrder(IOrder order) {
        if (order == null)
            return false;
        // Covers type codes 1, 2, 4, 5, 7, 62 and 201. The appointment types, reception types,
        // charter and taxi scan code 6 are excluded.
        return isMiNiAppRealTimeOrder(order) || isGrabRealTimeOrder(order) || isShakeRealTimeOrder(order) || isNormalRealTimeOrder(order) || isTaxiAppRealTimeOrder(order) || isMiniScanQrOrder(order) || isDaiJiaRealTimeOrder(order);
    }

    /**
     * 一般预约单
     */
    public static boolean isNormalAppointOrder(IOrder order) {
        // Local code 101, a plain appointment order.
        return order != null && order.getIOrderType() == 101;
    }

    /**
     * 出租车扫码
     */
    public static boolean isTaxiScanCodeOrder(IOrder order) {
        // OrderType.ORDER_TYPE_SCAN_CODE_PAY is 6, the same number getIOrderType returns for taxi
        // scan orders, so this compares local codes.
        return order != null && order.getIOrderType() == OrderType.ORDER_TYPE_SCAN_CODE_PAY;
    }

    /**
     * 包车
     */
    public static boolean isCharterAppointOrder(IOrder order) {
        // Local code 104, which getIOrderType also returns for every CharteredOrder.
        return order != null && order.getIOrderType() == 104;
    }

    /**
     * 接送机
     */
    public static boolean isFlightAppointOrder(IOrder order) {
        // Local code 102, for both airport pickup and airport drop-off.
        return order != null && order.getIOrderType() == 102;
    }

    /**
     * 接送高铁
     */
    public static boolean isTrainAppointOrder(IOrder order) {
        // Local code 103, for both train-station pickup and drop-off.
        return order != null && order.getIOrderType() == 103;
    }

    public static boolean isWYCDriver(Driver driver) {
        // The nullable driver type is null-checked before it is compared with
        // AndyConstants.DRIVER_CAR.
        return driver != null && driver.getDriverType() != null && driver.getDriverType().intValue() == AndyConstants.DRIVER_CAR;
    }

    public static boolean isTaxiDriver(Driver driver) {
        // Same pattern as isWYCDriver, against AndyConstants.DRIVER_TAXI.
        return driver != null && driver.getDriverType() != null && driver.getDriverType().intValue() == AndyConstants.DRIVER_TAXI;
    }

    /*
    * 由后台字段推出本地订单类型：
    * 1 实时，2 摇一摇，4 小程序，7 英文小程序，62 扫一扫，5 抢单，
    * 101 预约单，102 接送机，103 接送高铁，104 包车，6 出租车扫码，201 代驾，-1 未知
    * */
    public static int getIOrderType(IOrder iOrder) {
        // The tests run in a fixed order and the first match wins, so reordering them changes
        // results. Example: a NORMAL-mode, real-time order with orderType 6 matches none of the
        // earlier blocks and reaches the scan-code test, returning 6.
        if (iOrder != null) {
            if (iOrder instanceof NewOrder) {
                NewOrder newOrder = (NewOrder) iOrder;
                Integer acceptMode = newOrder.getAcceptMode();
                Integer orderMode = newOrder.getOrderMode();
                Integer orderType = newOrder.getOrderType();
                int appointType = OrderUtils.getOrderAppointType(newOrder);

                // A null acceptMode is treated the same as NORMAL.
                if (acceptMode == null || acceptMode.intValue() == AcceptMode.NORMAL) {
                    // orderType must be non-null for any of these sub-checks, and each one also
                    // needs appoint type 0. Example: acceptMode null, orderMode 0, orderType 3,
                    // appoint type 0 returns 1.
                    if (orderMode != null && orderMode.intValue() == OrderMode.ORDER_MODE_REAL_TIME && orderType != null) {
                        //实时 code -> 3
                        if (orderType.intValue() == OrderType.ORDER_TYPE_NORMAL && appointType == OrderAppointType.TYPE_APPOINT_DEFAULT) {
                            return 1;
                        }
                        //摇一摇 code -> 5
                        if (orderType.intValue() == OrderType.ORDER_TYPE_SHAKE && appointType == OrderAppointType.TYPE_APPOINT_DEFAULT) {
                            return 2;
                        }
                        //小程序 code -> 7
                        if (orderType.intValue() == OrderType.ORDER_TYPE_MINI_APP && appointType == OrderAppointType.TYPE_APPOINT_DEFAULT) {
                            return 4;
                        }
                        //小程序 ENG code -> 9
                        if (orderType.intValue() == OrderType.ORDER_TYPE_ENG_MINI_APP && appointType == OrderAppointType.TYPE_APPOINT_DEFAULT) {
                            return 7;
                        }
                        //扫一扫 code -> 62
                        if (orderType.intValue() == OrderType.ORDER_TYPE_MINI_SCANCODE && appointType == OrderAppointType.TYPE_APPOINT_DEFAULT) {
                            return 62;
                        }
                    }
                }

                //抢单 -> 5
                if (acceptMode != null && acceptMode.intValue() == AcceptMode.GRAB && orderMode != null && orderMode.intValue() == OrderMode.ORDER_MODE_REAL_TIME && orderType != null) {
                    if ((orderType.intValue() == OrderType.ORDER_TYPE_NORMAL || orderType.intValue() == OrderType.ORDER_TYPE_SHAKE || orderType.intValue() == OrderType.ORDER_TYPE_MINI_APP || orderType.intValue() == OrderType.ORDER_TYPE_ENG_MINI_APP) && appointType == OrderAppointType.TYPE_APPOINT_DEFAULT) {
                        return 5;
                    }
                }

                //预约单
                if (orderMode != null && orderMode.intValue() == OrderMode.ORDER_MODE_APPOINT && orderType != null) {
                    if (orderType.intValue() == OrderType.ORDER_TYPE_NORMAL && appointType == OrderAppointType.TYPE_APPOINT_DEFAULT) {
                        return 101;
                    }
                }

                //接送机
                if (orderMode != null && orderMode.intValue() == OrderMode.ORDER_MODE_APPOINT && (appointType == OrderAppointType.TYPE_PICKUP_PLANE || appointType == OrderAppointType.TYPE_SEND_PLANE)) {
                    return 102;
                }

                //接送高铁
                if (orderMode != null && orderMode.intValue() == OrderMode.ORDER_MODE_APPOINT && (appointType == OrderAppointType.TYPE_PICKUP_HIGN_TRAIN || appointType == OrderAppointType.TYPE_SEND_HIGN_TRAIN)) {
                    return 103;
                }

                //包车
                if (orderMode != null && orderMode.intValue() == OrderMode.ORDER_MODE_APPOINT && appointType == OrderAppointType.TYPE_CHARTER) {
                    return 104;
                }

                //出租车扫码
                if (orderType != null && orderType.intValue() == OrderType.ORDER_TYPE_SCAN_CODE_PAY) {
                    return 6;
                }

                //代驾单
                if (orderMode != null && orderMode.intValue() == OrderMode.ORDER_MODE_REAL_TIME
                        && orderType != null && (orderType == OrderType.ORDER_TYPE_DAIJIA_H5
                        || orderType == OrderType.ORDER_TYPE_DAIJIA_WECHAT_H5
                        || orderType == OrderType.ORDER_TYPE_DAIJIA_APP)) {
                    return 201;
                }
            } else if (iOrder instanceof CharteredOrder) {
                return 104;
            }
        }
        // -1 covers null input, other IOrder implementations and any NewOrder that matched no
        // rule.
        return -1;
    }

    /**
     * 是否是司机正在处理的订单
     */
    public static boolean isHandleOrder(Driver driver, IOrder iOrder) {
        // Returns true when the driver is in the middle of this order. Orders without a positive
        // id are never in progress.
        if (driver == null || iOrder == null || iOrder.getIOrderId() <= 0) {
            return false;
        }

        // WYC drivers get per-family status windows. Any type code without a case, such as 6 or
        // 201, falls out of the switch and returns false.
        if (isWYCDriver(driver)) {
            switch (iOrder.getIOrderType()) {
                case 1:
                case 2:
                case 4:
                case 5:
                case 7:
                case 62:
                    // Real-time windows run from accepted (2) to on board (5) inclusive, so 3 and
                    // the deprecated 4 also count.
                    if (iOrder.getIStatus() >= OrderStatus.ORDER_ACCEPTED && iOrder.getIStatus() <= OrderStatus.ORDER_GOTO_DESTINATION) {
                        return true;
                    }
                    break;
                case 104:
                    // Charter orders count from started (30) to on board (50). An accepted charter
                    // at 20 is not yet in progress.
                    if (iOrder.getIStatus() >= CharteredOrderStatus.ORDER_START_HANDLE && iOrder.getIStatus() <= CharteredOrderStatus.ORDER_GOTO_DESTINATION) {
                        return true;
                    }
                    break;
                case 101:
                    // Type 101 is cast to NewOrder, so a 101 order must be a NewOrder. Without a
                    // handle time the appointment has not been started and is not in progress,
                    // even when accepted.
                    NewOrder newOrder = (NewOrder) iOrder;
                    if (newOrder.getHandleTime() != null && iOrder.getIStatus() >= OrderStatus.ORDER_ACCEPTED && iOrder.getIStatus() <= OrderStatus.ORDER_GOTO_DESTINATION) {
                        return true;
                    }
                    break;
                case 102:
                case 103:
                    // Reception orders use the same 30 to 50 window as charter orders.
                    if (iOrder.getIStatus() >= ReceptOrderStatus.ORDER_START_HANDLE && iOrder.getIStatus() <= ReceptOrderStatus.ORDER_GOTO_DESTINATION) {
                        return true;
                    }
                    break;
            }
        } else if (isTaxiDriver(driver)) {
            // Writes the order's type code to LogHelper.eSuper under the tag "taxi" before the
            // switch.
            LogHelper.eSuper("taxi", "====" + iOrder.getIOrderType());
            switch (iOrder.getIOrderType()) {
                case 1:
                    // Taxi windows run from 20 up to but not including 60. Example: status 50
                    // gives true, 60 gives false.
                    if (iOrder.getIStatus() >= TaxiOrderStatus.TAXI_ORDER_STATUS_ACCEPT && iOrder.getIStatus() < TaxiOrderStatus.TAXI_ORDER_STATUS_ARRIVED_END) {
                        return true;
                    }
                    break;
                case 101:
                    // The same NewOrder cast and handle-time rule as the WYC appointment branch,
                    // with taxi status numbers.
                    NewOrder newOrder = (NewOrder) iOrder;
                    if (newOrder.getHandleTime() != null && iOrder.getIStatus() >= TaxiOrderStatus.TAXI_ORDER_STATUS_ACCEPT && iOrder.getIStatus() < TaxiOrderStatus.TAXI_ORDER_STATUS_ARRIVED_END) {
                        return true;
                    }
                    break;
            }
        } else if (isDaiJiaDriver(driver)) {
            //代驾
            if (iOrder.getIStatus() >= OrderStatus.ORDER_ACCEPTED && iOrder.getIStatus() <= OrderStatus.ORDER_GOTO_DESTINATION) {
                return true;
            }
        }
        // Drivers of any other type, or a null driver type, never have an order in progress.
        return false;
    }

    /*---------------------------------以下通过状态判断订单处于哪种状态----------------------------------------*/

    /**
     * 订单是否是已被指定，未接单
     */
    public static boolean isRealTimeOrderAssigned(NewOrder order) {
        // Status 1 from the real-time table; same test as isAssigned.
        return order != null && order.getIStatus() == OrderStatus.ORDER_ASSIGNED;
    }

    /**
     * 是否是执行中的实时订单
     * 包含实时、摇一摇、mini订单
     */
    public static boolean isRealTimeOrderExecuting(NewOrder order) {
        // Status 2 to 5 inclusive, with no check of order type or handle time.
        return order != null && order.getIStatus() >= OrderStatus.ORDER_ACCEPTED && order.getIStatus() <= OrderStatus.ORDER_GOTO_DESTINATION;
    }

    /**
     * 是否是明确被取消的实时订单(通过Status判断状态，确定订单手机端是否还可以操作)
     * 包含实时、摇一摇、mini订单
     */
    public static boolean isRealTimeOrderCanceled(NewOrder order) {
        // The six real-time codes -2, -3, -5, -4, -32 and -31 count as cancelled. -1 and the
        // change codes do not.
        return order != null && (order.getIStatus() == OrderStatus.ORDER_CANCELED_BY_WALKER
                || order.getIStatus() == OrderStatus.ORDER_CANCELED_BY_OWNER
                || order.getIStatus() == OrderStatus.ORDER_CANCELED_BY_PLATFORM
                || order.getIStatus() == OrderStatus.ORDER_CANCELED_BY_OWNER_NO_DRIVER
                || order.getIStatus() == OrderStatus.ORDER_DUTY_CANCEL_NOT_PAY
                || order.getIStatus() == OrderStatus.ORDER_DUTY_CANCEL_PAIED);
    }

    public static boolean isScheduleRealTimeOrderCanceled(NewOrder order) {
        // Same as isRealTimeOrderCanceled but without the two duty-cancel codes -32 and -31.
        return order != null && (order.getIStatus() == OrderStatus.ORDER_CANCELED_BY_WALKER
                || order.getIStatus() == OrderStatus.ORDER_CANCELED_BY_OWNER
                || order.getIStatus() == OrderStatus.ORDER_CANCELED_BY_PLATFORM
                || order.getIStatus() == OrderStatus.ORDER_CANCELED_BY_OWNER_NO_DRIVER);
    }

    /**
     * 是否是实时订单的变更
     * 包含实时、摇一摇、mini订单
     */
    public static boolean isRealTimeOrderChanged(NewOrder order) {
        // Groups the six negative change codes -10, -20, -30, -11, -21 and -22; none of them
        // overlaps the cancel codes above.
        return order != null && (order.getIStatus() == OrderStatus.ORDER_CHANGING
                || order.getIStatus() == OrderStatus.ORDER_CHANGED
                || order.getIStatus() == OrderStatus.ORDER_CHANGED_FAIL
                || order.getIStatus() == OrderStatus.ORDER_SYSTEM_CHANGED_SUCESS
                || order.getIStatus() == OrderStatus.ORDER_SYSTEM_CHANGED_FAIL
                || order.getIStatus() == OrderStatus.ORDER_CHANGED_CANCEL_BY_USER);
    }


    /**
     * 同步 id 与 orderId 字段，缺哪个补哪个
     */
    public static void setOrderId(NewOrder newOrder) {
        // When both ids are set, nothing is changed, even if they differ. When both are null,
        // nothing is changed either.
        if (newOrder != null) {
            if (newOrder.getId() != null && newOrder.getOrderId() == null) {
                newOrder.setOrderId(newOrder.getId());
            } else if (newOrder.getId() == null && newOrder.getOrderId() != null) {
                newOrder.setId(newOrder.getOrderId());
            }
        }
    }

    /**
     * 司机接单，实时订单
     * 包含实时、摇一摇、mini订单
     */
    public static boolean isRealTimeOrderAccepted(NewOrder order) {
        // Status 2, with no check of order type.
        return order != null && order.getIStatus() == OrderStatus.ORDER_ACCEPTED;
    }

    /**
     * 乘客已上车，实时订单
     * 包含实时、摇一摇、mini订单
     */
    public static boolean isRealTimeOrderGotoEnd(NewOrder order) {
        // Status 5 in the real-time table.
        return order != null && order.getIStatus() == OrderStatus.ORDER_GOTO_DESTINATION;
    }

    /**
     * 司机接单，预约订单
     */
    public static boolean isAppointOrderAccepted(NewOrder order) {
        // Same test as isRealTimeOrderAccepted; no handle-time check is made here.
        return order != null && order.getIStatus() == OrderStatus.ORDER_ACCEPTED;
    }

    /**
     * 开始开单，预约订单
     */
    public static boolean isAppointOrderStartHandle(NewOrder order) {
        // Accepted (2) with a handle time set, which separates a started appointment from one only
        // accepted.
        return order != null && order.getIStatus() == OrderStatus.ORDER_ACCEPTED && order.getHandleTime() != null;
    }


    /**
     * 开始开单，预约单，出租车
     */
    public static boolean isTaxiAppointOrderStartHandle(NewOrder order) {
        // Taxi appointment orders count as started at accepted (20) or heading to pickup (30), but
        // only once a handle time is set.
        if (order != null && order.getIStatus() == TaxiOrderStatus.TAXI_ORDER_STATUS_ACCEPT &&
                order.getHandleTime() != null) {
            return true;
        }
        if (order != null && order.getIStatus() == TaxiOrderStatus.TAXI_ORDER_STATUS_DRIVER_GO_TO_START &&
                order.getHandleTime() != null) {
            return true;
        }

        return false;
    }


    /**
     * 已上车，预约订单
     */
    public static boolean isAppointOrderGotoEnd(NewOrder order) {
        // Status 5, the same value used for real-time orders.
        return order != null && order.getIStatus() == OrderStatus.ORDER_GOTO_DESTINATION;
    }

    /**
     * 司机接单，机场/高铁订单
     */
    public static boolean isReceptOrderAccepted(NewOrder order) {
        // Reception-table value 20.
        return order != null && order.getIStatus() == ReceptOrderStatus.ORDER_ACCEPTED;
    }


    /**
     * 开启了的机场/高铁订单
     */
    public static boolean isReceptOrderStartHandle(NewOrder order) {
        // Reception-table value 30.
        return order != null && order.getIStatus() == ReceptOrderStatus.ORDER_START_HANDLE;
    }

    /**
     * 已上车，机场/高铁订单
     */
    public static boolean isReceptOrderGotoEnd(NewOrder order) {
        // Reception-table value 50.
        return order != null && order.getIStatus() == ReceptOrderStatus.ORDER_GOTO_DESTINATION;
    }


    /**
     * 出租车 订单等待应答
     */

    public static boolean isTaxiOrderBroad(NewOrder order) {
        // Taxi status 10, waiting for a driver.
        return order != null && order.getIStatus() == TaxiOrderStatus.TAXI_ORDER_STATUS_BOARD;
    }


    /**
     * 代驾广播单接单
     */
    public static boolean isDaiJiaRealTimeOrderAccepted(NewOrder order) {
        // Status 2, the same test as isRealTimeOrderAccepted.
        return order != null && order.getIStatus() == OrderStatus.ORDER_ACCEPTED;
    }

    /*--------------------------------代驾单---------------------------------*/

    /**
     * 是否是代驾实时单
     */
    public static boolean isDaiJiaRealTimeOrder(IOrder iOrder) {
        // Local code 201, which getIOrderType gives to real-time orders from backend types 21 to
        // 23.
        return iOrder != null && iOrder.getIOrderType() == 201;
    }

    /**
     * 代驾实时单前往目的地
     */
    public static boolean isDaiJiaRealTimeGotoEnd(IOrder iOrder) {
        // Checks only the status value 5, not the order type.
        return iOrder != null && iOrder.getIStatus() == OrderStatus.ORDER_GOTO_DESTINATION;
    }

    /**
     * 是否是已经被指定的代驾实时订单
     */
    public static boolean isDiaJiaAssigned(NewOrder order) {
        // Status 1, the same test as isAssigned.
        return order != null && order.getIStatus() == OrderStatus.ORDER_ASSIGNED;
    }

    public static boolean isDaiJiaOrderBroad(NewOrder order) {
        // Status 0 in the real-time table.
        return order != null && order.getIStatus() == OrderStatus.ORDER_BOARD;
    }

    public static boolean isDaiJiaOrderExecuting(NewOrder order) {
        // Status 2 to 5 inclusive.
        return order != null && order.getIStatus() >= OrderStatus.ORDER_ACCEPTED && order.getIStatus() <= OrderStatus.ORDER_GOTO_DESTINATION;
    }

    public static boolean isDaiJiaOrderRemoved(NewOrder order) {
        // Any status of 2 or more, including completed states, means another driver can no longer
        // take the order.
        return order != null && order.getIStatus() >= OrderStatus.ORDER_ACCEPTED;
    }


    public static boolean isDaiJiaRealTimeOrderCanceled(NewOrder newOrder) {
        // Like isScheduleRealTimeOrderCanceled, but -1 is also accepted.
        return newOrder != null && (newOrder.getIStatus() == OrderStatus.ORDER_CANCELED_BY_WALKER
                || newOrder.getIStatus() == OrderStatus.ORDER_CANCELED_BY_OWNER_NO_DRIVER_NEW
                || newOrder.getIStatus() == OrderStatus.ORDER_CANCELED_BY_OWNER
                || newOrder.getIStatus() == OrderStatus.ORDER_CANCELED_BY_PLATFORM
                || newOrder.getIStatus() == OrderStatus.ORDER_CANCELED_BY_OWNER_NO_DRIVER);
    }

    /**
     * @return 未支付
     */
    public static boolean isDaiJiaRealTimeOrderNotPaid(NewOrder order) {
        // Status 57 or 6. Both are read as trip-ended-but-unpaid for designated-driver orders.
        return order != null && (order.getIStatus() == OrderStatus.ORDER_ENSURE_SETTLEMENT ||
                order.getIStatus() == OrderStatus.ORDER_WALKER_FINISHED);
    }


    /**
     * 代驾实时单是否已完成
     */
    public static boolean isDaiJiaRealTimeOrderCompleted(NewOrder order) {
        // Status 7, 8, 9 or 10. 6 and 57 are left to the not-paid check above.
        return order != null && (order.getIStatus() == OrderStatus.ORDER_OWNER_PAYMENT || order.getIStatus() == OrderStatus.ORDER_OWNER_COMMENT
                || order.getIStatus() == OrderStatus.ORDER_WALKER_COMMENT || order.getIStatus() == OrderStatus.ORDER_COMPLETED);
    }

    /**
     * 是否是代驾司机
     */
    public static boolean isDaiJiaDriver(Driver driver) {
        // Same pattern as the other driver checks, against AndyConstants.DRIVER_DAIJIA.
        return driver != null && driver.getDriverType() != null && driver.getDriverType().intValue() == AndyConstants.DRIVER_DAIJIA;
    }


    /*----------------------------------------------------------------------出租车------------------------------------------------------*/

    /**
     * 出租车执行中的订单
     * 包括实时，预约订单
     */
    public static boolean isTaxiOrderExecuting(Driver driver, NewOrder iOrder) {
        // The order's walker phone must be non-empty and equal the driver's phone. The status must
        // be from 20 (accepted) to 50 (passenger in car) inclusive.
        return driver != null && iOrder != null && !TextUtils.isEmpty(iOrder.getWalkerPhone()) && iOrder.getWalkerPhone().equals(driver.getPhone())
                && iOrder.getIStatus() >= TaxiOrderStatus.TAXI_ORDER_STATUS_ACCEPT && iOrder.getIStatus() <= TaxiOrderStatus.TAXI_ORDER_STATUS_CUSTOMER_IN_CAR;
    }

    public static boolean isTaxiOrderExecuting(NewOrder iOrder) {
        // Status window only, without matching the order to a driver.
        return iOrder != null && iOrder.getIStatus() >= TaxiOrderStatus.TAXI_ORDER_STATUS_ACCEPT && iOrder.getIStatus() <= TaxiOrderStatus.TAXI_ORDER_STATUS_CUSTOMER_IN_CAR;
    }

    public static boolean isTaxiOrderRemoved(Driver driver, NewOrder iOrder) {
        // True when an unassigned order (empty walker phone) was cancelled by the passenger (-20).
        // Also true when the walker phone belongs to someone other than this driver. The driver
        // must be non-null whenever the walker phone is set.
        return iOrder != null && (
                (TextUtils.isEmpty(iOrder.getWalkerPhone()) && iOrder.getIStatus() == TaxiOrderStatus.TAXI_ORDER_STATUS_CUSTOMER_CANCEL)
                        || (
                        !TextUtils.isEmpty(iOrder.getWalkerPhone()) && !driver.getPhone().equals(iOrder.getWalkerPhone())
                )
        );
    }

    /**
     * 出租车订单取消
     * 包括实时，预约订单
     */
    public static boolean isTaxiOrderCanceled(Driver driver, NewOrder iOrder) {
        // The driver-matched form: the walker phone equals the driver's phone and the status is
        // -20.
        return driver != null && iOrder != null && !TextUtils.isEmpty(iOrder.getWalkerPhone()) && iOrder.getWalkerPhone().equals(driver.getPhone())
                && iOrder.getIStatus() == TaxiOrderStatus.TAXI_ORDER_STATUS_CUSTOMER_CANCEL;
    }

    /**
     * 出租车订单取消
     * 包括实时，预约订单
     */
    public static boolean isTaxiOrderCanceled(NewOrder iOrder) {
        // Any negative status counts, so -10, -20, -30, -40 and -50 all qualify.
        return iOrder != null
                && iOrder.getIStatus() < 0;
    }

    /**
     * 出租车接单，预约单/实时
     */
    public static boolean isTaxiOrderAccepted(NewOrder order) {
        // Taxi status 20.
        return order != null && order.getIStatus() == TaxiOrderStatus.TAXI_ORDER_STATUS_ACCEPT;
    }

    /**
     * 出租车乘客上车
     */
    public static boolean isTaxiOrderGotoEnd(NewOrder order) {
        // Taxi status 50.
        return order != null && order.getIStatus() == TaxiOrderStatus.TAXI_ORDER_STATUS_CUSTOMER_IN_CAR;
    }


    /**
     * 执行中的预约单
     */
    public static boolean isAppointOrderExecuting(NewOrder iOrder) {
        // An appointment counts as executing only after it has a handle time and while its status
        // is 2 to 5.
        return iOrder != null && iOrder.getHandleTime() != null && iOrder.getIStatus() >= OrderStatus.ORDER_ACCEPTED && iOrder.getIStatus() <= OrderStatus.ORDER_GOTO_DESTINATION;
    }

    public static boolean isAppointOrderCanceled(NewOrder newOrder) {
        // Cancellation is reported only for appointments that had a handle time, with codes -2, -3
        // or -5.
        return newOrder != null && newOrder.getHandleTime() != null &&
                (newOrder.getIStatus() == OrderStatus.ORDER_CANCELED_BY_WALKER
                        || newOrder.getIStatus() == OrderStatus.ORDER_CANCELED_BY_OWNER

                        || newOrder.getIStatus() == OrderStatus.ORDER_CANCELED_BY_PLATFORM);
    }

    public static boolean isAppointOrderBroad(NewOrder order) {
        // Compares against status 1, the assigned value, even though the method is about
        // broadcasts.
        return order != null && order.getIStatus() == OrderStatus.ORDER_ASSIGNED;
    }

    /**
     * 已指定给某个司机，其他司机不能在广播中看到了
     */
    public static boolean isAppointOrderRemoved(NewOrder order) {
        // Status above 0 means the order left the broadcast pool. A negative status counts only
        // when no walker accept time is recorded. Example: status -3 with an accept time set gives
        // false.
        return order != null && (
                order.getIStatus() > OrderStatus.ORDER_BOARD
                        || (order.getIStatus() < OrderStatus.ORDER_BOARD && order.getWalkerAcceptTime() == null)
        );
    }

    public static boolean isGrabRealTimeOrderBroad(NewOrder order) {
        // Status 0 in the real-time table.
        return order != null && order.getIStatus() == OrderStatus.ORDER_BOARD;
    }

    public static boolean isGrabRealTimeOrderRemoved(NewOrder order) {
        // Any status from 2 upward.
        return order != null && order.getIStatus() >= OrderStatus.ORDER_ACCEPTED;
    }


    public static boolean isCharteredOrderAccepted(CharteredOrder charteredOrder) {
        // Charter status 20 or more, so later states up to 60 also count as accepted; the negative
        // cancel codes do not.
        return charteredOrder != null && charteredOrder.getIStatus() >= CharteredOrderStatus.ORDER_ACCEPTED;


    }

    /**
     * 包车已经开单 且 没有完结的
     */
    public static boolean isCharteredOrderExecuting(CharteredOrder charteredOrder) {
        // Needs a handle time and a status from 30 to 53 inclusive. The upper bound reads
        // OrderStatus.ORDER_ARRIVE_DESTINATION, which is 53 like the charter table's own value.
        return charteredOrder != null && charteredOrder.getHandleTime() != null && charteredOrder.getIStatus() >= CharteredOrderStatus.ORDER_START_HANDLE &&
                charteredOrder.getIStatus() <= OrderStatus.ORDER_ARRIVE_DESTINATION;
    }

    public static boolean isReceptOrderExecuting(NewOrder receptOrder) {
        // Reception status 30 to 50 inclusive, with no handle-time check.
        return receptOrder != null && receptOrder.getIStatus() >= ReceptOrderStatus.ORDER_START_HANDLE &&
                receptOrder.getIStatus() <= ReceptOrderStatus.ORDER_GOTO_DESTINATION;
    }

    public static boolean isCharteredOrderStartHandle(CharteredOrder charteredOrder) {
        // Charter status 30.
        return charteredOrder != null && charteredOrder.getIStatus() == CharteredOrderStatus.ORDER_START_HANDLE;
    }

    public static boolean isCharteredOrderGotoEnd(CharteredOrder charteredOrder) {
        // Charter status 50.
        return charteredOrder != null && charteredOrder.getIStatus() == CharteredOrderStatus.ORDER_GOTO_DESTINATION;
    }

    public static boolean isReceptOrderCanceled(NewOrder newOrder) {
        // Eight reception codes count: -25, -30, -40, -50, -60, -61, -32 and -31. The owner
        // cancels -10 and -20 are not in the list.
        return newOrder != null && (newOrder.getIStatus() == ReceptOrderStatus.ORDER_CANCELED_BY_OWNER_RECEPTED ||
                newOrder.getIStatus() == ReceptOrderStatus.ORDER_CANCELED_BY_OWNER_72 ||
                newOrder.getIStatus() == ReceptOrderStatus.ORDER_CANCELED_BY_WALKER ||
                newOrder.getIStatus() == ReceptOrderStatus.ORDER_CANCELED_BY_PLATFORM ||
                newOrder.getIStatus() == ReceptOrderStatus.ORDER_CANCELED_BY_SYSTEM_UNRECEPTED ||
                newOrder.getIStatus() == ReceptOrderStatus.ORDER_CANCELED_BY_SYSTEM_UNPAID ||
                newOrder.getIStatus() == ReceptOrderStatus.ORDER_DUTY_CANCEL_NOT_PAY ||
                newOrder.getIStatus() == ReceptOrderStatus.ORDER_DUTY_CANCEL_PAIED);
    }

    public static boolean isScheduleReceptOrderCanceled(NewOrder newOrder) {
        // The same list without the duty-cancel codes -32 and -31.
        return newOrder != null && (newOrder.getIStatus() == ReceptOrderStatus.ORDER_CANCELED_BY_OWNER_RECEPTED ||
                newOrder.getIStatus() == ReceptOrderStatus.ORDER_CANCELED_BY_OWNER_72 ||
                newOrder.getIStatus() == ReceptOrderStatus.ORDER_CANCELED_BY_WALKER ||
                newOrder.getIStatus() == ReceptOrderStatus.ORDER_CANCELED_BY_PLATFORM ||
                newOrder.getIStatus() == ReceptOrderStatus.ORDER_CANCELED_BY_SYSTEM_UNRECEPTED ||
                newOrder.getIStatus() == ReceptOrderStatus.ORDER_CANCELED_BY_SYSTEM_UNPAID);
    }

    public static boolean isCharterOrderCanceled(NewOrder newOrder) {
        // Charter cancels -25, -40, -50, -60 and -61. The owner cancels -10 and -20 are not
        // included.
        return newOrder != null && (newOrder.getIStatus() == CharteredOrderStatus.ORDER_CANCELED_BY_OWNER_AFTER_ACCEPT ||
                newOrder.getIStatus() == CharteredOrderStatus.ORDER_CANCELED_BY_WALKER ||
                newOrder.getIStatus() == CharteredOrderStatus.ORDER_CANCELED_BY_PLATFORM ||
                newOrder.getIStatus() == CharteredOrderStatus.ORDER_CANCELED_BY_PLATFORM_NOBODY ||
                newOrder.getIStatus() == CharteredOrderStatus.ORDER_CANCELED_BY_PLATFORM_CUSTOMER_UNPAY);
    }


    /**
     * 跳转到对应tripActivity
     */
    public static boolean redirectToTripActivity(BaseActivity activity, IOrder iOrder) {
        // The route is chosen from the driver type AndyUtils reports, then the order's type code
        // picks the trip screen.
        if(activity == null || iOrder == null) {
            return false;
        }
        // An empty path means no screen was found, so the method returns false without navigating.
        String activityPath = "";
        // For WYC drivers, real-time codes share one screen, and charter, appointment and
        // reception each get their own. Codes such as 6 and 201 leave the path empty.
        if (AndyUtils.isWycDriver()) {
            switch (iOrder.getIOrderType()) {
                case 1:
                case 2:
                case 4:
                case 5:
                case 7:
                case 62:
                    activityPath = TripActivityPath.REAL_TIME_ORDER_TRIP_ACTIVITY;
                    break;
                case 104:
                    activityPath = TripActivityPath.CHARTER_ORDER_TRIP_ACTIVITY;
                    break;
                case 101:
                    activityPath = TripActivityPath.APPOINT_ORDER_TRIP_ACTIVITY;
                    break;
                case 102:
                case 103:
                    activityPath = TripActivityPath.RECEPT_ORDER_TRIP_ACTIVITY;
                    break;
            }
        } else if (AndyUtils.isTaxiDriver()) {
            if (iOrder.getIOrderType() == 1) {
                activityPath = TripActivityPath.TAXI_REAL_TIME_ORDER_TRIP_ACTIVITY;
            } else if(iOrder.getIOrderType() == 101) {
                activityPath = TripActivityPath.TAXI_APPOINT_ORDER_TRIP_ACTIVITY;
            }
        } else if (AndyUtils.isDaijiaDriver()) {
            activityPath = TripActivityPath.DAIJIA_REAL_TIME_ORDER_TRIP_ACTIVITY;
        }
        if(!TextUtils.isEmpty(activityPath)) {
            Bundle tripBundle = new Bundle();
            // The trip screen receives only the order id, as a long under the key "orderId".
            tripBundle.putLong("orderId", iOrder.getIOrderId());

            // Passes the route, the bundle and slide-in/slide-out animations to
            // ARouterUtils.startActivity, then reports success.
            ARouterUtils.startActivity(activity, activityPath, true,
                    tripBundle, R.anim.slide_in_right, R.anim.slide_out_left);
            return true;
        }
        return false;
    }

    /**
     * 取消文案
     */
    public static String getOrderCancelMsg(Context context, IOrder iOrder) {
        // context must be non-null: the final fallback reads a string from it even when the order
        // is null.
        String orderCancelTip = "";
        if(iOrder != null) {
            // The order type code chooses which cancel table to read. The result is one of three
            // shared strings: passenger cancelled, platform cancelled, or generic cancelled.
            if(AndyUtils.isWycDriver()) {
                switch(iOrder.getIOrderType()) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                    case 7:
                    case 62:
                    case 101:
                        // Real-time and appointment orders use -3 for a passenger cancel and -5
                        // for a platform cancel; every other status gets the generic text.
                        if(iOrder.getIStatus() == OrderStatus.ORDER_CANCELED_BY_OWNER) {
                            orderCancelTip = context.getString(R.string.label_walker_cancel_reason);
                        } else if(iOrder.getIStatus() == OrderStatus.ORDER_CANCELED_BY_PLATFORM) {
                            orderCancelTip = context.getString(R.string.label_platform_cancel_reason);
                        } else {
                            orderCancelTip = context.getString(R.string.msg_order_canceled);
                        }
                        break;
                    case 104:
                        // Charter orders group the three passenger codes -10, -20 and -25 and the
                        // three platform codes -50, -60 and -61.
                        if(iOrder.getIStatus() == CharteredOrderStatus.ORDER_CANCELED_BY_OWNER ||
                                iOrder.getIStatus() == CharteredOrderStatus.ORDER_CANCELED_BY_OWNER_BEFORE_ACCEPT ||
                                iOrder.getIStatus() == CharteredOrderStatus.ORDER_CANCELED_BY_OWNER_AFTER_ACCEPT) {
                            orderCancelTip = context.getString(R.string.label_walker_cancel_reason);
                        } else if(iOrder.getIStatus() == CharteredOrderStatus.ORDER_CANCELED_BY_PLATFORM ||
                                iOrder.getIStatus() == CharteredOrderStatus.ORDER_CANCELED_BY_PLATFORM_NOBODY ||
                                iOrder.getIStatus() == CharteredOrderStatus.ORDER_CANCELED_BY_PLATFORM_CUSTOMER_UNPAY) {
                            orderCancelTip = context.getString(R.string.label_platform_cancel_reason);
                        } else {
                            orderCancelTip = context.getString(R.string.msg_order_canceled);
                        }
                        break;
                    case 102:
                    case 103:
                        // Reception code -61 (unpaid) has its own message and returns at once,
                        // skipping the passenger/platform checks below.
                        if(iOrder.getIStatus() == ReceptOrderStatus.ORDER_CANCELED_BY_SYSTEM_UNPAID) {
                            orderCancelTip = context.getString(R.string.label_platform_cancel_unpaid);
                            // Falls back to the generic text if the unpaid string resolves empty.
                            return TextUtils.isEmpty(orderCancelTip) ? context.getString(R.string.msg_order_canceled) : orderCancelTip;
                        }
                        // Only -25 and -30 count as passenger cancels here; -10 and -20 get the
                        // generic text.
                        if(iOrder.getIStatus() == ReceptOrderStatus.ORDER_CANCELED_BY_OWNER_RECEPTED || iOrder.getIStatus() == ReceptOrderStatus.ORDER_CANCELED_BY_OWNER_72) {
                            orderCancelTip = context.getString(R.string.label_walker_cancel_reason);
                        } else if(iOrder.getIStatus() == ReceptOrderStatus.ORDER_CANCELED_BY_PLATFORM) {
                            orderCancelTip = context.getString(R.string.label_platform_cancel_reason);
                        } else {
                            orderCancelTip = context.getString(R.string.msg_order_canceled);
                        }
                        break;
                }
            } else if(AndyUtils.isTaxiDriver()) {
                int status = iOrder.getIStatus();
                if(status == TaxiOrderStatus.TAXI_ORDER_STATUS_CUSTOMER_CANCEL) {
                    orderCancelTip = context.getString(R.string.label_walker_cancel_reason);
                } else if(status == TaxiOrderStatus.TAXI_ORDER_STATUS_PLATFORM_CANCEL) {
                    orderCancelTip = context.getString(R.string.label_platform_cancel_reason);
                } else {
                    orderCancelTip = context.getString(R.string.msg_order_canceled);
                }
            }
        }

        // Every path that leaves the tip empty, such as a null order, an unlisted type or a
        // designated driver, ends with the generic cancelled text.
        return TextUtils.isEmpty(orderCancelTip) ? context.getString(R.string.msg_order_canceled) : orderCancelTip;
    }

    /**
     * 从元素中取出分组键
     */
    public interface GroupType<Source, Type> {
        /**
         * Returns the key that groupBy files the given element under.
         */
        Type get(Source value);
    }

    /**
     * Returns a new HashMap from each key to the elements with that key, in the list's original
     * order. The list must be non-null. The key function is called more than once per element, so
     * it must give equal keys on repeated calls. Example: a list [a, b, c] with keys 1, 2, 1 gives
     * {1: [a, c], 2: [b]}.
     */
    public static <Type, Source> Map<Type, List<Source>> groupBy(List<Source> list, GroupType<Source, Type> groupType) {
        Map<Type, List<Source>> listMap = new HashMap<>();
        for (Source item : list) {
            // The first element with a new key creates that key's list; later elements with an
            // equal key are appended to it.
            if (listMap.containsKey(groupType.get(item))) {
                listMap.get(groupType.get(item)).add(item);
            } else {
                List<Source> value = new ArrayList<>();
                value.add(item);
                listMap.put(groupType.get(item), value);
            }
        }
        return listMap;
    }


    /**
     * Values returned by getBookType and checked by isReceptOrderOnePrice; a missing book type
     * maps to 0, outside this table.
     */
    public static class BookType {
        public static final int TYPE_ONE_PRICE = 1;//一口价
        public static final int TYPE_REALTIME_PRICE = 2;//问司机报价
    }

    /**
     * Appoint types read through getOrderAppointType. 0 means real-time. isPaid and cancelByOwner
     * treat any positive value as an appointment-style order.
     */
    public static class OrderAppointType {

        public static final int TYPE_APPOINT_DEFAULT = 0;//默认实时订单
        public static final int TYPE_PICKUP_PLANE = 1;//接机
        public static final int TYPE_SEND_PLANE = 2;//送机
        public static final int TYPE_PICKUP_HIGN_TRAIN = 3;//接高铁
        public static final int TYPE_SEND_HIGN_TRAIN = 4;//送高铁
        public static final int TYPE_CHARTER = 5;//包车
        public static final int TYPE_TAXI = 6;//出租车


    }

    /**
     * Backend orderType values. getIOrderType maps these to local codes, so 3 becomes local 1 and
     * 5 becomes local 2.
     */
    public static class OrderType {
        public final static int ORDER_TYPE_NORMAL = 3;  //一般订单
        public final static int ORDER_TYPE_ENTERPRISE = 4; //企业单
        public final static int ORDER_TYPE_SHAKE = 5; //摇一摇
        public final static int ORDER_TYPE_SCAN_CODE_PAY = 6; //出租车扫码支付
        public final static int ORDER_TYPE_MINI_APP = 7; // 微信小程序
        public static final int ORDER_TYPE_ENG_MINI_APP = 9; // 英文版微信小程序
        public final static int ORDER_TYPE_MINI_SCANCODE = 62; // 微信小程序扫一扫

        public final static int BROAD_ORDER = 100;

        /**
         * Designated-driver backend types. getIOrderType maps all three to local code 201 in
         * real-time mode.
         */
        public static final int ORDER_TYPE_DAIJIA_H5 = 22;//用户H5发单
        public static final int ORDER_TYPE_DAIJIA_WECHAT_H5 = 21;//用户微信H5发单
        public static final int ORDER_TYPE_DAIJIA_APP = 23;//用户APP发单
    }

    /**
     * getIOrderType treats a null acceptMode like NORMAL; only GRAB takes the grab-order branch.
     */
    public static class AcceptMode {

        public final static int NORMAL = 1;  //普通接单   接单后不可以抢单
        public final static int GRAB = 2; //抢单模式
    }

    /**
     * Only values 0 and 1 are compared anywhere in this class.
     */
    public static class OrderMode {
        public final static int ORDER_MODE_REAL_TIME = 0;// 实时单
        public final static int ORDER_MODE_APPOINT = 1; //预约
        public static final int ORDER_MODE_TAXI_REAL_TIME = 11; //出租车实时单
        public final static int ORDER_MODE_CONVERGE = 10;
    }

    /**
     * Status table shared by real-time, plain appointment and designated-driver orders.
     * Non-negative values follow trip progress, while negative values are cancellations or order
     * changes.
     */
    public static class OrderStatus {
        public final static int ORDER_BOARD = 0;    // 广播
        public final static int ORDER_ASSIGNED = 1;    // 指派
        public final static int ORDER_ACCEPTED = 2; // 已接单
        public final static int ORDER_ARRIVE_START_POINT = 3; // 等待乘客上车
        @Deprecated
        public final static int ORDER_WALKER_WAIT_CONFIRM = 4; // 已上车 废弃
        public final static int ORDER_GOTO_DESTINATION = 5; //已上车
        public final static int ORDER_WALKER_FINISHED = 6; //行程结束
        public final static int ORDER_OWNER_PAYMENT = 7; //乘客支付完成
        public final static int ORDER_OWNER_COMMENT = 8; //乘客已评论
        public final static int ORDER_WALKER_COMMENT = 9; //司机已评论
        public final static int ORDER_COMPLETED = 10; //订单完成
        /**
         * Used by orderComplete for non-real-time orders and by isDaiJiaRealTimeOrderNotPaid.
         */
        public final static int ORDER_ENSURE_SETTLEMENT = 57;

        /**
         * isRealTimeOrderCanceled, isScheduleRealTimeOrderCanceled and
         * isDaiJiaRealTimeOrderCanceled each accept a different subset of these negative codes.
         */
        public final static int ORDER_CANCELED_BY_WALKER = -2; //司机取消
        public final static int ORDER_CANCELED_BY_OWNER_NO_DRIVER_NEW = -1;  //乘客取消
        public final static int ORDER_CANCELED_BY_OWNER = -3;  //乘客取消
        public final static int ORDER_CANCELED_BY_OWNER_NO_DRIVER = -4;  //乘客取消 暂时无司机，取消预约
        public final static int ORDER_CANCELED_BY_PLATFORM = -5;  //平台取消
        public final static int ORDER_CHANGING = -10;   // 已变更，封存原单
        public final static int ORDER_CHANGED = -20;    // 用户已确认变更
        public final static int ORDER_CHANGED_CANCEL_BY_USER = -22;  //用户取消变更
        public final static int ORDER_CHANGED_FAIL = -30;   // 用户取消变更，并且变更失败，退款
        public final static int ORDER_SYSTEM_CHANGED_SUCESS = -11; //系統变更
        public final static int ORDER_SYSTEM_CHANGED_FAIL = -21; //变更失败
        public final static int ORDER_DUTY_CANCEL_NOT_PAY = -32; //脱班取消未支付
        public final static int ORDER_DUTY_CANCEL_PAIED = -31; //脱班取消已支付
        public final static int ORDER_ARRIVE_DESTINATION = 53;//到达目的地

        /**
         * Shares the value 1 with ORDER_ASSIGNED; isBoard uses it for type 101 orders.
         */
        public static final int APPOINT_ORDER_BOARD = 1;//广播，指定
    }

    /**
     * Paid is 1 here, but 4 in the reception and charter tables, so callers must pick the table
     * that matches the order.
     */
    public static class PayStatus {
        public static final int UNPAID = 0; //未支付
        public static final int PAID = 1; //已支付
    }

    /**
     * 所有接机送机的支付状态
     */
    public static class ReceptPayStatus {
        /**
         * Values 1 to 3 are all still unpaid for isReceptOrderNotPaid, since only 4 counts as
         * paid.
         */
        public static final int UNPAID = 0; //未支付
        public static final int PAID = 4; //已支付
        public static final int PAY_STATE1 = 1;
        public static final int PAY_STATE2 = 2;
        public static final int PAY_STATE3 = 3;
    }

    /**
     * Compared with the nullable driver evaluation fields; only 1 is treated as evaluated.
     */
    public static class DriverEvaStatus {
        public static final int NOT_EVALUATE = 0; //未评论
        public static final int EVALUATED = 1; //已评论
    }

    public static class ValuationType {
        public static final int VALUATION_TYPE_START_COST = 1; //起步价
        public static final int VALUATION_TYPE_MINIMUM_CHARGE = 2; //起步里程单
        public static final int VALUATION_TYPE_TAXI_METER = 3; // 的士件数计费
    }

    /**
     * Same numbers as ReceptPayStatus; the charter predicates test against PAID (4).
     */
    public static class CharteredPayStatus {
        public static final int UNPAID = 0; //未支付
        public static final int PAID = 4; //已支付
        public static final int PAY_STATE1 = 1;
        public static final int PAY_STATE2 = 2;
        public static final int PAY_STATE3 = 3;
    }

    /**
     * Charter statuses run in steps of ten from 10 to 60, with 53 and 57 between. The methods
     * above compare ranges, so the order of the values matters.
     */
    public static class CharteredOrderStatus {
        //包车
        public final static int ORDER_BOARD = 10;
        public static final int ORDER_ACCEPTED = 20;//已接单
        public static final int ORDER_START_HANDLE = 30;//开始开单
        public static final int ORDER_ARRIVE_START_POINT = 40;//到达起点
        public final static int ORDER_GOTO_DESTINATION = 50;//已上车
        public static final int ORDER_ENSURE_SETTLEMENT = 57;

        public static final int ORDER_WALKER_FINISHED = 60;//司机结束订单

        public final static int ORDER_CANCELED_BY_OWNER = -10;  //乘客取消
        public final static int ORDER_CANCELED_BY_OWNER_BEFORE_ACCEPT = -20;  //接单前取消订单
        public final static int ORDER_CANCELED_BY_PLATFORM = -50;  //平台取消
        public final static int ORDER_CANCELED_BY_PLATFORM_NOBODY = -60;  //平台取消（无司机禁用）
        public final static int ORDER_CANCELED_BY_PLATFORM_CUSTOMER_UNPAY = -61;  //平台未付款取消
        public final static int ORDER_CANCELED_BY_OWNER_AFTER_ACCEPT = -25;  //接单后乘客取消
        public final static int ORDER_CANCELED_BY_WALKER = -40;  //司机取消
        public final static int ORDER_ARRIVE_DESTINATION = 53;//到达目的地右滑
    }

    /**
     * Reception (plane/train) statuses share their positive values with the charter table. Several
     * cancel codes (-10, -25, -40, -50, -60, -61) also have the same number in both tables.
     */
    public static class ReceptOrderStatus {
        //机场or高铁订单状态
        public final static int ORDER_BOARD = 10;//广播
        public static final int ORDER_ACCEPTED = 20;//已接单
        public static final int ORDER_START_HANDLE = 30;//开启
        public static final int ORDER_ARRIVE_START_POINT = 40;//到达起点
        public final static int ORDER_GOTO_DESTINATION = 50;//已上车
        public static final int ORDER_ARRIVE_DESTINATION = 53;//到达目的地右滑
        public static final int ORDER_ENSURE_SETTLEMENT = 57;

        public static final int ORDER_WALKER_FINISHED = 60;//司机结束订单

        public final static int ORDER_CANCELED_BY_WALKER = -40; //司机取消,执行过程中取消
        public final static int ORDER_CANCELED_BY_OWNER = -10;  //乘客取消
        public final static int ORDER_CANCELED_BY_OWNER_96 = -20;  //乘客取消 未受理前
        public final static int ORDER_CANCELED_BY_OWNER_RECEPTED = -25; //乘客取消，受理后
        public final static int ORDER_CANCELED_BY_PLATFORM = -50;  //平台取消
        public final static int ORDER_CANCELED_BY_SYSTEM_UNRECEPTED = -60;  //平台未接单取消
        public final static int ORDER_CANCELED_BY_SYSTEM_UNPAID = -61;  //平台未付款取消
        public final static int ORDER_CANCELED_BY_OWNER_72 = -30;  //接机，内部，72小时取消订单
        public final static int ORDER_DUTY_CANCEL_NOT_PAY = -32; //脱班取消
        public final static int ORDER_DUTY_CANCEL_PAIED = -31; //脱班取消


    }

    /**
     * 出租车订单信息常量
     */
    public static class TaxiOrderStatus {
        /**
         * Taxi statuses progress from 10 to 60. Range checks use 20 to 50 for executing, and 20 up
         * to but not including 60 for isHandleOrder. isTaxiOrderCanceled(NewOrder) treats every
         * negative value as cancelled.
         */
        public final static int TAXI_ORDER_STATUS_BOARD = 10;//客户等待应答
        public final static int TAXI_ORDER_STATUS_ACCEPT = 20;//司机接单，司机未动
        public final static int TAXI_ORDER_STATUS_DRIVER_GO_TO_START = 30;//司机去起点
        public final static int TAXI_ORDER_STATUS_DRIVER_ARRIVED_START = 40;//司机等待乘客上车
        public final static int TAXI_ORDER_STATUS_CUSTOMER_IN_CAR = 50;//乘客在车上，司机未结单
        public final static int TAXI_ORDER_STATUS_ARRIVED_END = 60;//客户到达了终点，结算完毕

        public final static int TAXI_ORDER_STATUS_DRIVER_CANCEL = -10;//司机取消
        public final static int TAXI_ORDER_STATUS_CUSTOMER_CANCEL = -20;//乘客取消
        public final static int TAXI_ORDER_STATUS_PLATFORM_CANCEL = -30;//平台取消
        public final static int TAXI_ORDER_STATUS_NO_DRIVER_CANCEL = -40;//指定司机时，司机不在线
        public final static int TAXI_ORDER_STATUS_CUSTOMER_CANCEL_BEFORE = -50;//未指定司机前
    }

    public static class InterCityOrderNaviStatus {
        public final static int GOTO_START = 10;// 导航至上车地点
        public final static int GOTO_END = 20;// 导航至目的地
        public final static int GOTO_LINE_START = 30;// 导航至班线始发地点
        public final static int GOTO_LINE_END = 40;// 导航至班线目的地点


    }

    /**
     * trip activity 需要跳转的路由
     */
    public static class TripActivityPath {
        /**
         * Routes passed to ARouterUtils.startActivity by redirectToTripActivity, one per trip
         * screen.
         */
        public static final String REAL_TIME_ORDER_TRIP_ACTIVITY = "/NewDriver/RealTimeOrderTripActivity"; //实时单
        public static final String CHARTER_ORDER_TRIP_ACTIVITY = "/NewDriver/CharteredOrderTripActivity"; //包车
        public static final String APPOINT_ORDER_TRIP_ACTIVITY = "/NewDriver/AppointOrderTripActivity"; //预约单
        public static final String RECEPT_ORDER_TRIP_ACTIVITY = "/NewDriver/ReceptOrderTripActivity"; //接机送机
        public static final String DAIJIA_REAL_TIME_ORDER_TRIP_ACTIVITY = "/NewDriver/DaiJiaRealTimeOrderTripActivity"; //代驾实时单
        public static final String TAXI_REAL_TIME_ORDER_TRIP_ACTIVITY = "/NewDriver/TaxiRealTimeOrderTripActivity"; //出租司机实时单
        public static final String TAXI_APPOINT_ORDER_TRIP_ACTIVITY = "/NewDriver/TaxiAppointOrderTripActivity"; //出租司机预约单
    }


}
