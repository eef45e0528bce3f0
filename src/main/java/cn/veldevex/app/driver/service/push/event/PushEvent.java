/*
 * Push event that holds an int type and an optional, untyped payload object.
 */
package cn.veldevex.app.driver.service.push.event;

/**
 * 推送事件
 */
public class PushEvent {
    public static final int INIT = 0;
    public static final int CHECK_ORDER_NO_COMPLETE = 1;
    private int type;
    private Object bean;

    public int getType() {
        return type;
    }

    public Object getBean() {
        return bean;
    }

    /**
     * Leaves bean null, so getBean returns null for events built this way.
     */
    public PushEvent(int type) {
        this.type = type;
    }

    public PushEvent(int type, Object bean) {
        this.type = type;
        this.bean = bean;
    }

    /**
     * Copies the type and the payload reference, so both events share the same bean object.
     */
    public PushEvent(PushEvent event) {
        this.type = event.getType();
        this.bean = event.getBean();
    }
}
