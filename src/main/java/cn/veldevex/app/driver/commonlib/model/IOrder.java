package cn.veldevex.app.driver.commonlib.model;

import cn.veldevex.app.driver.greendao.NewOwner;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * Read-only order view shared by the order models, covering id, start and destination coordinates
 * and addresses, owner, status, payment and type. It extends Serializable so that implementations
 * can be passed in serialized form.
 */
public interface IOrder extends Serializable {

    /**
     * Integer codes for order kinds. The values are not contiguous, and -1 marks an unknown kind.
     */
    int UNKNOWN_ORDER = -1;
    int NORMAL_REAL_TIME_ORDER = 1;
    int SHAKE_REAL_TIME_ORDER = 2;
    int MINI_APP_REAL_TIME_ORDER = 4;
    int ENG_MINI_APP_REAL_TIME_ORDER = 7;
    int GRAB_REAL_TIME_ORDER = 5;
    int DAIJIA_REAL_TIME_ORDER = 201;
    int SCAN_CODE_PAY_ORDER = 6;
    int MINI_SCAN_QR_CODE_ORDER = 62;
    int NORMAL_APPOINT_ORDER = 101;
    int FLIGHT_APPOINT_ORDER = 102;
    int TRAIN_APPOINT_ORDER = 103;
    int CHARTER_APPOINT_ORDER = 104;
    int BROAD_ORDER = 50;  //广播订单



    long getIOrderId();

    double getIStartLatitude();

    double getIStartLongitude();

    double getIDestLatitude();

    double getIDestLongitude();

    String getIStartAddress();

    String getIDestAddress();

    String getIStartAddressDetail();

    String getIDestAddressDetail();

    String getIOwnerChatId();

    int getIStatus();

    int getIOrderAppointType();

    long getIHandleTime();

    int getIPaymentStatus();

    double getIPayable();

    int getIOrderType();

    boolean hasDestAddress();


    NewOwner getIOwner();

    String getIOwnerPhone();

    LatLng getIStartLatLng();

    LatLng getIDestLatLng();

}
