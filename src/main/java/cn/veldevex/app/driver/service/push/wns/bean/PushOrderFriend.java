package cn.veldevex.app.driver.service.push.wns.bean;

/**
 * 推送订单中的 friend 对象；代码只整体传递，不读取其字段
 */
public class PushOrderFriend {
}
