/*
 * Speaks driver order announcements through a single shared TTSPlayer and plays short local sound
 * effects through a SoundPool. Callers must pass a Context to init first. Every speaking method
 * then checks isInitSuccess; when the engine is not ready it calls init again with the stored
 * Context and drops the current request instead of queueing it. Before each new utterance,
 * closeTTS stops whatever is playing and resets the current order ID, and the order-speaking
 * methods then record the new order's ID so getPlayOrderId can report it. The get...Voice methods
 * build the spoken text from NewOrder fields and string resources, with TimeUtil formatting
 * appointment times.
 */
package cn.veldevex.app.driver.commonlib.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;
import android.util.Log;

import cn.veldevex.app.driver.commonlib.R;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.NewOrder;

import com.baidu.tts.client.TtsMode;

import java.util.HashMap;
import java.util.Map;

public class TTSUtils {
    private TTSPlayer mTTSPlayer;
    /**
     * Allows up to 10 simultaneous streams on the system stream; sounds are loaded by
     * initScanVoice and played by playLocalVoice.
     */
    private SoundPool mSoundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
    /**
     * Maps caller-chosen keys to the sound IDs returned by SoundPool.load.
     */
    private Map<String, Integer> mSoundMap = new HashMap<String, Integer>();

    private TTSUtils() {
    }

    /**
     * Returns the one instance held by LazyHolder, so all callers share the engine, the context
     * and the current order ID.
     */
    public static TTSUtils getInstance() {
        return TTSUtils.LazyHolder.INSTANCE;
    }

    /**
     * Set only by init and reused by every later retry and string lookup, so until init is called
     * with a Context the string-building methods cannot resolve resources.
     */
    private Context mContext;
    /**
     * ID of the order being announced: it starts at 0, becomes -1 whenever closeTTS stops
     * playback, and the order-speaking methods set it after calling closeTTS.
     */
    private long mOrderId;

    /**
     * 初始化语音引擎，已初始化成功时不做处理
     */
    public void init(Context c) {
        // Returning early keeps a working engine from being released when init is called
        // repeatedly, as the play methods do on every failure.
        if (isInitSuccess()) {
            return;
        }
        mContext = c;
        // An existing player that failed to initialize is released and reinitialized rather than
        // replaced with a new one.
        if (mTTSPlayer != null) {
            mTTSPlayer.release();
            mTTSPlayer.initialTts();
        } else {
            mTTSPlayer = new TTSPlayer(c);
        }
    }

    /**
     * 设置为在线引擎
     */
    public void setOnlineMode() {
        // Does nothing before init has created the player.
        if (mTTSPlayer != null) {
            mTTSPlayer.setTtsMode(TtsMode.ONLINE);
        }
    }

    /**
     * 引擎是否已初始化成功
     */
    public boolean isInitSuccess() {
        // True only when a Context was stored, a player exists and the player reports itself
        // initialized.
        if (mContext == null || mTTSPlayer == null || !mTTSPlayer.isInitSuccess()) {
            return false;
        }
        return true;
    }

    /**
     * Returns -9 when the engine was not ready, after starting a reinit; otherwise it returns
     * whatever the player's playText returns.
     */
    public int playText(String text) {
        if (!isInitSuccess()) {
            init(mContext);
            return -9;
        }
        // Stops any current speech first, so the new text replaces it rather than overlapping.
        closeTTS();
        int ret = mTTSPlayer.playText(text, null);
        return ret;
    }

    public void playText(String text, TTSListener listener) {
        if (!isInitSuccess()) {
            init(mContext);
            return;
        }
        closeTTS();
        mTTSPlayer.playText(text, listener);
    }

    /**
     * If the engine is not ready, this only triggers init and leaves mOrderId untouched; otherwise
     * it clears the order ID to -1 and stops the player.
     */
    public void closeTTS() {
        Log.e("devtag", "TTSUtils : closeTTS==>isInitSuccess:" + isInitSuccess());
        if (!isInitSuccess()) {
            init(mContext);
            return;
        }
        mOrderId = -1;
        mTTSPlayer.stop();
    }

    public void playOrderText(NewOrder order) {
        if (!isInitSuccess()) {
            init(mContext);
            return;
        }
        // closeTTS must run before mOrderId is set, because it resets the ID to -1.
        closeTTS();
        mOrderId = order.getId();
        String value = getOrderVoice(order);
        mTTSPlayer.playText(value);
    }

    /**
     * Needs mContext from init for string lookups. The prefix depends on mode and type: mode 0
     * with type 5 gets the shake text, mode 0 with any other type gets the real-time text, mode 10
     * gets the converge text, and any other mode gets no prefix.
     */
    public String getOrderVoice(NewOrder order) {
        if (order == null)
            return "";
        StringBuilder sb = new StringBuilder();
        if (order.getOrderMode() == 0) {
            if (order.getOrderType() == 5) {
                sb.append(mContext.getString(R.string.play_shake));
            } else {
                sb.append(mContext.getString(R.string.play_real_time));
            }
        } else if (order.getOrderMode() == 10) {
            sb.append(mContext.getString(R.string.play_converge));
        }
        // Type 5 announces only distance and pickup. Other types add destination, estimated cost
        // and, for mode 0 only, a non-null, non-zero other fee; for example, mode 0 with other fee
        // 0 omits the fee sentence.
        if (order.getOrderType() != 5) {
            // keepOneStr formats the distance to the start point, while the estimated cost below
            // is appended as the raw value.
            sb.append(mContext.getString(R.string.play_distance) + BigDecimalUtil.keepOneStr(order.getToStartDistance())
                    + mContext.getString(R.string.play_kilo));
            sb.append(mContext.getString(R.string.play_from) + order.getIStartAddress() + "，");
            sb.append(mContext.getString(R.string.play_to) + order.getIDestAddress() + "，");
            sb.append(mContext.getString(R.string.play_appointed_est_cost) + order.getEstCost() + mContext.getString(R.string.play_yuan));
            if (order.getOrderMode() == 0 && order.getOtherFee() != null && order.getOtherFee() != 0) {
                sb.append(mContext.getString(R.string.play_other_fee) + order.getOtherFee() + mContext.getString(R.string.play_yuan));
            }
        } else {
            sb.append(mContext.getString(R.string.play_distance) + BigDecimalUtil.keepOneStr(order.getToStartDistance())
                    + mContext.getString(R.string.play_kilo));
            sb.append(mContext.getString(R.string.play_from) + order.getIStartAddress() + mContext.getString(R.string.play_go));
        }
        return sb.toString();
    }

    /**
     * 出租车语音播报
     */
    public void playTaxiOrderText(NewOrder order) {
        if (!isInitSuccess()) {
            init(mContext);
            return;
        }
        closeTTS();
        mOrderId = order.getId();
        String value = getTaxiOrderVoice(order);
        mTTSPlayer.playText(value);
    }

    public void playTaxiOrderText(NewOrder order, TTSListener listener) {
        if (!isInitSuccess()) {
            init(mContext);
            return;
        }
        closeTTS();
        mOrderId = order.getId();
        String value = getTaxiOrderVoice(order);
        mTTSPlayer.playText(value, listener);
    }

    /**
     * The prefix is real-time or appointed, chosen by OrderUtils checks on the order mode, and is
     * absent when neither matches; distance, pickup and destination always follow.
     */
    public String getTaxiOrderVoice(NewOrder order) {
        if (order == null)
            return "";
        StringBuilder sb = new StringBuilder();
        if (OrderUtils.isTaxiRealTimeByOrdeMode(order)) {
            sb.append(mContext.getString(R.string.play_real_time));
        } else if (OrderUtils.isTaxiAppointByOrdeMode(order)) {
            sb.append(mContext.getString(R.string.play_appointed));
        }
        sb.append(mContext.getString(R.string.play_distance) + BigDecimalUtil.keepOneStr(order.getToStartDistance())
                + mContext.getString(R.string.play_kilo));
        sb.append(mContext.getString(R.string.play_from) + order.getIStartAddress() + "，");
        sb.append(mContext.getString(R.string.play_to) + order.getIDestAddress() + "，");
        // The dispatch fee is spoken only when present and not zero, so a null fee is skipped
        // rather than spoken as null.
        if (order.getDispatchFee() != null && order.getDispatchFee() != 0.00) {
            //有调度费
            sb.append(mContext.getString(R.string.play_dispatch_fee) + order.getDispatchFee() + mContext.getString(R.string.play_yuan));
        }
        return sb.toString();
    }

    /**
     * Returns -1 after a stop, the ID of the last announced order after a play call, or 0 if
     * nothing has been announced yet.
     */
    public long getPlayOrderId() {
        return mOrderId;
    }

    public void playAppointedOrder(NewOrder order, TTSListener listener) {
        if (!isInitSuccess()) {
            init(mContext);
            return;
        }
        closeTTS();
        mOrderId = order.getId();
        String value = getAppointedOrderVoice(order);
        mTTSPlayer.playText(value, listener);
    }


    /**
     * The text is built before the engine check, so a missing order, an ID of 0 or below, or an
     * order type outside the two listed groups returns without touching the engine.
     */
    public void playWycNewOrder(NewOrder order, TTSListener listener) {
        if (order == null || order.getId() <= 0) {
            return;
        }
        String value = "";
        // Types 1, 2, 4, 5, 7 and 62 use the instant-order text, types 101 to 104 use the
        // appointment text, and any other type leaves value empty.
        switch (order.getIOrderType()) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 7:
            case 62: {
                //接单
                value = getOrderVoice(order);
                break;
            }
            case 101:
            case 102:
            case 103:
            case 104: {
                //预约单
                value = getAppointedOrderVoice(order);
                break;
            }
        }
        if (value == null || "".equals(value)) {
            return;
        }
        if (!isInitSuccess()) {
            init(mContext);
            return;
        }
        closeTTS();
        mOrderId = order.getId();
        mTTSPlayer.playText(value, listener);
    }

    /**
     * Follows the same order as playWycNewOrder: validate the order and build the text before
     * checking the engine, then stop, record the ID and speak.
     */
    public void playDaiJiaNewOrder(NewOrder order, TTSListener listener) {
        if (order == null || order.getId() <= 0) {
            return;
        }
        String value = getDaiJiaOrderVoice(order);
        if (value == null || "".equals(value)) {
            return;
        }
        if (!isInitSuccess()) {
            init(mContext);
            return;
        }
        closeTTS();
        mOrderId = order.getId();
        mTTSPlayer.playText(value, listener);
    }

    /**
     * Always speaks a fixed sequence of real-time prefix, distance, pickup, destination and
     * estimated cost, with no branching on order type or fees.
     */
    public String getDaiJiaOrderVoice(NewOrder order) {
        if (order == null)
            return "";
        String voice_1 = mContext.getString(R.string.play_real_time);
        String voice_2 = mContext.getString(R.string.play_distance) + BigDecimalUtil.keepOneStr(order.getToStartDistance())
                + mContext.getString(R.string.play_kilo);
        String voice_3 = mContext.getString(R.string.play_from) + order.getIStartAddress() + "，";
        String voice_4 = mContext.getString(R.string.play_to) + order.getIDestAddress() + "，";
        String voice_5 = mContext.getString(R.string.play_appointed_est_cost) + order.getEstCost() + mContext.getString(R.string.play_yuan);
        return voice_1 + voice_2 + voice_3 + voice_4 + voice_5;
    }

    /**
     * Reads the message from mContext before the engine check, so init must already have stored a
     * Context; mOrderId changes only through the reset done by closeTTS.
     */
    public void allocOrderSuccess(TTSListener listener) {
        String value = mContext.getString(R.string.msg_come_new_order);
        if (!isInitSuccess()) {
            init(mContext);
            return;
        }
        closeTTS();
        mTTSPlayer.playText(value, listener);
    }

    public void allocDaiJiaOrderSuccess(TTSListener listener) {
        String value = mContext.getString(R.string.daijia_msg_come_new_order);
        if (!isInitSuccess()) {
            init(mContext);
            return;
        }
        closeTTS();
        mTTSPlayer.playText(value, listener);
    }

    /**
     * The prefix depends on the OrderUtils appoint type: 1 or 2 gets the jsj text, 3 or 4 the jsgt
     * text, 5 the charter text, and anything else the generic appointed text. The appointment time
     * follows as formatShortDate output, such as tomorrow plus the hour text.
     */
    public String getAppointedOrderVoice(NewOrder order) {
        if (order == null)
            return "";
        StringBuilder sb = new StringBuilder();
        if (OrderUtils.getOrderAppointType(order) == 1 || OrderUtils.getOrderAppointType(order) == 2) {
            sb.append(mContext.getString(R.string.play_appointed_jsj));
        } else if (OrderUtils.getOrderAppointType(order) == 3 || OrderUtils.getOrderAppointType(order) == 4) {
            sb.append(mContext.getString(R.string.play_appointed_jsgt));
        } else if (OrderUtils.getOrderAppointType(order) == 5) {
            sb.append(mContext.getString(R.string.play_charter));
        } else {
            sb.append(mContext.getString(R.string.play_appointed));
        }
        sb.append(mContext.getString(R.string.play_appointed_distance) + BigDecimalUtil.keepOneStr(order.getToStartDistance())
                + mContext.getString(R.string.play_kilo));
        sb.append(TimeUtil.formatShortDate(order.getAppointedTime()) + "，");
        // Charter orders (appoint type 5) speak pickup plus half day when charteredType is 0, or
        // one day for any other value, with no destination or price.
        if (OrderUtils.getOrderAppointType(order) == 5) {
            sb.append(mContext.getString(R.string.play_from) + order.getIStartAddress() + mContext.getString(R.string.play_charter_start) + "，");
            if (order.getCharteredType() == 0) {
                sb.append(mContext.getString(R.string.play_half_day));
            } else {
                sb.append(mContext.getString(R.string.play_one_day));
            }
        } else {
            sb.append(mContext.getString(R.string.play_from) + order.getIStartAddress() + "，");
            sb.append(mContext.getString(R.string.play_to) + order.getIDestAddress() + "，");
            // Flight and train orders with book type 1 use the one-price wording; every other case
            // says estimated cost. Both round the cost with keepOneStr.
            if (OrderUtils.isFlightAppointOrder(order) ||
                    OrderUtils.isTrainAppointOrder(order)) {
                if (OrderUtils.getBookType(order) == 1) {
                    sb.append(mContext.getString(R.string.play_appointed_one_price) + BigDecimalUtil.keepOneStr(order.getEstCost()) + mContext.getString(R.string.play_yuan));
                } else {
                    sb.append(mContext.getString(R.string.play_appointed_est_cost) + BigDecimalUtil.keepOneStr(order.getEstCost()) + mContext.getString(R.string.play_yuan));
                }
            } else {
                sb.append(mContext.getString(R.string.play_appointed_est_cost) + BigDecimalUtil.keepOneStr(order.getEstCost()) + mContext.getString(R.string.play_yuan));
            }
            // Unlike getOrderVoice, here the other fee is spoken only when strictly positive, and
            // for every non-charter appoint type.
            if (order.getOtherFee() != null && order.getOtherFee() > 0) {
                sb.append(mContext.getString(R.string.play_other_fee) + BigDecimalUtil.keepOneStr(order.getOtherFee()) + mContext.getString(R.string.play_yuan));
            }
        }
        return sb.toString();
    }

    /**
     * The engine check runs before the null check, so a null order can still trigger init. Appoint
     * types 1 to 5 map to plane, train or charter paid messages; other types pass an empty string
     * to the player.
     */
    public void playOrderPaid(NewOrder order) {
        if (!isInitSuccess()) {
            init(mContext);
            return;
        }
        if (order == null) {
            return;
        }
        closeTTS();
        String msg = "";
        if (OrderUtils.getOrderAppointType(order) == 1 || OrderUtils.getOrderAppointType(order) == 2) {
            msg = mContext.getString(R.string.play_plane_pay_success);
        } else if (OrderUtils.getOrderAppointType(order) == 3 || OrderUtils.getOrderAppointType(order) == 4) {
            msg = mContext.getString(R.string.play_train_pay_success);
        } else if (OrderUtils.getOrderAppointType(order) == 5) {
            msg = mContext.getString(R.string.play_chartered_paid);
        }
        mTTSPlayer.playText(msg);
    }


    public void playArriveEndAddress(double totalDistance, String address, int type) {
        if (!isInitSuccess()) {
            init(mContext);
            return;
        }
        // Type 3 selects the arrive-at-destination wording and any other value the plain arrive
        // wording; both append the address.
        if (type == 3) {//送乘客到终点之后就变成了3
            closeTTS();
            mTTSPlayer.playText(mContext.getString(R.string.play_arrive_des) + address);
        } else {
            closeTTS();
            mTTSPlayer.playText(mContext.getString(R.string.play_arrive) + address);
        }
    }

    public void playCharteredArriveEnd(CharteredOrder order) {
        if (!isInitSuccess()) {
            init(mContext);
            return;
        }
        closeTTS();
        // A positive extra fee is spoken with its amount, while a null or non-positive one falls
        // back to the starting-fee message.
        if (order.getExtraFee() != null && order.getExtraFee() > 0) {
            mTTSPlayer.playText(mContext.getString(R.string.play_chartered_arrivend_exerfee) + BigDecimalUtil.keepOneStr(order.getExtraFee())
                    + mContext.getString(R.string.play_chartered_arrivend_exerfee1));
        } else {
            mTTSPlayer.playText(mContext.getString(R.string.play_chartered_arrivend_noexerfee) + BigDecimalUtil.keepOneStr(order.getStartingFee())
                    + mContext.getString(R.string.play_chartered_arrivend_noexerfee1));
        }
    }

    public void playLocalVoice(String key) {
        // The key must already be registered by initScanVoice: a missing key makes get return
        // null, and unboxing it for play throws NullPointerException.
        mSoundPool.play(mSoundMap.get(key), 1.0f, 1.0f, 0, 0, 1.0f);
    }

    public void initScanVoice(String key, int resId) {
        // Loads the raw resource with the stored Context, so init must run first; loading again
        // under the same key replaces the mapped sound ID.
        mSoundMap.put(key, mSoundPool.load(mContext, resId, 1));
    }


    /**
     * Creates the instance on the first getInstance call, and class initialization ensures only
     * one is ever built.
     */
    private static class LazyHolder {
        private static final TTSUtils INSTANCE = new TTSUtils();
    }

    private String toReadPhone(String mobilePhone) {
        return !TextUtils.isEmpty(mobilePhone) ? mobilePhone.substring(7).replaceAll("", " ") : "";
    }
}
