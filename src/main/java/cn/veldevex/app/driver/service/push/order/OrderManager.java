/*
 * Routes pushed and fetched order updates for a driver app into the local order store, broadcast
 * order lists, UI events and spoken prompts. Each public handler takes a NewOrder (or an IOrder or
 * CharteredOrder) and compares it with the stored copy it reads through mCache's DB helper. From
 * that it either inserts or updates the copy, adds the order to or removes it from the pending
 * lists in BroadOrdersData or BroadGrabOrdersData, requests details or confirmation via
 * OrderEventSendUtils, or posts events through EventUtil. The single instance comes from
 * getInstance, and init must run before any handler that reads the store or plays a prompt. Most
 * handlers hold the OrderManager class lock, so only one of them changes stored orders at a time,
 * and handlers that call each other re-enter that same lock.
 */
package cn.veldevex.app.driver.service.push.order;

import android.content.Context;
import android.text.TextUtils;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.constant.BroadGrabOrdersData;
import cn.veldevex.app.driver.commonlib.constant.BroadOrdersData;
import cn.veldevex.app.driver.commonlib.event.CancelOrderEvent;
import cn.veldevex.app.driver.commonlib.event.ChangeOrderEvent;
import cn.veldevex.app.driver.commonlib.event.ComeBroadOrderEvent;
import cn.veldevex.app.driver.commonlib.event.ComeNewOrderEvent;
import cn.veldevex.app.driver.commonlib.event.GrabOrderEvent;
import cn.veldevex.app.driver.commonlib.event.NewOrderSend2CenterEvent;
import cn.veldevex.app.driver.commonlib.event.OrderPaidEvent;
import cn.veldevex.app.driver.commonlib.event.RefreshAppointedOrderEvent;
import cn.veldevex.app.driver.commonlib.event.RefreshDataEvent;
import cn.veldevex.app.driver.commonlib.event.UncompletedOrderEvent;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.repo.DBManager;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.TTSUtils;
import cn.veldevex.app.driver.event.ComputeDistanceEvent;
import cn.veldevex.app.driver.event.OrderAddressChangeEvent;
import cn.veldevex.app.driver.event.OrderStatusEvent;
import cn.veldevex.app.driver.event.ScanCodePayEvent;
import cn.veldevex.app.driver.event.TaxiOrderEvent;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.im.IMClient;
import cn.veldevex.app.driver.service.push.cache.OrderCache;
import cn.veldevex.app.driver.service.push.event.OrderEvent;
import cn.veldevex.imcommonlibrary.event.EndChatEvent;

/**
 * Keeps no order data of its own: stored orders sit behind mCache, and the pending broadcast lists
 * sit in the BroadOrdersData and BroadGrabOrdersData singletons.
 */
public class OrderManager {
    private static final String TAG = OrderManager.class.getSimpleName();
    /**
     * Used only to resolve string resources for TTS prompts; stays null until init, so any handler
     * that reaches a prompt before init throws.
     */
    private Context mContext;
    /**
     * Source of the DB helper that nearly every handler queries; stays null until init.
     */
    private OrderCache mCache;

    /**
     * Holder idiom: the JVM initializes this nested class, and so builds the single instance, on
     * the first getInstance call, without any explicit locking.
     */
    private static class LazyHolder {
        private static final OrderManager Instance = new OrderManager();
    }

    private OrderManager() {
    }

    public static OrderManager getInstance() {
        return OrderManager.LazyHolder.Instance;
    }

    /**
     * No null checks, so a null argument only fails later, inside the first handler that uses it;
     * calling init again replaces both references.
     */
    public void init(Context context, OrderCache cache) {
        this.mContext = context;
        this.mCache = cache;
    }

    /*-----Order Paid----*/
    public void handlePlaneOrTrainOrderPaid(NewOrder newOrder) {
        // Posts OrderPaidEvent unless the stored copy, looked up by getId, already has payment
        // status 2 or above; a missing stored copy also posts. Example: stored payment status 1
        // gives 1 < 2, so the event is sent; stored 2 sends nothing. Unlike most handlers here,
        // this one takes no lock.
        if (newOrder != null) {
            NewOrder orderCache = mCache.getDbHelper().getNewOrderById(newOrder.getId());
            if (orderCache == null || orderCache.getPaymentStatus() < 2) {
                EventUtil.sendEvent(new OrderPaidEvent(newOrder));
            }
        }
    }

    /*-----Charter----*/
    public void handleCharterOrderPush(NewOrder newOrder) {
        // Asks for charter details with OrderEvent type 19 only when no charter copy is stored and
        // OrderUtils.isHandleOrder accepts this driver and order, so a push for an order that is
        // already stored is ignored.
        synchronized (OrderManager.class) {
            if (newOrder == null) {
                return;
            }
            CharteredOrder order = mCache.getDbHelper().getCharterOrderById(newOrder.getIOrderId());
            Driver driver = mCache.getDbHelper().getDriver();
            if (order == null && OrderUtils.isHandleOrder(driver, newOrder)) {
                LogHelper.d("tag","走单, 本地没有订单缓存, 查询订单详情: " + newOrder.getIOrderId());
                EventUtil.sendEvent(new OrderEvent<>(19, newOrder));
            }
        }
    }

    /*-----RealTime----*/
    public void handleRealTimeOrderAssigned(NewOrder order) {
        // Assignment push: confirmation is requested only while no copy is stored under
        // getIOrderId; once a copy exists, later assignment pushes for that order do nothing.
        synchronized (OrderManager.class) {
            if (order == null || !OrderUtils.isRealTimeOrderAssigned(order)) {
                return;
            }
            OrderUtils.setOrderId(order);
            NewOrder localOrder = mCache.getDbHelper().getNewOrderById(order.getIOrderId());
            if (localOrder == null) {
                LogHelper.d("tag",TAG + " ConfirmOrder: " + order.getIOrderId());
                OrderEventSendUtils.sendConfirmOrderEvent(order.getIOrderId());
            }
        }
    }

    /**
     * Reconciles realtime orders coming from pushes (isLocalOrder false) and from
     * handleQueryOrderDetail (isLocalOrder true, meaning the data is complete). It branches first
     * on OrderUtils.isRealTimeOrderAccepted and then on whether a copy is stored. Accepted and
     * unknown: stored and announced when complete, otherwise details are requested. Accepted and
     * stored: only a missing destination is filled in. Not accepted: a stored copy has its status
     * moved forward, and an unknown order is reported as uncompleted or has its details requested.
     */
    public void handleRealTimeOrderExecuting(NewOrder newOrder, boolean isLocalOrder) {
        synchronized (OrderManager.class) {
            // Orders that OrderUtils does not class as executing are dropped without touching the
            // store.
            if (newOrder == null || !OrderUtils.isRealTimeOrderExecuting(newOrder)) {
                return;
            }
            OrderUtils.setOrderId(newOrder);
            //是否已经被一个司机接受
            NewOrder localOrder = mCache.getDbHelper().getNewOrderById(newOrder.getIOrderId());
            //是否已经被司机处理过
            if (OrderUtils.isRealTimeOrderAccepted(newOrder)) {
                //未处理
                if (localOrder == null) {
                    //全新订单
                    if (isLocalOrder) {
                        LogHelper.d("tag",TAG + " ComeNewOrder: " + newOrder.getIOrderId());
                        // Mini-program scan orders are forced to status 3 before storing, so the
                        // stored copy and the events below carry 3 instead of the pushed value.
                        if(OrderUtils.isMiniScanQrOrder(newOrder)) {
                            newOrder.setStatus(3);
                        }
                        // Once stored, a repeat call finds this copy and takes the stored-order
                        // branch instead of inserting again.
                        mCache.getDbHelper().insertOrUpdateNewOrder(newOrder);
                        // The new-order event is not posted on its own; it travels as the payload
                        // of ComputeDistanceEvent, so it follows the distance computation.
                        EventUtil.sendEvent(new ComputeDistanceEvent(newOrder, new ComeNewOrderEvent(newOrder)));
                        // Ends the IM chat whose id is taken from the order's owner.
                        IMClient.getInstance().endIMChat(newOrder.getOwner().getChatId());
                    } else {
                        LogHelper.d("tag",TAG + " QueryOrderById: " + newOrder.getIOrderId());
                        // Only details are requested here. Storing happens when
                        // handleQueryOrderDetail calls this method again with isLocalOrder true.
                        OrderEventSendUtils.sendQueryOrderDetailEvent(newOrder);
                    }
                } else {
                    // An accepted order that is already stored never has its status compared in
                    // this branch; it can only receive a destination that arrived late.
                    if (isOrderPushDestAddress(newOrder, localOrder)) {
                        handleOrderPushDestAddress(newOrder, localOrder);
                    }
                }
            } else {
                //已经被该司机处理过
                if (localOrder != null) {
                    //最新的操作
                    if (newOrder.getIStatus() > localOrder.getIStatus()) {
                        LogHelper.d("tag",TAG + " HandleOrder: " + newOrder.getIOrderId() + ", status: " + newOrder.getIStatus());
                        localOrder.setStatus(newOrder.getIStatus());
                        mCache.getDbHelper().updateNewOrder(localOrder);
                        // The event is keyed by getId, while the lookup above used getIOrderId.
                        EventUtil.sendEvent(new OrderStatusEvent(newOrder.getId()));
                    } else if (isOrderPushDestAddress(newOrder, localOrder)) {
                        handleOrderPushDestAddress(newOrder, localOrder);
                    }
                } else {
                    //其他操作的订单, 未接收
                    if (isLocalOrder) {
                        // Not accepted by this driver and not stored: complete data is reported
                        // through UncompletedOrderEvent rather than being stored.
                        LogHelper.d("tag",TAG + " HandleUncompletedOrder: " + newOrder.getIOrderId());
                        EventUtil.sendEvent(new UncompletedOrderEvent(newOrder));
                    } else {
                        //接口返回的订单详情, 数据库没有同步到
                        LogHelper.d("tag",TAG + " HandleUncompletedOrder QueryOrderById: " + newOrder.getIOrderId());
                        OrderEventSendUtils.sendQueryOrderDetailEvent(newOrder);
                    }
                }
            }
        }
    }

    /**
     * True only when the incoming order has a non-empty destination address and both coordinates,
     * and the stored copy's address is null or empty. A stored address is therefore never
     * overwritten through this path. Example: stored address empty and pushed address with both
     * coordinates gives true; a stored address that is present gives false.
     */
    private boolean isOrderPushDestAddress(NewOrder newOrder, NewOrder localOrder) {
        return newOrder != null && localOrder != null &&
                !TextUtils.isEmpty(newOrder.getIDestAddress()) &&
                newOrder.getDestLatitude() != null && newOrder.getDestLongtitude() != null &&
                TextUtils.isEmpty(localOrder.getIDestAddress());
    }

    /**
     * Copies the three destination fields onto the stored copy, saves it, and posts
     * OrderAddressChangeEvent with the stored object. Callers already hold the class lock, and
     * this synchronized block re-enters it without blocking.
     */
    private void handleOrderPushDestAddress(NewOrder newOrder, NewOrder localOrder) {
        synchronized (OrderManager.class) {
            if (newOrder == null || localOrder == null) {
                return;
            }
            LogHelper.d("tag",TAG + " PushDestAddress: " + newOrder.getIOrderId());
            localOrder.setDestAddress(newOrder.getIDestAddress());
            localOrder.setDestLatitude(newOrder.getDestLatitude());
            localOrder.setDestLongtitude(newOrder.getDestLongtitude());
            mCache.getDbHelper().updateNewOrder(localOrder);
            EventUtil.sendEvent(new OrderAddressChangeEvent(localOrder));
        }
    }

    /*-----Query Order Detail----*/
    public void handleQueryOrderDetail(IOrder iorder) {
        // Dispatches a fetched order to the handler for its type, passing isLocalOrder true. The
        // checks run top to bottom, the first match wins, and an order that matches none is
        // dropped. A charter appointment must be a CharteredOrder and every other matched type a
        // NewOrder, or the cast throws ClassCastException.
        synchronized (OrderManager.class) {
            if (iorder == null) {
                return;
            }
            if (OrderUtils.isNormalRealTimeOrder(iorder) ||
                    OrderUtils.isShakeRealTimeOrder(iorder) ||
                    OrderUtils.isMiniScanQrOrder(iorder) ||
                    OrderUtils.isMiNiAppRealTimeOrder(iorder) ||
                    OrderUtils.isGrabRealTimeOrder(iorder)) {
                handleRealTimeOrderExecuting((NewOrder) iorder, true);
            } else if (OrderUtils.isNormalAppointOrder(iorder)) {
                handleAppointOrderExecuting((NewOrder) iorder, true);
            } else if (OrderUtils.isFlightAppointOrder(iorder) ||
                    OrderUtils.isTrainAppointOrder(iorder)) {
                handleReceptOrderExecuting((NewOrder) iorder, true);
            } else if (OrderUtils.isCharterAppointOrder(iorder)) {
                handleCharterOrder((CharteredOrder) iorder);
            } else if (OrderUtils.isDaiJiaRealTimeOrder(iorder)) {
                handleDaiJiaRealTimeOrderExecuting((NewOrder) iorder, true);
            }
        }
    }
    /*-----Query Order Detail----*/
    public void handleQueryTaxiOrderDetail(IOrder iorder) {
        // Taxi counterpart: only NewOrder instances are considered, split by order mode between
        // the realtime and appointment handlers with the complete-data flag set; any other mode is
        // dropped.
        synchronized (OrderManager.class) {
            if (iorder == null) {
                return;
            }
            if(iorder instanceof NewOrder) {
                if (OrderUtils.isTaxiRealTimeByOrdeMode((NewOrder) iorder)) {
                    handleTaxiRealTimeOrderExecuting((NewOrder) iorder, true);
                } else if (OrderUtils.isTaxiAppointByOrdeMode((NewOrder) iorder)) {
                    handleTaxiAppointOrderExecuting((NewOrder) iorder, true);
                }
            }
        }
    }


    /**
     * Applies a realtime cancellation only when a copy is stored and its status differs from the
     * pushed one.
     */
    public void handleRealTimeOrderCancel(NewOrder newOrder) {
        synchronized (OrderManager.class) {
            if (newOrder == null || !OrderUtils.isRealTimeOrderCanceled(newOrder)) {
                return;
            }
            OrderUtils.setOrderId(newOrder);
            NewOrder localOrder = mCache.getDbHelper().getNewOrderById(newOrder.getIOrderId());
            if (localOrder == null || localOrder.getIStatus() == newOrder.getIStatus()) {
                return;
            }
            // Once the new status is written, a repeat push with the same status hits the equality
            // check above and returns, so events and prompts fire at most once per status change.
            localOrder.setStatus(newOrder.getStatus());
            mCache.getDbHelper().updateNewOrder(localOrder);
            EventUtil.sendEvent(new CancelOrderEvent(newOrder, ""));
            EventUtil.sendEvent(new EndChatEvent(newOrder.getId()));
            // Prompt by pushed status: -31, -32 and -3 play the walker-cancel text, -5 plays the
            // platform-cancel text, and anything else stays silent. Example: -5 is neither -31 nor
            // -32 and equals -5, so the platform prompt plays and the method returns; -7 is
            // neither -5 nor -3, so it returns with no prompt.
            int iStatus = newOrder.getIStatus();
            if (iStatus != -31 && iStatus != -32) {
                if (iStatus == -5) {
                    TTSUtils.getInstance().playText(mContext.getString(R.string.label_platform_cancel_reason));
                    return;
                } else if (iStatus != -3) {
                    return;
                }
            }
            TTSUtils.getInstance().playText(mContext.getString(R.string.label_walker_cancel_reason));
        }
    }

    /**
     * Same compare-and-store as the cancel handler, but it posts ChangeOrderEvent and plays no
     * prompt. A change whose status equals the stored one is ignored.
     */
    public void handleRealTimeOrderChange(NewOrder newOrder) {
        synchronized (OrderManager.class) {
            if (newOrder == null || !OrderUtils.isRealTimeOrderChanged(newOrder)) {
                return;
            }
            OrderUtils.setOrderId(newOrder);
            NewOrder localOrder = mCache.getDbHelper().getNewOrderById(newOrder.getIOrderId());
            if (localOrder == null || localOrder.getIStatus() == newOrder.getIStatus()) {
                return;
            }
            localOrder.setStatus(newOrder.getStatus());
            mCache.getDbHelper().updateNewOrder(localOrder);
            EventUtil.sendEvent(new ChangeOrderEvent(newOrder.getId()));
            EventUtil.sendEvent(new EndChatEvent(newOrder.getId()));
        }
    }

    /*-----Taxi----*/
    //扫码支付推送
    public void handleTaxiScanCodeOrder(NewOrder newOrder){
        // Forwards the scan-pay push straight into ScanCodePayEvent. It neither locks nor reads
        // the store, so it does not depend on init.
        if (newOrder != null) {
            LogHelper.d("tag",TAG + " handleTaxiScanCodeOrder: " + newOrder.getIOrderId());
            EventUtil.sendEvent(new ScanCodePayEvent(newOrder));
        }
    }
    //实时订单待接受
    public void handleTaxiRealTimeOrderBroad(NewOrder newOrder) {
        // Adds a taxi realtime broadcast to the pending list only when a driver is stored and
        // OrderUtils treats that driver as a taxi driver.
        synchronized (OrderManager.class) {
            if(newOrder == null)return;
            Driver driver = mCache.getDbHelper().getDriver();
            if(driver == null)return;
            if (!OrderUtils.isTaxiDriver(driver)) {
                return;
            }
            //订单广播处理
            if (!BroadOrdersData.getInstance().add(newOrder)) {
                return;
            }
            LogHelper.d("tag",TAG + " handleTaxiRealTimeOrderBroad orderId: " + newOrder.getIOrderId() + ", status" + newOrder.getIStatus());
            // The order reaches the order center only through the distance computation, carried as
            // the inner NewOrderSend2CenterEvent.
            EventUtil.sendEvent(new ComputeDistanceEvent(newOrder, new NewOrderSend2CenterEvent(newOrder)));
        }
    }
    //实时订单已接受
    public void handleTaxiRealTimeOrderExecuting(NewOrder newOrder) {
        // Push-driven status change for a taxi realtime order, using the copy looked up by getId.
        // Nothing happens unless a copy exists and the pushed status is strictly greater. Example:
        // stored 40 and pushed 50 stores 50, posts OrderStatusEvent and plays the text_btn_flow2
        // prompt; pushing 50 again is ignored.
        synchronized (OrderManager.class) {
            if(newOrder == null)return;
            NewOrder order = mCache.getDbHelper().getNewOrderById(newOrder.getId());
            if(order == null ||newOrder.getStatus() <= order.getStatus() )return;
            LogHelper.d("tag",TAG + " handleTaxiRealTimeOrderExecuting orderId: " + newOrder.getIOrderId() + ", status: " + newOrder.getIStatus());
            order.setStatus(newOrder.getStatus());
            mCache.getDbHelper().updateNewOrder(order);
            EventUtil.sendEvent(new OrderStatusEvent(newOrder.getId()));
            if(order.getStatus()== 50){
                TTSUtils.getInstance().playText(mContext.getString(R.string.text_btn_flow2));
            }
        }
    }

    /**
     * Reconciles taxi realtime orders from pushes or from handleQueryTaxiOrderDetail. With no copy
     * stored, complete data is stored and announced, and otherwise taxi details are requested.
     * With a copy stored, only a strictly higher status is applied. No destination fill-in happens
     * on this path.
     */
    public void handleTaxiRealTimeOrderExecuting(NewOrder newOrder, boolean isLocalOrder) {
        synchronized (OrderManager.class) {
            LogHelper.eSuper(TAG,"=======data=======");
            if (newOrder == null || !OrderUtils.isTaxiOrderExecuting(newOrder)) {
                return;
            }
            OrderUtils.setOrderId(newOrder);
            //是否已经被一个司机接受
            NewOrder localOrder = mCache.getDbHelper().getNewOrderById(newOrder.getIOrderId());
            //是否已经被司机处理过
            if (localOrder == null) {
                LogHelper.eSuper(TAG,"=======data=======");
                //未处理
                if (localOrder == null) {
                    LogHelper.eSuper(TAG,"=======data=======");
                    //全新订单
                    if (isLocalOrder) {
                        LogHelper.eSuper(TAG,"=======data=======");
                        LogHelper.d("tag",TAG + " ComeNewOrder: " + newOrder.getIOrderId());
                        // Storing first means a repeat call finds the copy and only compares
                        // statuses.
                        mCache.getDbHelper().insertOrUpdateNewOrder(newOrder);
                        EventUtil.sendEvent(new ComputeDistanceEvent(newOrder, new ComeNewOrderEvent(newOrder)));
                        IMClient.getInstance().endIMChat(newOrder.getOwner().getChatId());
                        // A new order that arrives already at status 50 plays the same
                        // text_btn_flow2 prompt as the status-change handlers.
                        if(newOrder.getStatus()== 50){
                            TTSUtils.getInstance().playText(mContext.getString(R.string.text_btn_flow2));
                        }
                    } else {
                        LogHelper.eSuper(TAG,"=======data=======");
                        LogHelper.d("tag",TAG + " QueryOrderById: " + newOrder.getIOrderId());
                        // Requests taxi details; handleQueryTaxiOrderDetail passes realtime taxi
                        // orders back into this method with isLocalOrder true.
                        OrderEventSendUtils.sendQueryTaxiOrderDetailEvent(newOrder);
                    }
                }
            } else {
                LogHelper.eSuper(TAG,"=======data=======");
                //已经被该司机处理过
                if (localOrder != null) {
                    LogHelper.eSuper(TAG,"=======data=======");
                    //最新的操作
                    if (newOrder.getIStatus() > localOrder.getIStatus()) {
                        LogHelper.eSuper(TAG,"=======data=======");
                        LogHelper.d("tag",TAG + " HandleOrder: " + newOrder.getIOrderId() + ", status: " + newOrder.getIStatus());
                        localOrder.setStatus(newOrder.getIStatus());
                        mCache.getDbHelper().updateNewOrder(localOrder);
                        EventUtil.sendEvent(new OrderStatusEvent(newOrder.getId()));
                    }
                } else {
                    LogHelper.eSuper(TAG,"=======data=======");
                    //其他操作的订单, 未接收
                    if (isLocalOrder) {
                        LogHelper.eSuper(TAG,"=======data=======");
                        LogHelper.d("tag",TAG + " HandleUncompletedOrder: " + newOrder.getIOrderId());
                        EventUtil.sendEvent(new UncompletedOrderEvent(newOrder));
                    } else {
                        LogHelper.eSuper(TAG,"=======data=======");
                        //接口返回的订单详情, 数据库没有同步到
                        LogHelper.d("tag",TAG + " HandleUncompletedOrder QueryOrderById: " + newOrder.getIOrderId());
                        OrderEventSendUtils.sendQueryTaxiOrderDetailEvent(newOrder);
                    }
                }
            }
        }
    }
    //出租车移除订单
    public void handleTaxiRealTimeOrderRemove(NewOrder newOrder){
        // Removes an order from the taxi pending list. The REMOVE event is posted only when
        // BroadOrdersData.remove reports a removal, so removing an order that is not listed is
        // silent. Unlike handleTaxiAppointOrderRemove, it does not check the driver.
        synchronized (OrderManager.class) {
            if(newOrder == null)return;
            if (!BroadOrdersData.getInstance().remove(newOrder)) {
                return;
            }
            LogHelper.d("tag",TAG + " handleTaxiRealTimeOrderRemove orderId: " + newOrder.getIOrderId() + ", status" + newOrder.getIStatus());
            EventUtil.sendEvent(new TaxiOrderEvent(TaxiOrderEvent.Type.REMOVE, newOrder));
        }
    }

    //已接受订单提前取消
    public void handleTaxiNewOrderCancel(NewOrder newOrder){
        // Applies an early taxi cancel only to a stored copy that OrderUtils still classes as
        // executing, so a cancel for an unknown or non-executing order is ignored. The prompt
        // depends on the new status: -20 plays the walker text, -30 the platform text, and any
        // other status is silent.
        synchronized (OrderManager.class) {
            if(newOrder == null)return;
            NewOrder order = mCache.getDbHelper().getNewOrderById(newOrder.getIOrderId());
            if(order != null && OrderUtils.isTaxiOrderExecuting(order)){
                LogHelper.d("tag",TAG + " handleTaxiNewOrderCancel orderId: " + newOrder.getIOrderId() + ", status" + newOrder.getIStatus());
                order.setStatus(newOrder.getStatus());
                mCache.getDbHelper().updateNewOrder(order);
                // Posts the stored object, now carrying the pushed status, rather than the pushed
                // one. No EndChatEvent is sent here, unlike the realtime and appointment cancels.
                EventUtil.sendEvent(new CancelOrderEvent(order, ""));
                if(order.getStatus() == -20){
                    TTSUtils.getInstance().playText(mContext.getString(R.string.label_walker_cancel_reason));
                }  else if (order.getStatus() == -30) {
                    TTSUtils.getInstance().playText(mContext.getString(R.string.label_platform_cancel_reason));
                }
            }
        }
    }

    /*-----Appoint----*/
    //广播订单
    public void handleAppointOrderBroad(NewOrder newOrder) {
        // Appointment broadcast: accepted only for a stored WYC driver and only while the
        // appointed time, compared as epoch milliseconds with the current clock, is still ahead.
        // Example: an appointment one minute ahead is added and announced; one already past is
        // dropped without any event.
        synchronized (OrderManager.class) {
            if (newOrder == null || !OrderUtils.isAppointOrderBroad(newOrder)) {
                return;
            }
            Driver driver = mCache.getDbHelper().getDriver();
            if (driver == null) {
                return;
            }
            //预约时间已过的订单无需处理
            if (newOrder.getAppointedTime() > System.currentTimeMillis() && OrderUtils.isWYCDriver(driver)) {
                //订单接单圈处理
                if (!BroadOrdersData.getInstance().add(newOrder)) {
                    return;
                }
                LogHelper.d("tag",TAG + " handleAppointOrderBroad newAppointOrder: " + newOrder.getIOrderId() + ", status" + newOrder.getIStatus());
                EventUtil.sendEvent(new ComputeDistanceEvent(newOrder, new NewOrderSend2CenterEvent(newOrder)));
            }
        }
    }

    //接单,已接单
    public void handleAppointOrderExecuting(NewOrder newOrder, boolean isLocalOrder) {
        // Appointment execution. A stored copy is moved forward only on a strictly higher status,
        // and the handle time is copied along with it. With no copy stored, complete data is
        // reported as uncompleted and otherwise details are requested. Unlike the realtime path,
        // nothing is ever inserted here.
        synchronized (OrderManager.class) {
            if (newOrder == null || !OrderUtils.isAppointOrderExecuting(newOrder)) {
                return;
            }
            OrderUtils.setOrderId(newOrder);
            NewOrder localOrder = mCache.getDbHelper().getNewOrderById(newOrder.getIOrderId());
            if (localOrder != null) {
                //有操作更新
                if (newOrder.getIStatus() > localOrder.getIStatus()) {
                    LogHelper.d("tag",TAG + " HandleAppointOrder: " + newOrder.getIOrderId() + ", status: " + newOrder.getIStatus());
                    localOrder.setStatus(newOrder.getIStatus());
                    localOrder.setHandleTime(newOrder.getHandleTime());
                    mCache.getDbHelper().updateNewOrder(localOrder);
                    EventUtil.sendEvent(new OrderStatusEvent(newOrder.getId()));
                }
            } else {
                //全新订单
                if (isLocalOrder) {
                    LogHelper.d("tag",TAG + " HandleUncompletedOrder: " + newOrder.getIOrderId());
                    EventUtil.sendEvent(new UncompletedOrderEvent(newOrder));
                } else {
                    //接口返回的订单详情, 数据库没有同步到
                    LogHelper.d("tag",TAG + " HandleUncompletedOrder QueryOrderById: " + newOrder.getIOrderId());
                    OrderEventSendUtils.sendQueryOrderDetailEvent(newOrder);
                }
            }
        }
    }

    //取消
    public void handleAppointOrderCanceled(NewOrder newOrder) {
        // The cancel applies only while OrderUtils still classes the stored copy as executing.
        // Prompt: -3 plays the walker text, -5 the platform text, and other statuses are silent.
        synchronized (OrderManager.class) {
            if (newOrder == null || !OrderUtils.isAppointOrderCanceled(newOrder)) {
                return;
            }
            OrderUtils.setOrderId(newOrder);
            NewOrder localOrder = mCache.getDbHelper().getNewOrderById(newOrder.getIOrderId());
            // The stored copy is checked, not the pushed order, because the pushed order carries
            // the canceled status.
            if (localOrder != null && OrderUtils.isAppointOrderExecuting(localOrder)) {
                localOrder.setStatus(newOrder.getStatus());
                mCache.getDbHelper().updateNewOrder(localOrder);
                EventUtil.sendEvent(new CancelOrderEvent(newOrder, ""));
                EventUtil.sendEvent(new EndChatEvent(newOrder.getId()));
                if (newOrder.getStatus() == -3) {
                    TTSUtils.getInstance().playText(mContext.getString(R.string.label_walker_cancel_reason));
                } else if (newOrder.getStatus() == -5) {
                    TTSUtils.getInstance().playText(mContext.getString(R.string.label_platform_cancel_reason));
                }
            }
        }
    }

    //已抢完
    public void handleAppointOrderRemoved(NewOrder newOrder){
        // Removal after another driver took the order, for WYC drivers only. REMOVE is posted only
        // when the pending list really held the order.
        synchronized (OrderManager.class) {
            if(newOrder == null)return;
            Driver driver = mCache.getDbHelper().getDriver();
            if(driver == null)return;
            if (OrderUtils.isWYCDriver(driver)) {
                if (BroadOrdersData.getInstance().remove(newOrder)) {
                    EventUtil.sendEvent(new ComeBroadOrderEvent(ComeBroadOrderEvent.Type.REMOVE, newOrder));
                }
            }
        }
    }

    /*-----Grab----*/
    //抢单：已有抢单缓存的订单不再处理
    public void handleGrabRealTimeOrderPush(NewOrder newOrder){
        // Grab push: a stored grab cache entry for this order id ends processing, so an order with
        // a cache entry is not announced again. Timed-out entries are cleared only after that
        // lookup, so an expired entry that has not yet been cleared still blocks this one push.
        // Only a successful add to BroadGrabOrdersData leads to the distance step.
        synchronized (OrderManager.class) {
            if(newOrder == null)return;
            if (mCache.getDbHelper().queryGrabOrderCacheByOrderId(newOrder.getIOrderId()) != null) {
                return;
            }
            //删除超时的抢单缓存
            mCache.getDbHelper().clearTimeoutGrabOrderCache();
            if(BroadGrabOrdersData.getInstance().add(newOrder)){
                EventUtil.sendEvent(new ComputeDistanceEvent(newOrder, new NewOrderSend2CenterEvent(newOrder)));
            }
        }
    }
    //抢单：移除抢单列表
    public void handleGrabRealTimeOrderRemove(NewOrder newOrder){
        // The removal event is posted only when BroadGrabOrdersData reports that it held the
        // order.
        synchronized (OrderManager.class) {
            if(newOrder == null)return;
            if(BroadGrabOrdersData.getInstance().remove(newOrder)){
                EventUtil.sendEvent((new GrabOrderEvent(newOrder, GrabOrderEvent.Type.Remove)));
            }
        }
    }

    /*-----Recept----*/
    //机接，站接
    //广播订单
    public void handleReceptOrderBroad(NewOrder newOrder){
        // Only pushes whose status is exactly 10 are considered. After that, the same WYC-driver,
        // future-appointment and list-add rules as handleAppointOrderBroad decide whether the
        // order is announced.
        synchronized (OrderManager.class) {
            if(newOrder == null || newOrder.getIStatus() != 10)return;

            Driver driver = mCache.getDbHelper().getDriver();
            if(driver == null)return;
            //预约时间已过的订单无需处理
            if (newOrder.getAppointedTime() > System.currentTimeMillis() && OrderUtils.isWYCDriver(driver)) {
                //订单接单圈处理
                if (!BroadOrdersData.getInstance().add(newOrder)) {
                    return;
                }
                LogHelper.d("tag",TAG + " handleReceptOrderBroad newAppointOrder: " + newOrder.getIOrderId() + ", status" + newOrder.getIStatus());
                EventUtil.sendEvent(new ComputeDistanceEvent(newOrder, new NewOrderSend2CenterEvent(newOrder)));
            }
        }
    }
    //接单,已接单
    public void handleReceptOrderExecuting(NewOrder newOrder, boolean isLocalOrder) {
        // Filters on raw getStatus instead of an OrderUtils check, accepting 30 up to 52. Example:
        // 30 and 52 pass, 29 and 53 return. Past the filter it follows the same stored-copy logic
        // as handleAppointOrderExecuting; handleQueryOrderDetail routes flight and train
        // appointments here.
        synchronized (OrderManager.class) {
            if (newOrder == null || newOrder.getStatus() < 30 || newOrder.getStatus() >= 53) {
                return;
            }
            OrderUtils.setOrderId(newOrder);
            NewOrder localOrder = mCache.getDbHelper().getNewOrderById(newOrder.getIOrderId());
            if (localOrder != null) {
                //有操作更新
                if (newOrder.getIStatus() > localOrder.getIStatus()) {
                    LogHelper.d("tag",TAG + " HandleReceptOrder: " + newOrder.getIOrderId() + ", status: " + newOrder.getIStatus());
                    localOrder.setStatus(newOrder.getIStatus());
                    localOrder.setHandleTime(newOrder.getHandleTime());
                    mCache.getDbHelper().updateNewOrder(localOrder);
                    EventUtil.sendEvent(new OrderStatusEvent(newOrder.getId()));
                }
            } else {
                //全新订单
                if (isLocalOrder) {
                    LogHelper.d("tag",TAG + " HandleUncompletedOrder: " + newOrder.getIOrderId());
                    EventUtil.sendEvent(new UncompletedOrderEvent(newOrder));
                } else {
                    //接口返回的订单详情, 数据库没有同步到
                    LogHelper.d("tag",TAG + " HandleUncompletedOrder QueryOrderById: " + newOrder.getIOrderId());
                    OrderEventSendUtils.sendQueryOrderDetailEvent(newOrder);
                }
            }
        }
    }

    //取消
    public void handleReceptOrderCanceled(NewOrder newOrder) {
        // The cancel applies only when the stored status lies between 10 and 52. Prompts: -61
        // plays the unpaid text, -25, -30, -31 and -32 play the walker text, -50 plays the
        // platform text, and others are silent.
        synchronized (OrderManager.class) {
            if (newOrder == null || !OrderUtils.isReceptOrderCanceled(newOrder)) {
                return;
            }
            OrderUtils.setOrderId(newOrder);
            NewOrder localOrder = mCache.getDbHelper().getNewOrderById(newOrder.getIOrderId());
            if (localOrder != null && (localOrder.getIStatus() >= 10 && localOrder.getIStatus() < 53)) {
                localOrder.setStatus(newOrder.getStatus());
                mCache.getDbHelper().updateNewOrder(localOrder);
                EventUtil.sendEvent(new CancelOrderEvent(newOrder, ""));
                EventUtil.sendEvent(new EndChatEvent(newOrder.getId()));
                if (newOrder.getStatus() == -61) {
                    TTSUtils.getInstance().playText(mContext.getString(R.string.label_platform_cancel_unpaid));
                } else if (newOrder.getStatus() == -25 ||
                        newOrder.getStatus() == -30 ||
                        newOrder.getStatus() == -32 ||
                        newOrder.getStatus() == -31) {
                    TTSUtils.getInstance().playText(mContext.getString(R.string.label_walker_cancel_reason));
                } else if (newOrder.getStatus() == -50) {
                    TTSUtils.getInstance().playText(mContext.getString(R.string.label_platform_cancel_reason));
                }
            }
        }
    }

    //已抢完
    public void handleReceptOrderRemoved(NewOrder newOrder){
        // Same rule as handleAppointOrderRemoved, applied to recept orders.
        synchronized (OrderManager.class) {
            if(newOrder == null)return;
            Driver driver = mCache.getDbHelper().getDriver();
            if(driver == null)return;
            if (OrderUtils.isWYCDriver(driver)) {
                if (BroadOrdersData.getInstance().remove(newOrder)) {
                    EventUtil.sendEvent(new ComeBroadOrderEvent(ComeBroadOrderEvent.Type.REMOVE, newOrder));
                }
            }
        }
    }

    /*-----Charter----*/
    //包车预约已抢完
    public void handleCharterOrderRemoved(NewOrder newOrder){
        // Same rule as handleAppointOrderRemoved, applied to charter appointments.
        synchronized (OrderManager.class) {
            if(newOrder == null)return;
            Driver driver = mCache.getDbHelper().getDriver();
            if(driver == null)return;
            if (OrderUtils.isWYCDriver(driver)) {
                if (BroadOrdersData.getInstance().remove(newOrder)) {
                    EventUtil.sendEvent(new ComeBroadOrderEvent(ComeBroadOrderEvent.Type.REMOVE, newOrder));
                }
            }
        }
    }

    //包车已取消
    public void handleCharteredOrderCancel(NewOrder newOrder) {
        // Charter cancel. The charter copy is fetched by getId, not getIOrderId, and it is changed
        // only when its status is at least 20 and differs from the pushed one, so repeated cancels
        // are ignored. Besides the cancel and chat events, it also asks for the appointed orders
        // and general data to be refreshed.
        synchronized (OrderManager.class) {
            if (newOrder == null || !OrderUtils.isCharterOrderCanceled(newOrder)) {
                return;
            }
            if (newOrder != null && newOrder.getStatus() < 0) {
                CharteredOrder localOrder = mCache.getDbHelper().getCharterOrderById(newOrder.getId());
                if (localOrder != null) {
                    if (localOrder.getOrderStatus() >= 20 &&
                            localOrder.getOrderStatus().intValue() != newOrder.getStatus().intValue()) {
                        localOrder.setOrderStatus(newOrder.getStatus());
                        mCache.getDbHelper().updateCharteredOrder(localOrder);
                        EventUtil.sendEvent(new CancelOrderEvent(newOrder, ""));
                        EventUtil.sendEvent(new EndChatEvent(newOrder.getId()));
                        EventUtil.sendEvent(new RefreshAppointedOrderEvent());
                        EventUtil.sendEvent(new RefreshDataEvent());
                        // The prompt is chosen from the stored copy after it has taken the new
                        // status. cancelByCharteredOwner is checked first, so it takes precedence
                        // over the -61, -50 and -60 codes.
                        if (OrderUtils.cancelByCharteredOwner(localOrder)) {
                            TTSUtils.getInstance().playText(mContext.getString(R.string.label_walker_cancel_reason));
                        } else if (localOrder.getOrderStatus() == -61) {
                            TTSUtils.getInstance().playText(mContext.getString(R.string.label_platform_cancel_unpaid));
                        }else if (localOrder.getOrderStatus() == -50 ||
                                localOrder.getOrderStatus() == -60) {
                            TTSUtils.getInstance().playText(mContext.getString(R.string.label_platform_cancel_reason));
                        }
                    }
                }
            }
        }
    }
    //包车已支付
    public void handleCharterOrderPaid(NewOrder newOrder) {
        // No lock and no store lookup: every non-null paid push posts both events, including
        // repeats.
        if (newOrder != null) {
            EventUtil.sendEvent(new OrderPaidEvent(newOrder));
            EventUtil.sendEvent(new RefreshDataEvent());
        }
    }

    //包车待接受
    public void handleCharterOrderBroad(NewOrder newOrder){
        // Same gate as handleReceptOrderBroad: status exactly 10, a WYC driver, an appointment
        // time still ahead, and a successful add to BroadOrdersData.
        synchronized (OrderManager.class) {
            if(newOrder == null || newOrder.getIStatus() != 10)return;
            Driver driver = mCache.getDbHelper().getDriver();
            if(driver == null)return;
            //预约时间已过的订单无需处理
            if (newOrder.getAppointedTime() > System.currentTimeMillis() && OrderUtils.isWYCDriver(driver)) {
                //订单接单圈处理
                if (!BroadOrdersData.getInstance().add(newOrder)) {
                    return;
                }
                LogHelper.d("tag",TAG + " handleCharterOrderBroad newAppointOrder: " + newOrder.getIOrderId() + ", status" + newOrder.getIStatus());
                EventUtil.sendEvent(new ComputeDistanceEvent(newOrder, new NewOrderSend2CenterEvent(newOrder)));
            }
        }
    }

    //包车未完成订单
    public void handleCharterOrder(CharteredOrder order) {
        // Reached from handleQueryOrderDetail for charter appointments. It reports the order as
        // uncompleted only when no charter copy is stored and OrderUtils.isHandleOrder accepts the
        // driver and order, and it never stores the order itself.
        synchronized (OrderManager.class) {
            if (order == null) {
                return;
            }
            CharteredOrder localOrder = mCache.getDbHelper().getCharterOrderById(order.getIOrderId());
            Driver driver = mCache.getDbHelper().getDriver();
            if (localOrder == null && OrderUtils.isHandleOrder(driver, order)) {
                LogHelper.d("tag","有未完成订单: " + order.getIOrderId() + ", type: " + order.getIOrderAppointType());
                EventUtil.sendEvent(new UncompletedOrderEvent(order));
            }
        }
    }
    //包车已接单
    public void handleCharterOrderExecuting(NewOrder newOrder, boolean isLocalOrder) {
        // Charter version of handleReceptOrderExecuting, with the same 30 to 52 status window, but
        // it reads and writes CharteredOrder through the charter DB calls.
        synchronized (OrderManager.class) {
            if (newOrder == null || newOrder.getStatus() < 30 || newOrder.getStatus() >= 53) {
                return;
            }
            OrderUtils.setOrderId(newOrder);
            CharteredOrder localOrder = mCache.getDbHelper().getCharterOrderById(newOrder.getIOrderId());
            if (localOrder != null) {
                //有操作更新
                if (newOrder.getIStatus() > localOrder.getIStatus()) {
                    LogHelper.d("tag",TAG + " HandleCharterOrder: " + newOrder.getIOrderId() + ", status: " + newOrder.getIStatus());
                    localOrder.setOrderStatus(newOrder.getIStatus());
                    localOrder.setHandleTime(newOrder.getHandleTime());
                    mCache.getDbHelper().updateCharteredOrder(localOrder);
                    EventUtil.sendEvent(new OrderStatusEvent(newOrder.getId()));
                }
            } else {
                //全新订单
                if (isLocalOrder) {
                    LogHelper.d("tag",TAG + " HandleUncompletedOrder: " + newOrder.getIOrderId());
                    EventUtil.sendEvent(new UncompletedOrderEvent(newOrder));
                } else {
                    //接口返回的订单详情, 数据库没有同步到
                    LogHelper.d("tag",TAG + " HandleUncompletedOrder QueryOrderById: " + newOrder.getIOrderId());
                    OrderEventSendUtils.sendQueryOrderDetailEvent(newOrder);
                }
            }
        }
    }


    //代驾
    //代驾待接受
    public void handleDaiJiaRealTimeOrderBroad(NewOrder newOrder){
        // DaiJia broadcast: there is no appointment-time check, so only the driver type and the
        // pending-list add decide whether the order is announced.
        synchronized (OrderManager.class) {
            if(newOrder == null)return;
            Driver driver = mCache.getDbHelper().getDriver();
            if(driver == null)return;
            if (!OrderUtils.isDaiJiaDriver(driver)) {
                return;
            }
            //订单接单圈处理
            if (!BroadOrdersData.getInstance().add(newOrder)) {
                return;
            }
            EventUtil.sendEvent(new ComputeDistanceEvent(newOrder, new NewOrderSend2CenterEvent(newOrder)));
        }
    }
    //出租车广播信息
    public void handleTaxiAppointOrderBroad(NewOrder newOrder){
        // Taxi appointment broadcast: a null appointed time is skipped instead of unboxed, and a
        // taxi driver is required instead of a WYC one. handleBroadTaxiOrderDetail also calls this
        // method.
        synchronized (OrderManager.class) {
            if (newOrder == null  || !OrderUtils.isTaxiOrderBroad(newOrder)) {
                return;
            }
            Driver driver = mCache.getDbHelper().getDriver();
            if (driver == null)return;
            //预约时间已过的订单无需处理
            if(newOrder.getAppointedTime() != null && newOrder.getAppointedTime() > System.currentTimeMillis() && OrderUtils.isTaxiDriver(driver)){
                //订单接单圈处理
                if (!BroadOrdersData.getInstance().add(newOrder)) {
                    return;
                }
                LogHelper.d("tag",TAG + " handleReceptOrderBroad newAppointOrder: " + newOrder.getIOrderId() + ", status" + newOrder.getIStatus());
                EventUtil.sendEvent(new ComputeDistanceEvent(newOrder, new NewOrderSend2CenterEvent(newOrder)));
            }
        }
    }


    //代驾已接受
    public void handleDaiJiaRealTimeOrderAssigned(NewOrder newOrder){
        // Same logic as handleRealTimeOrderAssigned: confirmation is requested only while no copy
        // is stored.
        synchronized (OrderManager.class) {
            if(newOrder == null || !OrderUtils.isRealTimeOrderAssigned(newOrder))return;
            OrderUtils.setOrderId(newOrder);
            NewOrder order = mCache.getDbHelper().getNewOrderById(newOrder.getIOrderId());
            if(order == null){
                LogHelper.d("tag",TAG + " ConfirmOrder: " + newOrder.getIOrderId());
                OrderEventSendUtils.sendConfirmOrderEvent(newOrder.getIOrderId());
            }
        }
    }
    //出租车接车
    public void handleTaxiAppointOrderExecuting(NewOrder newOrder) {
        // Push-driven taxi appointment change, with the same strictly-greater rule as the taxi
        // realtime handler. The handle time is copied only when it is positive, so a zero value
        // keeps the stored one.
        synchronized (OrderManager.class) {
            if(newOrder == null)return;
            NewOrder order = mCache.getDbHelper().getNewOrderById(newOrder.getId());
            if(order == null ||newOrder.getStatus() <= order.getStatus() )return;
            LogHelper.d("tag",TAG + " handleTaxiRealTimeOrderExecuting orderId: " + newOrder.getIOrderId() + ", status: " + newOrder.getIStatus());
            order.setStatus(newOrder.getStatus());
            if(newOrder.getIHandleTime() > 0) {
                order.setHandleTime(newOrder.getIHandleTime());
            }
            mCache.getDbHelper().updateNewOrder(order);
            EventUtil.sendEvent(new OrderStatusEvent(newOrder.getId()));
            if(order.getStatus() == 50){
                TTSUtils.getInstance().playText(mContext.getString(R.string.text_btn_flow2));
            }
        }
    }
    /**
     * Reconciles taxi appointments, looking the copy up by getId. A missing copy is never
     * inserted: complete data is reported as uncompleted, and otherwise taxi details are
     * requested, which handleQueryTaxiOrderDetail passes back here with isLocal true.
     */
    public void handleTaxiAppointOrderExecuting(NewOrder newOrder, boolean isLocal) {
        synchronized (OrderManager.class) {
            if (newOrder == null || !OrderUtils.isTaxiOrderExecuting(newOrder)) {
                return;
            }
            OrderUtils.setOrderId(newOrder);
            NewOrder order = mCache.getDbHelper().getNewOrderById(newOrder.getId());
            if (order != null) {
                if (newOrder.getStatus() > order.getStatus()) {
                    LogHelper.d("tag",TAG + " handleTaxiRealTimeOrderExecuting orderId: " + newOrder.getIOrderId() + ", status: " + newOrder.getIStatus());
                    order.setStatus(newOrder.getStatus());
                    mCache.getDbHelper().updateNewOrder(order);
                    EventUtil.sendEvent(new OrderStatusEvent(newOrder.getId()));
                    if (order.getStatus() == 50) {
                        TTSUtils.getInstance().playText(mContext.getString(R.string.text_btn_flow2));
                    }
                }
            } else {
                if (isLocal) {
                    LogHelper.d("tag",TAG + " HandleUncompletedOrder: " + newOrder.getIOrderId());
                    EventUtil.sendEvent(new UncompletedOrderEvent(newOrder));
                } else {
                    //接口返回的订单详情, 数据库没有同步到
                    LogHelper.d("tag",TAG + " HandleUncompletedOrder QueryOrderById: " + newOrder.getIOrderId());
                    OrderEventSendUtils.sendQueryTaxiOrderDetailEvent(newOrder);
                }
            }
        }
    }
    //代驾提前取消
    public void handleDaiJiaNewOrderCancel(NewOrder newOrder){
        // DaiJia cancel: same compare-and-store as handleRealTimeOrderCancel, but only -3 and -5
        // produce prompts.
        synchronized (OrderManager.class) {
            if(newOrder == null)return;
            if (newOrder != null && OrderUtils.isRealTimeOrderCanceled(newOrder)) {
                OrderUtils.setOrderId(newOrder);
                NewOrder localOrder = mCache.getDbHelper().getNewOrderById(newOrder.getIOrderId());
                if (localOrder == null) return;

                if (localOrder.getIStatus() == newOrder.getIStatus()) return;
                localOrder.setStatus(newOrder.getStatus());
                mCache.getDbHelper().updateNewOrder(localOrder);

                EventUtil.sendEvent(new CancelOrderEvent(newOrder, ""));
                EventUtil.sendEvent(new EndChatEvent(newOrder.getId()));

                if (newOrder.getStatus() == -3) {
                    TTSUtils.getInstance().playText(mContext.getString(R.string.label_walker_cancel_reason));
                } else if (newOrder.getStatus() == -5) {
                    TTSUtils.getInstance().playText(mContext.getString(R.string.label_platform_cancel_reason));
                }
            }
        }
    }
    //代驾已接单
    public void handleDaiJiaRealTimeOrderExecuting(NewOrder newOrder, boolean isLocalOrder) {
        // DaiJia version of handleRealTimeOrderExecuting, without the destination fill-in or
        // ending the IM chat. An accepted order that is already stored is left untouched.
        synchronized (OrderManager.class) {
            if (newOrder == null || !OrderUtils.isDaiJiaOrderExecuting(newOrder)) {
                return;
            }
            OrderUtils.setOrderId(newOrder);
            NewOrder localOrder = mCache.getDbHelper().getNewOrderById(newOrder.getIOrderId());
            if (OrderUtils.isDaiJiaRealTimeOrderAccepted(newOrder)) {
                if (localOrder == null) {
                    if (isLocalOrder) {
                        LogHelper.d("tag",TAG + " ComeNewOrder: " + newOrder.getIOrderId());
                        mCache.getDbHelper().insertOrUpdateNewOrder(newOrder);
                        EventUtil.sendEvent(new ComputeDistanceEvent(newOrder, new ComeNewOrderEvent(newOrder)));
                    } else {
                        LogHelper.d("tag",TAG + " QueryOrderById: " + newOrder.getIOrderId());
                        OrderEventSendUtils.sendQueryOrderDetailEvent(newOrder);
                    }
                }
            } else {
                if (localOrder != null) {
                    if (newOrder.getIStatus() > localOrder.getIStatus()) {
                        LogHelper.d("tag",TAG + " HandleOrder: " + newOrder.getIOrderId() + ", status: " + newOrder.getIStatus());
                        localOrder.setStatus(newOrder.getIStatus());
                        mCache.getDbHelper().updateNewOrder(localOrder);
                        EventUtil.sendEvent(new OrderStatusEvent(newOrder.getId()));
                    }
                } else {
                    if (isLocalOrder) {
                        LogHelper.d("tag",TAG + " HandleUncompletedOrder: " + newOrder.getIOrderId());
                        EventUtil.sendEvent(new UncompletedOrderEvent(newOrder));
                    } else {
                        OrderEventSendUtils.sendQueryOrderDetailEvent(newOrder);
                    }
                }
            }
        }
    }
    //出租车移除订单
    public void handleTaxiAppointOrderRemove(NewOrder newOrder){
        // Taxi appointment removal. Unlike handleTaxiRealTimeOrderRemove, a stored taxi driver is
        // required before the list is touched.
        synchronized (OrderManager.class) {
            if(newOrder == null)return;
            Driver driver = mCache.getDbHelper().getDriver();
            if(driver == null)return;
            if(OrderUtils.isTaxiDriver(driver)) {
                if (!BroadOrdersData.getInstance().remove(newOrder)) {
                    return;
                }
                LogHelper.d("tag",TAG + " handleTaxiRealTimeOrderRemove orderId: " + newOrder.getIOrderId() + ", status" + newOrder.getIStatus());
                EventUtil.sendEvent(new TaxiOrderEvent(TaxiOrderEvent.Type.REMOVE, newOrder));
            }
        }
    }
    /**
     * Same rules and prompts as handleTaxiNewOrderCancel, applied to taxi appointments.
     */
    public void handleTaxiAppointOrderCancel(NewOrder newOrder){
        synchronized (OrderManager.class) {
            if(newOrder == null)return;
            NewOrder order = mCache.getDbHelper().getNewOrderById(newOrder.getIOrderId());
            if(order != null && OrderUtils.isTaxiOrderExecuting(order)){
                LogHelper.d("tag",TAG + " handleTaxiNewOrderCancel orderId: " + newOrder.getIOrderId() + ", status" + newOrder.getIStatus());
                order.setStatus(newOrder.getStatus());
                mCache.getDbHelper().updateNewOrder(order);
                EventUtil.sendEvent(new CancelOrderEvent(order, ""));
                if(order.getStatus() == -20){
                    TTSUtils.getInstance().playText(mContext.getString(R.string.label_walker_cancel_reason));
                }  else if (order.getStatus() == -30) {
                    TTSUtils.getInstance().playText(mContext.getString(R.string.label_platform_cancel_reason));
                }
            }
        }
    }
    
    /**
     * Saves the fetched taxi order through DBManager directly, not through mCache, and then picks
     * a broadcast handler by order mode; that handler re-enters the class lock.
     */
    public void handleBroadTaxiOrderDetail(NewOrder newOrder) {
        synchronized (OrderManager.class) {
            if (newOrder == null) {
                return;
            }
            // The store is written before dispatch, so the order stays saved even when the
            // broadcast handler then drops it, for example for a past appointment time or a driver
            // who is not a taxi driver.
            DBManager.getInstance().insertOrUpdateNewOrder(newOrder);
            if (OrderUtils.isTaxiAppointByOrdeMode(newOrder)) {
                handleTaxiAppointOrderBroad(newOrder);
            } else if (OrderUtils.isTaxiRealTimeByOrdeMode(newOrder)) {
                handleTaxiRealTimeOrderBroad(newOrder);
            }
        }
    }

}
