package cn.veldevex.app.driver.push;

/**
 * One handler in a chain for push messages. The first executor that returns true ends the chain.
 */
public abstract class BaseWnsDataExecutor {

    /**
     * @param title        消息标题
     * @param summary      消息内容
     * @return 返回 true 代表事件已被处理，false 代表事件未处理
     */
    public abstract boolean executorEvent(String title, String summary);
}
