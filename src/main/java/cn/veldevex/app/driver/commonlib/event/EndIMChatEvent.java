/*
 * Names the chat to end by its string id alone.
 */
package cn.veldevex.app.driver.commonlib.event;

/**
 * 结束聊天
 */
public class EndIMChatEvent {
    public String chatId;

    public EndIMChatEvent(String chatId) {
        this.chatId = chatId;
    }
}
