package cn.veldevex.app.driver.commonlib.model;

import cn.veldevex.app.driver.greendao.NewOwner;

import com.baidu.mapapi.model.LatLng;

/**
 * Baseline IOrder implementation in which every getter returns a default: 0 for numbers, false for
 * hasDestAddress, and null for strings, owner and LatLng. Intercity models extend it and override
 * only the getters they can fill, so anything not overridden reads as zero or null.
 */
public class InterCityIOrder implements IOrder {
    @Override
    public long getIOrderId() {
        return 0;
    }

    @Override
    public double getIStartLatitude() {
        return 0;
    }

    @Override
    public double getIStartLongitude() {
        return 0;
    }

    @Override
    public double getIDestLatitude() {
        return 0;
    }

    @Override
    public double getIDestLongitude() {
        return 0;
    }

    /**
     * Callers must handle null address strings wherever a subclass does not override these.
     */
    @Override
    public String getIStartAddress() {
        return null;
    }

    @Override
    public String getIDestAddress() {
        return null;
    }

    @Override
    public String getIStartAddressDetail() {
        return null;
    }

    @Override
    public String getIDestAddressDetail() {
        return null;
    }

    @Override
    public String getIOwnerChatId() {
        return null;
    }

    @Override
    public int getIStatus() {
        return 0;
    }

    @Override
    public boolean hasDestAddress() {
        return false;
    }

    @Override
    public NewOwner getIOwner() {
        return null;
    }

    @Override
    public String getIOwnerPhone() {
        return null;
    }
    @Override
    public int getIOrderType(){ return 0;}
    @Override
    public int getIOrderAppointType(){ return 0;}
    @Override
    public long getIHandleTime(){ return 0;}
    @Override
    public int getIPaymentStatus(){ return 0;};
    @Override
    public double getIPayable(){ return 0;};

    /**
     * Null here means no coordinate is available. IntercityOrder, which builds real LatLngs, also
     * returns null when a coordinate is missing or zero.
     */
    @Override
    public LatLng getIStartLatLng() {
        return null;
    }

    @Override
    public LatLng getIDestLatLng() {
        return null;
    }
}
