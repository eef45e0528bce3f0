/*
 * An empty marker signalling that QR code input succeeded; it carries no data.
 */
package cn.veldevex.app.driver.intercity.event;

/**
 * 二维码输入成功
 */
public class QRcodeSuccessEvent {
    public QRcodeSuccessEvent() {
    }
}
