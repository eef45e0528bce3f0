package cn.veldevex.imcommonlibrary.event;

/**
 * 订单结束（如被取消）时通知 IM 结束该订单的会话。
 */
public class EndChatEvent {

    public Long orderId;

    public EndChatEvent(Long orderId) {
        this.orderId = orderId;
    }
}
