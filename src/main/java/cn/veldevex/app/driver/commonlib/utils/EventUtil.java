package cn.veldevex.app.driver.commonlib.utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * EventBus 的封装。sendEvent 发粘性事件（接收方处理后用 removeEvent 移除），
 * sendNormalEvent 发普通事件。register 时接收已有的粘性事件。
 */
public class EventUtil {

    public static void register(Object subscriber) {
        if (subscriber == null || EventBus.getDefault().isRegistered(subscriber)) {
            return;
        }
        try {
            EventBus.getDefault().registerSticky(subscriber);
        } catch (EventBusException e) {
            // 没有 onEvent 方法的对象不需要注册
            LogHelper.e("EventUtil", "register: " + e.getMessage());
        }
    }

    public static void unregister(Object subscriber) {
        if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** 发送粘性事件 */
    public static void sendEvent(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    /** 发送普通事件 */
    public static void sendNormalEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /** 移除粘性事件 */
    public static void removeEvent(Object event) {
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
    }
}
