package cn.veldevex.imcommonlibrary.interf;

/**
 * IM 收到消息时询问是否对发送方 toId 弹出通知。
 */
public interface IMMsgEnableNotifyCallback {

    boolean enableNotify(String toId);
}
