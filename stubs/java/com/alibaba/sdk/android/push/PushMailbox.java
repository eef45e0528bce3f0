/*
 * Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push), which is not served
 * by Maven Central: the push channel itself. It does the work of the SDK's CloudPushService
 * (register, bind and unbind an account, set the app's push service) and holds the messages
 * pushed to each account until the app has bound that account.
 *
 * Mailbox API for the backend stand-in (any thread):
 *   PushMailbox.deliver(account, title, content)
 *     queues a pass-through message for the account. When the app has registered, bound that
 *     account and set its push service (AliyunMessageIntentService subclass), every queued
 *     message for it is handed to that service's onMessage(context, CPushMessage) on the main
 *     looper, in the order delivered. Messages for an account that is not bound wait until
 *     bindAccount(account) is called for it.
 *   PushMailbox.getBoundAccount()   the account bound now, or null.
 *   PushMailbox.pendingCount(account)   messages still waiting for the account.
 *   PushMailbox.reset()   forgets registration, binding and queues (a host starting afresh).
 */
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PushMailbox {

    private static final String TAG = "PushMailbox";

    private static final Map<String, List<CPushMessage>> sQueues = new HashMap<>();
    private static Context sContext;
    private static String sDeviceId;
    private static String sAccount;
    private static Class<? extends AliyunMessageIntentService> sServiceClass;
    private static AliyunMessageIntentService sService;
    private static int sNextId = 1;

    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public void register(Context context, CommonCallback callback) {
            PushMailbox.register(context, callback);
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            PushMailbox.bindAccount(account, callback);
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            PushMailbox.unbindAccount(callback);
        }

        @Override
        public void setPushIntentService(Class<? extends AliyunMessageIntentService> serviceClass) {
            PushMailbox.setPushIntentService(serviceClass);
        }
    };

    private PushMailbox() {
    }

    public static void deliver(String account, String title, String content) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        synchronized (PushMailbox.class) {
            List<CPushMessage> queue = sQueues.get(account);
            if (queue == null) {
                queue = new ArrayList<>();
                sQueues.put(account, queue);
            }
            queue.add(new CPushMessage(String.valueOf(sNextId++), title, content));
        }
        flush();
    }

    public static synchronized String getBoundAccount() {
        return sAccount;
    }

    public static synchronized int pendingCount(String account) {
        List<CPushMessage> queue = sQueues.get(account);
        return queue == null ? 0 : queue.size();
    }

    public static synchronized void reset() {
        sQueues.clear();
        sContext = null;
        sDeviceId = null;
        sAccount = null;
        sServiceClass = null;
        sService = null;
    }

    public static CloudPushService cloudPushService() {
        return SERVICE;
    }

    public static synchronized void attach(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    private static void register(Context context, final CommonCallback callback) {
        final String deviceId;
        synchronized (PushMailbox.class) {
            attach(context);
            if (sContext == null) {
                deviceId = null;
            } else {
                if (sDeviceId == null) {
                    sDeviceId = UUID.randomUUID().toString().replace("-", "");
                }
                deviceId = sDeviceId;
            }
        }
        if (deviceId == null) {
            answer(callback, false, "-1", "缺少Context，推送通道注册失败");
        } else {
            answer(callback, true, deviceId, null);
            flush();
        }
    }

    private static void bindAccount(String account, CommonCallback callback) {
        boolean registered;
        synchronized (PushMailbox.class) {
            registered = sDeviceId != null;
            if (registered && !TextUtils.isEmpty(account)) {
                sAccount = account;
            }
        }
        if (!registered) {
            answer(callback, false, "-2", "推送通道未注册");
        } else if (TextUtils.isEmpty(account)) {
            answer(callback, false, "-3", "账号为空");
        } else {
            answer(callback, true, account, null);
            flush();
        }
    }

    private static void unbindAccount(CommonCallback callback) {
        synchronized (PushMailbox.class) {
            sAccount = null;
        }
        answer(callback, true, "", null);
    }

    private static void setPushIntentService(Class<? extends AliyunMessageIntentService> serviceClass) {
        synchronized (PushMailbox.class) {
            if (serviceClass != sServiceClass) {
                sService = null;
            }
            sServiceClass = serviceClass;
        }
        flush();
    }

    /**
     * Hands the queued messages of the bound account to the app's push service on the main
     * looper.
     */
    private static void flush() {
        final List<CPushMessage> messages;
        final Context context;
        final AliyunMessageIntentService service;
        synchronized (PushMailbox.class) {
            if (sDeviceId == null || sAccount == null || sServiceClass == null || sContext == null) {
                return;
            }
            List<CPushMessage> queue = sQueues.remove(sAccount);
            if (queue == null || queue.isEmpty()) {
                return;
            }
            if (sService == null) {
                try {
                    sService = sServiceClass.getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    Log.e(TAG, "cannot create " + sServiceClass.getName(), e);
                    sQueues.put(sAccount, queue);
                    return;
                }
            }
            messages = queue;
            context = sContext;
            service = sService;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (CPushMessage message : messages) {
                    service.onMessage(context, message);
                }
            }
        });
    }

    private static void answer(final CommonCallback callback, final boolean ok, final String first, final String second) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess(first);
                } else {
                    callback.onFailed(first, second);
                }
            }
        });
    }
}
