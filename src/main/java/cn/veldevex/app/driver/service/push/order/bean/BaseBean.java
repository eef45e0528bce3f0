/*
 * Mutable payload holder that pairs one value with a string tag from the four constants, built by
 * chaining, for example new BaseBean<NewOrder>().tagPushOrder().setT(order).
 */
package cn.veldevex.app.driver.service.push.order.bean;

/**
 * Tagged payload holder. The tag* methods set the tag and return this.
 */
public class BaseBean<T> {
    public static final String PUSH_ORDER = "push_order";
    public static final String PUSH_ORDER_FRIEND = "push_order_friend";
    public static final String QUERY_ORDER = "query_order";
    public static final String COME_NEW_MSG = "come_new_msg";
    /**
     * Null until a tag method runs. Each tag call overwrites the previous one, so only the last
     * tag applied is kept.
     */
    private String tag;
    private T t;

    public BaseBean<T> tagPushOrder() {
        tag = PUSH_ORDER;
        return this;
    }

    public BaseBean<T> tagPushOrderFriend() {
        tag = PUSH_ORDER_FRIEND;
        return this;
    }

    public BaseBean<T> tagQueryOrder() {
        tag = QUERY_ORDER;
        return this;
    }

    public BaseBean<T> tagComeNewMsg() {
        tag = COME_NEW_MSG;
        return this;
    }

    /**
     * Returns this, unlike a plain setter, so it can end a chain.
     */
    public BaseBean<T> setT(T t) {
        this.t = t;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public T getT() {
        return t;
    }
}
