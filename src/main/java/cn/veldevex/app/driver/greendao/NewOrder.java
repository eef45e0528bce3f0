package cn.veldevex.app.driver.greendao;

import android.text.TextUtils;

import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;

import com.baidu.mapapi.model.LatLng;

import org.greenrobot.greendao.DaoException;

/**
 * 订单实体：服务端订单数据（Gson 按字段名解析）在本地的缓存，也作为 IOrder 使用。
 * 地址字段的格式为 "名称@@详细地址"。
 */
public class NewOrder implements IOrder {

    private Long id;
    /** 订单id，与 id 相同（服务端可能只给其一） */
    private Long orderId;
    /** 业务类型（4：出租车） */
    private Integer type;
    private Integer orderType;
    /** 订单模式 0:实时 1:预约 10:合单 */
    private Integer orderMode;
    /** 接单方式 1:普通 2:抢单 */
    private Integer acceptMode;
    /** 预约类型 0:实时 1-4:接送机/高铁 5:包车 */
    private Integer orderAppointType;
    private Integer bookType;
    private Integer status;
    private Integer paymentStatus;
    private Integer driverEvaStatus;
    private Integer valuationType;
    /** 合单顺序 */
    private Integer seq;
    private String startAddress;
    private Double startLatitude;
    private Double startLongtitude;
    private String destAddress;
    private Double destLatitude;
    private Double destLongtitude;
    private Long createTime;
    private Long updateTime;
    private Long appointedTime;
    /** 开始执行预约单的时间 */
    private Long handleTime;
    private Long walkerAcceptTime;
    private String walkerPhone;
    private String ownerPhone;
    private String actualPassengerName;
    private String actualPassengerPhone;
    private String recvName;
    private String recvPhone;
    private String businessName;
    private String flightNumber;
    private Boolean alterEnable;
    private String alterEnableReason;
    /** 新订单是否已播报 */
    private Boolean played;
    private Double estCost;
    private Double estDist;
    /** 到上车点距离 */
    private Double toStartDistance;
    private Double loadDistance;
    private Double adjustDistance;
    private Double startCost;
    private Double distanceCost;
    private Double emptyDistanceCost;
    private Double timeCost;
    private Double timeFee;
    private Double nightExtraFee;
    private Double waitFee;
    private Integer exceedTime;
    private Double otherFee;
    private Double dispatchFee;
    private Double parkingFee;
    private Double bridgeFee;
    private Double anyFee;
    private Double nonDeductibleCost;
    private Double taximeterFee;
    private Double totalCost;
    private Double payable;
    private Double rating;
    private Double charteredTime;
    private Double charteredDistance;
    private Integer charteredType;
    private Long ownerId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient NewOrderDao myDao;

    private NewOwner owner;
    private transient Long owner__resolvedKey;


    public NewOrder() {
    }

    public NewOrder(Long id) {
        this.id = id;
    }

    public NewOrder(Long id, Long orderId, Integer type, Integer orderType, Integer orderMode, Integer acceptMode, Integer orderAppointType, Integer bookType, Integer status, Integer paymentStatus, Integer driverEvaStatus, Integer valuationType, Integer seq, String startAddress, Double startLatitude, Double startLongtitude, String destAddress, Double destLatitude, Double destLongtitude, Long createTime, Long updateTime, Long appointedTime, Long handleTime, Long walkerAcceptTime, String walkerPhone, String ownerPhone, String actualPassengerName, String actualPassengerPhone, String recvName, String recvPhone, String businessName, String flightNumber, Boolean alterEnable, String alterEnableReason, Boolean played, Double estCost, Double estDist, Double toStartDistance, Double loadDistance, Double adjustDistance, Double startCost, Double distanceCost, Double emptyDistanceCost, Double timeCost, Double timeFee, Double nightExtraFee, Double waitFee, Integer exceedTime, Double otherFee, Double dispatchFee, Double parkingFee, Double bridgeFee, Double anyFee, Double nonDeductibleCost, Double taximeterFee, Double totalCost, Double payable, Double rating, Double charteredTime, Double charteredDistance, Integer charteredType, Long ownerId) {
        this.id = id;
        this.orderId = orderId;
        this.type = type;
        this.orderType = orderType;
        this.orderMode = orderMode;
        this.acceptMode = acceptMode;
        this.orderAppointType = orderAppointType;
        this.bookType = bookType;
        this.status = status;
        this.paymentStatus = paymentStatus;
        this.driverEvaStatus = driverEvaStatus;
        this.valuationType = valuationType;
        this.seq = seq;
        this.startAddress = startAddress;
        this.startLatitude = startLatitude;
        this.startLongtitude = startLongtitude;
        this.destAddress = destAddress;
        this.destLatitude = destLatitude;
        this.destLongtitude = destLongtitude;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.appointedTime = appointedTime;
        this.handleTime = handleTime;
        this.walkerAcceptTime = walkerAcceptTime;
        this.walkerPhone = walkerPhone;
        this.ownerPhone = ownerPhone;
        this.actualPassengerName = actualPassengerName;
        this.actualPassengerPhone = actualPassengerPhone;
        this.recvName = recvName;
        this.recvPhone = recvPhone;
        this.businessName = businessName;
        this.flightNumber = flightNumber;
        this.alterEnable = alterEnable;
        this.alterEnableReason = alterEnableReason;
        this.played = played;
        this.estCost = estCost;
        this.estDist = estDist;
        this.toStartDistance = toStartDistance;
        this.loadDistance = loadDistance;
        this.adjustDistance = adjustDistance;
        this.startCost = startCost;
        this.distanceCost = distanceCost;
        this.emptyDistanceCost = emptyDistanceCost;
        this.timeCost = timeCost;
        this.timeFee = timeFee;
        this.nightExtraFee = nightExtraFee;
        this.waitFee = waitFee;
        this.exceedTime = exceedTime;
        this.otherFee = otherFee;
        this.dispatchFee = dispatchFee;
        this.parkingFee = parkingFee;
        this.bridgeFee = bridgeFee;
        this.anyFee = anyFee;
        this.nonDeductibleCost = nonDeductibleCost;
        this.taximeterFee = taximeterFee;
        this.totalCost = totalCost;
        this.payable = payable;
        this.rating = rating;
        this.charteredTime = charteredTime;
        this.charteredDistance = charteredDistance;
        this.charteredType = charteredType;
        this.ownerId = ownerId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getNewOrderDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** 订单id，与 id 相同（服务端可能只给其一） */
    public Long getOrderId() {
        return orderId;
    }

    /** 订单id，与 id 相同（服务端可能只给其一） */
    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    /** 业务类型（4：出租车） */
    public Integer getType() {
        return type;
    }

    /** 业务类型（4：出租车） */
    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    /** 订单模式 0:实时 1:预约 10:合单 */
    public Integer getOrderMode() {
        return orderMode;
    }

    /** 订单模式 0:实时 1:预约 10:合单 */
    public void setOrderMode(Integer orderMode) {
        this.orderMode = orderMode;
    }

    /** 接单方式 1:普通 2:抢单 */
    public Integer getAcceptMode() {
        return acceptMode;
    }

    /** 接单方式 1:普通 2:抢单 */
    public void setAcceptMode(Integer acceptMode) {
        this.acceptMode = acceptMode;
    }

    /** 预约类型 0:实时 1-4:接送机/高铁 5:包车 */
    public Integer getOrderAppointType() {
        return orderAppointType;
    }

    /** 预约类型 0:实时 1-4:接送机/高铁 5:包车 */
    public void setOrderAppointType(Integer orderAppointType) {
        this.orderAppointType = orderAppointType;
    }

    public Integer getBookType() {
        return bookType;
    }

    public void setBookType(Integer bookType) {
        this.bookType = bookType;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(Integer paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public Integer getDriverEvaStatus() {
        return driverEvaStatus;
    }

    public void setDriverEvaStatus(Integer driverEvaStatus) {
        this.driverEvaStatus = driverEvaStatus;
    }

    public Integer getValuationType() {
        return valuationType;
    }

    public void setValuationType(Integer valuationType) {
        this.valuationType = valuationType;
    }

    /** 合单顺序 */
    public Integer getSeq() {
        return seq;
    }

    /** 合单顺序 */
    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public Double getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(Double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public Double getStartLongtitude() {
        return startLongtitude;
    }

    public void setStartLongtitude(Double startLongtitude) {
        this.startLongtitude = startLongtitude;
    }

    public String getDestAddress() {
        return destAddress;
    }

    public void setDestAddress(String destAddress) {
        this.destAddress = destAddress;
    }

    public Double getDestLatitude() {
        return destLatitude;
    }

    public void setDestLatitude(Double destLatitude) {
        this.destLatitude = destLatitude;
    }

    public Double getDestLongtitude() {
        return destLongtitude;
    }

    public void setDestLongtitude(Double destLongtitude) {
        this.destLongtitude = destLongtitude;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Long getAppointedTime() {
        return appointedTime;
    }

    public void setAppointedTime(Long appointedTime) {
        this.appointedTime = appointedTime;
    }

    /** 开始执行预约单的时间 */
    public Long getHandleTime() {
        return handleTime;
    }

    /** 开始执行预约单的时间 */
    public void setHandleTime(Long handleTime) {
        this.handleTime = handleTime;
    }

    public Long getWalkerAcceptTime() {
        return walkerAcceptTime;
    }

    public void setWalkerAcceptTime(Long walkerAcceptTime) {
        this.walkerAcceptTime = walkerAcceptTime;
    }

    public String getWalkerPhone() {
        return walkerPhone;
    }

    public void setWalkerPhone(String walkerPhone) {
        this.walkerPhone = walkerPhone;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getActualPassengerName() {
        return actualPassengerName;
    }

    public void setActualPassengerName(String actualPassengerName) {
        this.actualPassengerName = actualPassengerName;
    }

    public String getActualPassengerPhone() {
        return actualPassengerPhone;
    }

    public void setActualPassengerPhone(String actualPassengerPhone) {
        this.actualPassengerPhone = actualPassengerPhone;
    }

    public String getRecvName() {
        return recvName;
    }

    public void setRecvName(String recvName) {
        this.recvName = recvName;
    }

    public String getRecvPhone() {
        return recvPhone;
    }

    public void setRecvPhone(String recvPhone) {
        this.recvPhone = recvPhone;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public Boolean getAlterEnable() {
        return alterEnable;
    }

    public void setAlterEnable(Boolean alterEnable) {
        this.alterEnable = alterEnable;
    }

    public String getAlterEnableReason() {
        return alterEnableReason;
    }

    public void setAlterEnableReason(String alterEnableReason) {
        this.alterEnableReason = alterEnableReason;
    }

    /** 新订单是否已播报 */
    public Boolean getPlayed() {
        return played;
    }

    /** 新订单是否已播报 */
    public void setPlayed(Boolean played) {
        this.played = played;
    }

    public Double getEstCost() {
        return estCost;
    }

    public void setEstCost(Double estCost) {
        this.estCost = estCost;
    }

    public Double getEstDist() {
        return estDist;
    }

    public void setEstDist(Double estDist) {
        this.estDist = estDist;
    }

    /** 到上车点距离 */
    public Double getToStartDistance() {
        return toStartDistance;
    }

    /** 到上车点距离 */
    public void setToStartDistance(Double toStartDistance) {
        this.toStartDistance = toStartDistance;
    }

    public Double getLoadDistance() {
        return loadDistance;
    }

    public void setLoadDistance(Double loadDistance) {
        this.loadDistance = loadDistance;
    }

    public Double getAdjustDistance() {
        return adjustDistance;
    }

    public void setAdjustDistance(Double adjustDistance) {
        this.adjustDistance = adjustDistance;
    }

    public Double getStartCost() {
        return startCost;
    }

    public void setStartCost(Double startCost) {
        this.startCost = startCost;
    }

    public Double getDistanceCost() {
        return distanceCost;
    }

    public void setDistanceCost(Double distanceCost) {
        this.distanceCost = distanceCost;
    }

    public Double getEmptyDistanceCost() {
        return emptyDistanceCost;
    }

    public void setEmptyDistanceCost(Double emptyDistanceCost) {
        this.emptyDistanceCost = emptyDistanceCost;
    }

    public Double getTimeCost() {
        return timeCost;
    }

    public void setTimeCost(Double timeCost) {
        this.timeCost = timeCost;
    }

    public Double getTimeFee() {
        return timeFee;
    }

    public void setTimeFee(Double timeFee) {
        this.timeFee = timeFee;
    }

    public Double getNightExtraFee() {
        return nightExtraFee;
    }

    public void setNightExtraFee(Double nightExtraFee) {
        this.nightExtraFee = nightExtraFee;
    }

    public Double getWaitFee() {
        return waitFee;
    }

    public void setWaitFee(Double waitFee) {
        this.waitFee = waitFee;
    }

    public Integer getExceedTime() {
        return exceedTime;
    }

    public void setExceedTime(Integer exceedTime) {
        this.exceedTime = exceedTime;
    }

    public Double getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(Double otherFee) {
        this.otherFee = otherFee;
    }

    public Double getDispatchFee() {
        return dispatchFee;
    }

    public void setDispatchFee(Double dispatchFee) {
        this.dispatchFee = dispatchFee;
    }

    public Double getParkingFee() {
        return parkingFee;
    }

    public void setParkingFee(Double parkingFee) {
        this.parkingFee = parkingFee;
    }

    public Double getBridgeFee() {
        return bridgeFee;
    }

    public void setBridgeFee(Double bridgeFee) {
        this.bridgeFee = bridgeFee;
    }

    public Double getAnyFee() {
        return anyFee;
    }

    public void setAnyFee(Double anyFee) {
        this.anyFee = anyFee;
    }

    public Double getNonDeductibleCost() {
        return nonDeductibleCost;
    }

    public void setNonDeductibleCost(Double nonDeductibleCost) {
        this.nonDeductibleCost = nonDeductibleCost;
    }

    public Double getTaximeterFee() {
        return taximeterFee;
    }

    public void setTaximeterFee(Double taximeterFee) {
        this.taximeterFee = taximeterFee;
    }

    public Double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(Double totalCost) {
        this.totalCost = totalCost;
    }

    public Double getPayable() {
        return payable;
    }

    public void setPayable(Double payable) {
        this.payable = payable;
    }

    public Double getRating() {
        return rating;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public Double getCharteredTime() {
        return charteredTime;
    }

    public void setCharteredTime(Double charteredTime) {
        this.charteredTime = charteredTime;
    }

    public Double getCharteredDistance() {
        return charteredDistance;
    }

    public void setCharteredDistance(Double charteredDistance) {
        this.charteredDistance = charteredDistance;
    }

    public Integer getCharteredType() {
        return charteredType;
    }

    public void setCharteredType(Integer charteredType) {
        this.charteredType = charteredType;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    /** To-one relationship, resolved on first access. */
    public NewOwner getOwner() {
        Long __key = this.ownerId;
        if (owner__resolvedKey == null || !owner__resolvedKey.equals(__key)) {
            __throwIfDetached();
            NewOwnerDao targetDao = daoSession.getNewOwnerDao();
            NewOwner ownerNew = targetDao.load(__key);
            synchronized (this) {
                owner = ownerNew;
            	owner__resolvedKey = __key;
            }
        }
        return owner;
    }

    public void setOwner(NewOwner owner) {
        synchronized (this) {
            this.owner = owner;
            ownerId = owner == null ? null : owner.getId();
            owner__resolvedKey = ownerId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * 地址格式 "名称@@详细地址"：part 0 为名称，1 为详细地址；缺少的部分为 ""
     */
    private static String addressPart(String address, int part) {
        if (TextUtils.isEmpty(address)) return "";
        String[] parts = address.split("@@", 2);
        return parts.length > part ? parts[part] : "";
    }

    private static LatLng toLatLng(Double latitude, Double longitude) {
        if (latitude != null && latitude != 0 && longitude != null && longitude != 0) {
            return new LatLng(latitude, longitude);
        } else {
            return null;
        }
    }

    @Override
    public long getIOrderId() {
        if (id != null) return id;
        return orderId != null ? orderId : -1;
    }

    @Override
    public double getIStartLatitude() {
        return startLatitude == null ? -1 : startLatitude;
    }

    @Override
    public double getIStartLongitude() {
        return startLongtitude == null ? -1 : startLongtitude;
    }

    @Override
    public double getIDestLatitude() {
        return destLatitude == null ? -1 : destLatitude;
    }

    @Override
    public double getIDestLongitude() {
        return destLongtitude == null ? -1 : destLongtitude;
    }

    @Override
    public String getIStartAddress() {
        return addressPart(startAddress, 0);
    }

    @Override
    public String getIDestAddress() {
        return addressPart(destAddress, 0);
    }

    @Override
    public String getIStartAddressDetail() {
        return addressPart(startAddress, 1);
    }

    @Override
    public String getIDestAddressDetail() {
        return addressPart(destAddress, 1);
    }

    @Override
    public String getIOwnerChatId() {
        NewOwner owner = getIOwner();
        return owner != null ? owner.getChatId() : null;
    }

    @Override
    public int getIStatus() {
        return status != null ? status : 0;
    }

    /**
     * 预约类型，为空或 -1 时为 0（实时单）
     */
    @Override
    public int getIOrderAppointType() {
        if (orderAppointType == null || orderAppointType == -1) return 0;
        return orderAppointType;
    }

    @Override
    public long getIHandleTime() {
        return handleTime != null ? handleTime : 0;
    }

    @Override
    public int getIPaymentStatus() {
        return paymentStatus != null ? paymentStatus : 0;
    }

    @Override
    public double getIPayable() {
        return payable != null ? payable : 0;
    }

    @Override
    public int getIOrderType() {
        return OrderUtils.getIOrderType(this);
    }

    /**
     * 有目的地名称和坐标
     */
    @Override
    public boolean hasDestAddress() {
        return !TextUtils.isEmpty(getIDestAddress()) && getIDestLatLng() != null;
    }

    @Override
    public NewOwner getIOwner() {
        NewOwner owner = null;
        try {
            owner = getOwner();
        } catch (DaoException e) {
            e.printStackTrace();
        }
        return owner;
    }

    @Override
    public String getIOwnerPhone() {
        return ownerPhone;
    }

    @Override
    public LatLng getIStartLatLng() {
        return toLatLng(startLatitude, startLongtitude);
    }

    @Override
    public LatLng getIDestLatLng() {
        return toLatLng(destLatitude, destLongtitude);
    }

}
