/*
 * Reads the IMSI (subscriber ID) and ICCID (SIM serial) of the device's SIM cards through
 * TelephonyManager and SubscriptionManager, using reflection to reach per-subscription method
 * variants. getSubscriberIds and getSimSerialNumbers fetch the active subscription list and pick
 * one entry: the only one, or, when there are several, the default data subscription matched by
 * slot index. Each lookup tries the per-subscription method, then its Gemini-named variant, then
 * the no-argument TelephonyManager call. Results are cached in two instance fields, which the
 * background threads also fill through the handler, and the singleton keeps them between calls.
 */
package cn.ixmebex.moblielibrary.telephony;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.List;

public class SimCardInfo {

    /**
     * Holds the last IMSI found. Each buildSubscriberIdList call overwrites it, and so does a
     * handler message 10001 that carries a non-empty value.
     */
    String subscriberId = null;//系统获取的imsi
    String simSerialNumber = null;//系统获取的iccid
    /**
     * The no-argument constructor ties this handler to the Looper of the thread that first calls
     * getInstance, so messages run there. The worker threads post their results here rather than
     * writing the fields themselves.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 10001 carries an IMSI and 10002 an ICCID. Blank or literal "null" values,
            // and messages with a null obj, leave the earlier value in place.
            if (msg.what == 10001) {
                String mimsi = (String) msg.obj;
                if (StringUtils.isNotEmptyString(mimsi))
                    subscriberId = mimsi;

            } else if (msg.what == 10002) {
                String mimsi = (String) msg.obj;
                if (StringUtils.isNotEmptyString(mimsi))
                    simSerialNumber = mimsi;
            }
        }

    };
    private static SimCardInfo instance = null;

    /**
     * Created lazily with a double null check; nothing clears it, so the cached fields persist
     * across calls.
     */
    public static SimCardInfo getInstance() {
        if (instance == null) {
            synchronized (SimCardInfo.class) {
                if (instance == null) {
                    instance = new SimCardInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Casts the throwable to an inferred unchecked type and throws it. This lets invokeReflect
     * pass checked reflection exceptions such as NoSuchMethodException upward unwrapped without
     * declaring them. The return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @TargetApi(22)
    private static SubscriptionInfo findSubscriptionInfo(List<SubscriptionInfo> list,
                                                         int simSlotIndex) {
        // Returns the last entry whose slot index matches, or the first entry when none matches.
        // For example, with slots [0, 1], index 1 gives the second entry and index 2 gives the
        // first. An empty list makes get(0) throw.
        SubscriptionInfo first = list.get(0); // At least one element,
        // tested before.
        for (SubscriptionInfo subscriptionInfo : list) {
            if (subscriptionInfo.getSimSlotIndex() == simSlotIndex) {
                first = subscriptionInfo;
            }
        }
        return first;
    }

    private static String invokeStringMethod(
            TelephonyManager telephonyManager, String m, int subId) {
        Object tmp;
        // On API 21 the method takes the subscription ID as a long, and on other levels as an int,
        // so the reflective lookup needs the matching parameter type. A missing method throws out
        // through rethrow, which triggers the caller's fallback.
        if (Build.VERSION.SDK_INT >= 22) {
            tmp = invokeReflect(telephonyManager, m, new Object[]{Integer.valueOf(subId)}, new Class[]{Integer.TYPE});
        } else if (Build.VERSION.SDK_INT == 21) {
            tmp = invokeReflect(telephonyManager, m, new Object[]{Long.valueOf((long) subId)}, new Class[]{Long.TYPE});
        } else {
            tmp = invokeReflect(telephonyManager, m, new Object[]{Integer.valueOf(subId)}, new Class[]{Integer.TYPE});
        }

        // A null result becomes null rather than the string "null".
        return tmp != null ? tmp.toString() : null;
    }

    private static Object invokeReflect(Object obj, String m, Object[] args, Class[] clss) {
        try {
            // Looks the method up on the runtime class of obj, so public methods inherited by a
            // platform subclass are found as well.
            Class cs = Class.forName(obj.getClass().getName());
            // The one-argument overload is used only when both arrays are non-null. Otherwise the
            // no-argument method is invoked, as invokeSubscriptionInfo does by passing null.
            if (args != null && clss != null) {
                Method e = cs.getMethod(m, clss);
                return e.invoke(obj, args);
            } else {
                Method e = cs.getMethod(m, new Class[0]);
                return e.invoke(obj);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static int invokeIntMethod(TelephonyManager telephonyManager,
                                       String m, int subId) {
        Object tmp;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            tmp = invokeReflect(telephonyManager, m, new Object[]{Integer.valueOf(subId)}, new Class[]{Integer.TYPE});
        } else if (Build.VERSION.SDK_INT == 21) {
            tmp = invokeReflect(telephonyManager, m, new Object[]{Long.valueOf((long) subId)}, new Class[]{Long.TYPE});
        } else {
            tmp = invokeReflect(telephonyManager, m, new Object[]{Integer.valueOf(subId)}, new Class[]{Integer.TYPE});
        }

        // A null result maps to -2, which is not DATA_CONNECTED, so the caller's connected check
        // fails.
        return tmp != null ? Integer.parseInt(tmp.toString()) : -2;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private String buildSubscriberIdList(Context context,
                                         List<SubscriptionInfo> subscriptionInfo, TelephonyManager defaultTelephonyManager) {
        StringBuilder stringBuilder = new StringBuilder();
        // A null subscription list counts as zero subscriptions.
        int size = subscriptionInfo != null ? subscriptionInfo.size() : 0;
        // With one subscription the result keeps its trailing comma, e.g. "X,". With none, the
        // result is "" and the cached IMSI is cleared.
        if (size == 1) {
            subscriberId = subscriberIdOf(defaultTelephonyManager,
                    subscriptionInfo.get(0));
            stringBuilder.append(subscriberId);
            stringBuilder.append(",");
        } else if (size < 1) {
            subscriberId = null;
        } else { // More than 1
            // With several subscriptions on API 22 and above, the default data subscription is
            // read synchronously. Below that, a thread is started and the value appended is
            // whatever the field held before, because the thread's result arrives later through
            // the handler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                subscriberId = getDefaultDataSubscriberId(context,
                        subscriptionInfo, defaultTelephonyManager);
                stringBuilder.append(subscriberId);
            } else {
                loadSubscriberIdAsync(context, defaultTelephonyManager);
                stringBuilder.append(subscriberId);
            }
            // The comma appended here is removed on the next line, so the result is the bare ID,
            // e.g. "X". A null field appends the text "null".
            stringBuilder.append(",");
            stringBuilder
                    .deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private String buildSimSerialList(Context context,
                                      List<SubscriptionInfo> subscriptionInfo,
                                      final TelephonyManager defaultTelephonyManager) {
        StringBuilder stringBuilder = new StringBuilder();
        int size = subscriptionInfo != null ? subscriptionInfo.size() : 0;
        // Uses the same selection as buildSubscriberIdList, but fills and returns the cached ICCID
        // instead.
        if (size == 1) {
            simSerialNumber = simSerialOf(defaultTelephonyManager,
                    subscriptionInfo.get(0));
            stringBuilder.append(simSerialNumber);
            stringBuilder.append(",");
        } else if (size < 1) {
            simSerialNumber = null;
        } else { // More than 1
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                simSerialNumber = getDefaultDataSimSerial(context,
                        subscriptionInfo, defaultTelephonyManager);
                stringBuilder.append(simSerialNumber);
            } else {
                loadSimSerialAsync(context, defaultTelephonyManager);
                stringBuilder.append(simSerialNumber);
            }
            stringBuilder.append(",");
            stringBuilder
                    .deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    private void loadSimSerialAsync(final Context context, final TelephonyManager defaultTelephonyManager) {
        // Checks slot 0 first. It falls back to slot 1 only when slot 0 has no siminfo row or is
        // not DATA_CONNECTED. If neither slot is connected, no message is sent and the field keeps
        // its value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int simid1 = querySubscriptionId(context, 0);//双卡双待手机时，卡0对应的subscriptionId
                    if (simid1 != -1) {
                        if (getDataStateOfSlot(defaultTelephonyManager, simid1) == TelephonyManager.DATA_CONNECTED) {//卡0处于正在使用状态
                            Message msg = handler.obtainMessage();
                            msg.what = 10002;
                            // Sends the ICCID as message 10002; the handler stores it on its own
                            // thread.
                            msg.obj = simSerialOfSlot(defaultTelephonyManager, simid1);
                            handler.sendMessage(msg);
                        } else {
                            int simid2 = querySubscriptionId(context, 1);//双卡双待手机时，卡1对应的subscriptionId
                            if (simid2 != -1) {
                                if (getDataStateOfSlot(defaultTelephonyManager, simid2) == TelephonyManager.DATA_CONNECTED) {//卡1处于正在使用状态
                                    Message msg = handler.obtainMessage();
                                    msg.what = 10002;
                                    msg.obj = simSerialOfSlot(defaultTelephonyManager, simid2);
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    } else {
                        int simid2 = querySubscriptionId(context, 1);//双卡双待手机时，卡1对应的subscriptionId
                        if (simid2 != -1) {
                            if (getDataStateOfSlot(defaultTelephonyManager, simid2) == TelephonyManager.DATA_CONNECTED) {//卡1处于正在使用状态
                                Message msg = handler.obtainMessage();
                                msg.what = 10002;
                                msg.obj = simSerialOfSlot(defaultTelephonyManager, simid2);
                                handler.sendMessage(msg);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any exception an empty message 10001 is sent, and the handler ignores it
                    // because obj is null.
                    handler.sendEmptyMessage(10001);
                }
            }
        }).start();
    }

    private void loadSubscriberIdAsync(final Context context, final TelephonyManager defaultTelephonyManager) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the same slot order as loadSimSerialAsync, posting IMSIs as message
                    // 10001.
                    int simid1 = querySubscriptionId(context, 0);//双卡双待手机时，卡0对应的subscriptionId
                    if (simid1 != -1) {
                        if (getDataStateOfSlot(defaultTelephonyManager, simid1) == TelephonyManager.DATA_CONNECTED) {//卡0处于正在使用状态
                            Message msg = handler.obtainMessage();
                            msg.what = 10001;
                            msg.obj = subscriberIdOfSlot(defaultTelephonyManager, simid1);
                            handler.sendMessage(msg);
                        } else {
                            int simid2 = querySubscriptionId(context, 1);//双卡双待手机时，卡1对应的subscriptionId
                            if (simid2 != -1) {
                                if (getDataStateOfSlot(defaultTelephonyManager, simid2) == TelephonyManager.DATA_CONNECTED) {//卡1处于正在使用状态
                                    Message msg = handler.obtainMessage();
                                    msg.what = 10001;
                                    msg.obj = subscriberIdOfSlot(defaultTelephonyManager, simid2);
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    } else {
                        int simid2 = querySubscriptionId(context, 1);//双卡双待手机时，卡1对应的subscriptionId
                        if (simid2 != -1) {
                            if (getDataStateOfSlot(defaultTelephonyManager, simid2) == TelephonyManager.DATA_CONNECTED) {//卡1处于正在使用状态
                                Message msg = handler.obtainMessage();
                                msg.what = 10001;
                                msg.obj = subscriberIdOfSlot(defaultTelephonyManager, simid2);
                                handler.sendMessage(msg);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(10001);
                }
            }
        }).start();
    }

    // 查询siminfo中sim_id对应的_id，查不到时返回-1
    private int querySubscriptionId(Context context, int slot) {
        // Reads the telephony siminfo table directly. The _id of the first row whose sim_id equals
        // the slot is used as the subscription ID; for example, slot 1 gives the _id of that row
        // with sim_id 1.
        Uri SIMINFO_CONTENT_URI = Uri.parse("content://telephony/siminfo");
        ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
        Cursor cursor = null;
        try {
            // _id and sim_id are requested as a single comma-joined projection entry.
            String[] projection = {"_id," + "sim_id"};
            String selection = "sim_id = ?";
            String[] selectionArgs = {String.valueOf(slot)};
            cursor = contentResolver.query(SIMINFO_CONTENT_URI, projection, selection,
                    selectionArgs, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndex("_id"));
                }
            }
            return -1;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    private int getDataStateOfSlot(TelephonyManager telephonyManager, int sub) {
        int c;
        try {
            // Tries getDataState(int), then getDataStateGemini(int), then the no-argument
            // getDataState, which reports the default data state rather than that of sub.
            c = invokeIntMethod(telephonyManager, "getDataState", sub);
        } catch (Exception e) {
            try {
                c = invokeIntMethod(telephonyManager, "getDataStateGemini", sub);
            } catch (Exception e1) {
                c = telephonyManager.getDataState();
            }
        }
        return c;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private String getDefaultDataSubscriberId(Context context, List<SubscriptionInfo> subscriptionInfo, TelephonyManager defaultTelephonyManager) {
        // Starts as "", so the result is empty rather than null when there is no manager or no
        // default data subscription. A reflection failure on getDefaultDataSubscriptionInfo is not
        // caught here and reaches the caller of getSubscriberIds.
        String c = "";
        final SubscriptionManager subscriptionManager = SubscriptionManager.from(context.getApplicationContext());
        if (subscriptionManager != null) {
            // 获取默认用于数据连接的SIM卡
            SubscriptionInfo defaultNet = invokeSubscriptionInfo(subscriptionManager,
                    "getDefaultDataSubscriptionInfo", null);
            if (defaultNet != null) {
                // Matches by slot index so the ID comes from an entry of the active list; if no
                // slot matches, the first entry is used.
                c = subscriberIdOf(defaultTelephonyManager, findSubscriptionInfo(subscriptionInfo,
                        defaultNet.getSimSlotIndex()));
            }
        }
        return c;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private String getDefaultDataSimSerial(Context context, List<SubscriptionInfo> subscriptionInfo, TelephonyManager defaultTelephonyManager) {
        // Follows the same flow as getDefaultDataSubscriberId, returning the ICCID.
        String c = "";
        final SubscriptionManager subscriptionManager = SubscriptionManager.from(context.getApplicationContext());
        if (subscriptionManager != null) {
            // 获取默认用于数据连接的SIM卡
            SubscriptionInfo defaultNet = invokeSubscriptionInfo(subscriptionManager,
                    "getDefaultDataSubscriptionInfo", null);
            if (defaultNet != null) {
                c = simSerialOf(defaultTelephonyManager, findSubscriptionInfo(subscriptionInfo,
                        defaultNet.getSimSlotIndex()));
            }
        }
        return c;
    }

    private String subscriberIdOf(TelephonyManager telephonyManager,
                                  SubscriptionInfo subscriptionInfo) {

        String c = null;
        try {
            // Passes the subscription ID, whereas simSerialOf passes the slot index.
            c = invokeStringMethod(telephonyManager, "getSubscriberId",
                    subscriptionInfo.getSubscriptionId());
        } catch (Exception e) {
            try {
                c = invokeStringMethod(telephonyManager, "getSubscriberIdGemini",
                        subscriptionInfo.getSubscriptionId());
            } catch (Exception e1) {
                c = telephonyManager.getSubscriberId();
            }
        }
        // A blank or literal "null" result from either reflective call also falls back to the
        // no-argument getSubscriberId.
        if (StringUtils.isEmptyString(c))
            c = telephonyManager.getSubscriberId();
        return c;
    }

    /**
     * Uses the same fallback chain as subscriberIdOf, but takes a subscription ID read from
     * siminfo instead of a SubscriptionInfo.
     */
    private String subscriberIdOfSlot(TelephonyManager telephonyManager, int subId) {
        String c = null;
        try {
            c = invokeStringMethod(telephonyManager, "getSubscriberId",
                    subId);
        } catch (Exception e) {
            try {
                c = invokeStringMethod(telephonyManager, "getSubscriberIdGemini",
                        subId);
            } catch (Exception e1) {
                c = telephonyManager.getSubscriberId();
            }
        }
        if (StringUtils.isEmptyString(c))
            c = telephonyManager.getSubscriberId();
        return c;
    }

    private String simSerialOf(TelephonyManager telephonyManager,
                               SubscriptionInfo subscriptionInfo) {
        String c = null;
        try {
            // Passes the slot index, not the subscription ID, as the method argument.
            c = invokeStringMethod(telephonyManager, "getSimSerialNumber", subscriptionInfo.getSimSlotIndex());
        } catch (Exception e) {
            try {
                c = invokeStringMethod(telephonyManager, "getSimSerialNumberGemini", subscriptionInfo.getSimSlotIndex());
            } catch (Exception e1) {
                c = telephonyManager.getSimSerialNumber();
            }
        }

        if (StringUtils.isEmptyString(c))
            c = telephonyManager.getSimSerialNumber();
        return c;
    }

    private String simSerialOfSlot(TelephonyManager telephonyManager,
                                   int subId) {
        String c = null;
        try {
            c = invokeStringMethod(telephonyManager, "getSimSerialNumber", subId);
        } catch (Exception e) {
            try {
                c = invokeStringMethod(telephonyManager, "getSimSerialNumberGemini", subId);
            } catch (Exception e1) {
                c = telephonyManager.getSimSerialNumber();
            }
        }

        if (StringUtils.isEmptyString(c))
            c = telephonyManager.getSimSerialNumber();
        return c;
    }

    public String getSubscriberIds(Context context) {
        // Returns null when no TelephonyManager is available. Otherwise it returns the string
        // built by buildSubscriberIdList, which also updates the cached IMSI.
        TelephonyManager defaultTelephonyManager = (TelephonyManager) context
                .getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (defaultTelephonyManager != null) {
            List<SubscriptionInfo> subscriptionInfo = getActiveSubscriptions(context);
            return buildSubscriberIdList(context, subscriptionInfo, defaultTelephonyManager);
        }
        return null;
    }

    public String getSimSerialNumbers(Context context) {
        // Mirrors getSubscriberIds for ICCIDs, updating the cached serial.
        TelephonyManager defaultTelephonyManager = (TelephonyManager) context
                .getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (defaultTelephonyManager != null) {
            List<SubscriptionInfo> subscriptionInfo = getActiveSubscriptions(context);
            return buildSimSerialList(context, subscriptionInfo, defaultTelephonyManager);
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private SubscriptionInfo invokeSubscriptionInfo(Object sm, String m, Object[] args) {
        // Passing null args makes invokeReflect call the no-argument method.
        return (SubscriptionInfo) invokeReflect(sm, m, args, null);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private List<SubscriptionInfo> getActiveSubscriptions(Context context) {
        final SubscriptionManager subscriptionManager = SubscriptionManager.from(context.getApplicationContext());
        if (subscriptionManager != null) {
            // A null list returned here is treated by the build methods as zero subscriptions.
            return subscriptionManager.getActiveSubscriptionInfoList();
        }
        return null;
    }

}
