package cn.veldevex.menusetting.driver.event;

/**
 * 刷脸签到提醒改变事件
 */
public class FaceSignInAlarmChangeEvent {
}
