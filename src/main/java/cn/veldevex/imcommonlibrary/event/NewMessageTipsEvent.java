package cn.veldevex.imcommonlibrary.event;

/**
 * IM 收到新消息时的提示事件，chatId 为会话 id。
 */
public class NewMessageTipsEvent {

    public String chatId;

    public NewMessageTipsEvent(String chatId) {
        this.chatId = chatId;
    }
}
