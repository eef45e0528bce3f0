package cn.veldevex.app.driver.greendao;

import android.text.TextUtils;

import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;

import com.baidu.mapapi.model.LatLng;

import org.greenrobot.greendao.DaoException;

/**
 * Every field is a boxed type, so any column can be null. The IOrder methods below decide per
 * field whether null becomes a sentinel, an empty string, or an unboxing failure.
 */
public class CharteredOrder implements IOrder {

    /**
     * Primary key; it stays null until a value is set, and getIOrderId reports that case as -1.
     */
    private Long id;
    /** 订单编号 */
    private String orderCode;
    /** 乘客Id */
    private Long customerId;
    /** 乘客手机号 */
    private String customerPhone;
    /** 设备唯一标示 */
    private String deviceKey;
    /** 司机id */
    private Integer driverId;
    /** 司机手机号 */
    private String driverPhone;
    /** 车辆Id */
    private Integer carId;
    /** 上车地点 */
    private String startAddress;
    /** 上车地点详细地址 */
    private String startDetailAddress;
    /** 下车地点 */
    private String endAddress;
    /** 上车地点纬度 */
    private Double startLatitude;
    /** 上车地点经度 */
    private Double startLongititude;
    /** 所在城市id */
    private Integer cityId;
    /** 所在城市名称 */
    private String cityName;
    /** 业务类型 */
    private Integer bussId;
    /** 调度中心id */
    private Integer enterpriseId;
    /** 系统账户id */
    private String account;
    /** 订单状态 */
    private Integer orderStatus;
    /** 订单类型 */
    private Integer orderType;
    /** 订单调度方式 */
    private Integer orderMode;
    /** 订单来源 */
    private Integer orderFrom;
    /** 支付状态 */
    private Integer paymentStatus;
    /** 第二支付方式 */
    private Long paymentModeSecond;
    /** 支付方式 */
    private Integer paymentMode;
    /** 客人是否评价 */
    private Integer isCustomerEvaluate;
    /** 司机是否评价 */
    private Integer isDriverEvaluate;
    /** 客人下单纬度 */
    private String customerLatitude;
    /**
     * Kept as a String like customerLatitude, unlike the start point, whose coordinates are
     * Double; no method here parses either pair.
     */
    private String customerLongititude;
    /** 司机应单位置纬度 */
    private String driverLatitude;
    /**
     * String paired with driverLatitude; like the customer pair, it is only passed through the
     * constructor and accessors.
     */
    private String driverLongititude;
    private Double empDistance;
    /** 订单上车地点到达订单下车地点距离 */
    private Double loadDistance;
    /** 是否可用 */
    private Integer enable;
    /** 备注 */
    private String remark;
    /** 创建时间 */
    private Long createTime;
    /** 更新时间 */
    private Long updateTime;
    /** 预约时间 */
    private Long appointTime;
    /**
     * Read and written only by its accessors and the constructor; getIHandleTime reports
     * handleTime, not this value.
     */
    private Long acceptTime;
    /** 司机接单时间 */
    private Long handleTime;
    /** 司机到达时间 */
    private Long arrivedTime;
    /** 司机拉客(行程开始)时间 */
    private Long startTime;
    /** 司机拉客(行程结束)时间 */
    private Long endTime;
    /** 取消订单时间 */
    private Long cancelTime;
    /** 支付时间 */
    private Long payTime;
    /** 第二次支付时间 */
    private Long secondPayTime;
    /** 小费金额 */
    private Double tipsFee;
    /** 余额支付 */
    private Double balanceFee;
    /** 折扣券费用 */
    private Double discountFee;
    /** 三方支付 */
    private Double thirdPayFee;
    /** 合计金额 */
    private Double totalFee;
    /** 计价金额 */
    private Double actualFee;
    /** 起步费 */
    private Double startingFee;
    /** 超公里 */
    private Double distanceExceedFee;
    /** 超时 */
    private Double timeExceedFee;
    /** 加租费用 */
    private Double extraMileFee;
    /** 夜间费用 */
    private Double nightFee;
    /** 固定费用 */
    private Double fixedFee;
    /** 额外收费 */
    private Double extraFee;
    /** 补贴 */
    private Double supplementFee;
    /** 订单uuid */
    private String uuid;
    /** 订单取消原因 */
    private String reason;
    /** 客人图片 */
    private String customerPid;
    /** 司机图片 */
    private String driverPid;
    /** 客人评价 */
    private Double rating;
    /**
     * This field and the four after it are undocumented Double values; nothing in this class
     * computes or reads them beyond the constructor and accessors.
     */
    private Double loadTime;
    private Double distanceExceed;
    private Double timeExceed;
    private Double starttingDistance;
    private Double starttingTime;
    /** 过路费 */
    private Double bridgeFee;
    /** 停车费 */
    private Double parkingFee;
    /** 其他费用 */
    private Double anyFee;
    /** 不计成本 */
    private Double nonDeductibleCost;
    /** 收货人姓名 */
    private String recvName;
    /** 收货人电话号码 */
    private String recvPhone;
    /**
     * Foreign key to NewOwner. getOwner compares it with owner__resolvedKey to decide whether the
     * cached owner is still valid, and setOwner rewrites it from the owner it is given.
     */
    private Long ownerId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CharteredOrderDao myDao;

    /**
     * Cached result of the last owner lookup; it is only meaningful while owner__resolvedKey
     * equals ownerId.
     */
    private NewOwner owner;
    /**
     * The ownerId value the cached owner was loaded for or set with; transient, so it is not
     * stored as a column.
     */
    private transient Long owner__resolvedKey;


    /**
     * Leaves every field null, including orderStatus and paymentStatus, which getIStatus and
     * getIPaymentStatus unbox; set those before calling the IOrder accessors.
     */
    public CharteredOrder() {
    }

    /**
     * Sets only the key; all other columns, the session and the owner cache stay null.
     */
    public CharteredOrder(Long id) {
        this.id = id;
    }

    /**
     * Assigns every column by position. Many neighbouring parameters share a type (runs of Double
     * fees, Long times, String coordinates), so swapping two still compiles; keep the argument
     * order in step with the field order when adding or removing a column.
     */
    public CharteredOrder(Long id, String orderCode, Long customerId, String customerPhone, String deviceKey, Integer driverId, String driverPhone, Integer carId, String startAddress, String startDetailAddress, String endAddress, Double startLatitude, Double startLongititude, Integer cityId, String cityName, Integer bussId, Integer enterpriseId, String account, Integer orderStatus, Integer orderType, Integer orderMode, Integer orderFrom, Integer paymentStatus, Long paymentModeSecond, Integer paymentMode, Integer isCustomerEvaluate, Integer isDriverEvaluate, String customerLatitude, String customerLongititude, String driverLatitude, String driverLongititude, Double empDistance, Double loadDistance, Integer enable, String remark, Long createTime, Long updateTime, Long appointTime, Long acceptTime, Long handleTime, Long arrivedTime, Long startTime, Long endTime, Long cancelTime, Long payTime, Long secondPayTime, Double tipsFee, Double balanceFee, Double discountFee, Double thirdPayFee, Double totalFee, Double actualFee, Double startingFee, Double distanceExceedFee, Double timeExceedFee, Double extraMileFee, Double nightFee, Double fixedFee, Double extraFee, Double supplementFee, String uuid, String reason, String customerPid, String driverPid, Double rating, Double loadTime, Double distanceExceed, Double timeExceed, Double starttingDistance, Double starttingTime, Double bridgeFee, Double parkingFee, Double anyFee, Double nonDeductibleCost, String recvName, String recvPhone, Long ownerId) {
        this.id = id;
        this.orderCode = orderCode;
        this.customerId = customerId;
        this.customerPhone = customerPhone;
        this.deviceKey = deviceKey;
        this.driverId = driverId;
        this.driverPhone = driverPhone;
        this.carId = carId;
        this.startAddress = startAddress;
        this.startDetailAddress = startDetailAddress;
        this.endAddress = endAddress;
        this.startLatitude = startLatitude;
        this.startLongititude = startLongititude;
        this.cityId = cityId;
        this.cityName = cityName;
        this.bussId = bussId;
        this.enterpriseId = enterpriseId;
        this.account = account;
        this.orderStatus = orderStatus;
        this.orderType = orderType;
        this.orderMode = orderMode;
        this.orderFrom = orderFrom;
        this.paymentStatus = paymentStatus;
        this.paymentModeSecond = paymentModeSecond;
        this.paymentMode = paymentMode;
        this.isCustomerEvaluate = isCustomerEvaluate;
        this.isDriverEvaluate = isDriverEvaluate;
        this.customerLatitude = customerLatitude;
        this.customerLongititude = customerLongititude;
        this.driverLatitude = driverLatitude;
        this.driverLongititude = driverLongititude;
        this.empDistance = empDistance;
        this.loadDistance = loadDistance;
        this.enable = enable;
        this.remark = remark;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.appointTime = appointTime;
        this.acceptTime = acceptTime;
        this.handleTime = handleTime;
        this.arrivedTime = arrivedTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.cancelTime = cancelTime;
        this.payTime = payTime;
        this.secondPayTime = secondPayTime;
        this.tipsFee = tipsFee;
        this.balanceFee = balanceFee;
        this.discountFee = discountFee;
        this.thirdPayFee = thirdPayFee;
        this.totalFee = totalFee;
        this.actualFee = actualFee;
        this.startingFee = startingFee;
        this.distanceExceedFee = distanceExceedFee;
        this.timeExceedFee = timeExceedFee;
        this.extraMileFee = extraMileFee;
        this.nightFee = nightFee;
        this.fixedFee = fixedFee;
        this.extraFee = extraFee;
        this.supplementFee = supplementFee;
        this.uuid = uuid;
        this.reason = reason;
        this.customerPid = customerPid;
        this.driverPid = driverPid;
        this.rating = rating;
        this.loadTime = loadTime;
        this.distanceExceed = distanceExceed;
        this.timeExceed = timeExceed;
        this.starttingDistance = starttingDistance;
        this.starttingTime = starttingTime;
        this.bridgeFee = bridgeFee;
        this.parkingFee = parkingFee;
        this.anyFee = anyFee;
        this.nonDeductibleCost = nonDeductibleCost;
        this.recvName = recvName;
        this.recvPhone = recvPhone;
        // The owner cache is left empty here, so the first getOwner call after this constructor
        // always goes to the DAO.
        this.ownerId = ownerId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // The session is kept for getOwner, which fetches the NewOwnerDao from it.
        this.daoSession = daoSession;
        // Passing null detaches: myDao becomes null and every later __throwIfDetached call raises
        // DaoException.
        myDao = daoSession != null ? daoSession.getCharteredOrderDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** 订单编号 */
    public String getOrderCode() {
        return orderCode;
    }

    /** 订单编号 */
    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    /** 乘客Id */
    public Long getCustomerId() {
        return customerId;
    }

    /** 乘客Id */
    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    /** 乘客手机号 */
    public String getCustomerPhone() {
        return customerPhone;
    }

    /** 乘客手机号 */
    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    /** 设备唯一标示 */
    public String getDeviceKey() {
        return deviceKey;
    }

    /** 设备唯一标示 */
    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    /** 司机id */
    public Integer getDriverId() {
        return driverId;
    }

    /** 司机id */
    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    /** 司机手机号 */
    public String getDriverPhone() {
        return driverPhone;
    }

    /** 司机手机号 */
    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    /** 车辆Id */
    public Integer getCarId() {
        return carId;
    }

    /** 车辆Id */
    public void setCarId(Integer carId) {
        this.carId = carId;
    }

    /** 上车地点 */
    public String getStartAddress() {
        return startAddress;
    }

    /** 上车地点 */
    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    /** 上车地点详细地址 */
    public String getStartDetailAddress() {
        return startDetailAddress;
    }

    /** 上车地点详细地址 */
    public void setStartDetailAddress(String startDetailAddress) {
        this.startDetailAddress = startDetailAddress;
    }

    /** 下车地点 */
    public String getEndAddress() {
        return endAddress;
    }

    /** 下车地点 */
    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    /** 上车地点纬度 */
    public Double getStartLatitude() {
        return startLatitude;
    }

    /** 上车地点纬度 */
    public void setStartLatitude(Double startLatitude) {
        this.startLatitude = startLatitude;
    }

    /** 上车地点经度 */
    public Double getStartLongititude() {
        return startLongititude;
    }

    /** 上车地点经度 */
    public void setStartLongititude(Double startLongititude) {
        this.startLongititude = startLongititude;
    }

    /** 所在城市id */
    public Integer getCityId() {
        return cityId;
    }

    /** 所在城市id */
    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    /** 所在城市名称 */
    public String getCityName() {
        return cityName;
    }

    /** 所在城市名称 */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /** 业务类型 */
    public Integer getBussId() {
        return bussId;
    }

    /** 业务类型 */
    public void setBussId(Integer bussId) {
        this.bussId = bussId;
    }

    /** 调度中心id */
    public Integer getEnterpriseId() {
        return enterpriseId;
    }

    /** 调度中心id */
    public void setEnterpriseId(Integer enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    /** 系统账户id */
    public String getAccount() {
        return account;
    }

    /** 系统账户id */
    public void setAccount(String account) {
        this.account = account;
    }

    /** 订单状态 */
    public Integer getOrderStatus() {
        return orderStatus;
    }

    /** 订单状态 */
    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    /** 订单类型 */
    public Integer getOrderType() {
        return orderType;
    }

    /** 订单类型 */
    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    /** 订单调度方式 */
    public Integer getOrderMode() {
        return orderMode;
    }

    /** 订单调度方式 */
    public void setOrderMode(Integer orderMode) {
        this.orderMode = orderMode;
    }

    /** 订单来源 */
    public Integer getOrderFrom() {
        return orderFrom;
    }

    /** 订单来源 */
    public void setOrderFrom(Integer orderFrom) {
        this.orderFrom = orderFrom;
    }

    /** 支付状态 */
    public Integer getPaymentStatus() {
        return paymentStatus;
    }

    /** 支付状态 */
    public void setPaymentStatus(Integer paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    /** 第二支付方式 */
    public Long getPaymentModeSecond() {
        return paymentModeSecond;
    }

    /** 第二支付方式 */
    public void setPaymentModeSecond(Long paymentModeSecond) {
        this.paymentModeSecond = paymentModeSecond;
    }

    /** 支付方式 */
    public Integer getPaymentMode() {
        return paymentMode;
    }

    /** 支付方式 */
    public void setPaymentMode(Integer paymentMode) {
        this.paymentMode = paymentMode;
    }

    /** 客人是否评价 */
    public Integer getIsCustomerEvaluate() {
        return isCustomerEvaluate;
    }

    /** 客人是否评价 */
    public void setIsCustomerEvaluate(Integer isCustomerEvaluate) {
        this.isCustomerEvaluate = isCustomerEvaluate;
    }

    /** 司机是否评价 */
    public Integer getIsDriverEvaluate() {
        return isDriverEvaluate;
    }

    /** 司机是否评价 */
    public void setIsDriverEvaluate(Integer isDriverEvaluate) {
        this.isDriverEvaluate = isDriverEvaluate;
    }

    /** 客人下单纬度 */
    public String getCustomerLatitude() {
        return customerLatitude;
    }

    /** 客人下单纬度 */
    public void setCustomerLatitude(String customerLatitude) {
        this.customerLatitude = customerLatitude;
    }

    public String getCustomerLongititude() {
        return customerLongititude;
    }

    public void setCustomerLongititude(String customerLongititude) {
        this.customerLongititude = customerLongititude;
    }

    /** 司机应单位置纬度 */
    public String getDriverLatitude() {
        return driverLatitude;
    }

    /** 司机应单位置纬度 */
    public void setDriverLatitude(String driverLatitude) {
        this.driverLatitude = driverLatitude;
    }

    public String getDriverLongititude() {
        return driverLongititude;
    }

    public void setDriverLongititude(String driverLongititude) {
        this.driverLongititude = driverLongititude;
    }

    public Double getEmpDistance() {
        return empDistance;
    }

    public void setEmpDistance(Double empDistance) {
        this.empDistance = empDistance;
    }

    /** 订单上车地点到达订单下车地点距离 */
    public Double getLoadDistance() {
        return loadDistance;
    }

    /** 订单上车地点到达订单下车地点距离 */
    public void setLoadDistance(Double loadDistance) {
        this.loadDistance = loadDistance;
    }

    /** 是否可用 */
    public Integer getEnable() {
        return enable;
    }

    /** 是否可用 */
    public void setEnable(Integer enable) {
        this.enable = enable;
    }

    /** 备注 */
    public String getRemark() {
        return remark;
    }

    /** 备注 */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** 创建时间 */
    public Long getCreateTime() {
        return createTime;
    }

    /** 创建时间 */
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /** 更新时间 */
    public Long getUpdateTime() {
        return updateTime;
    }

    /** 更新时间 */
    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    /** 预约时间 */
    public Long getAppointTime() {
        return appointTime;
    }

    /** 预约时间 */
    public void setAppointTime(Long appointTime) {
        this.appointTime = appointTime;
    }

    public Long getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(Long acceptTime) {
        this.acceptTime = acceptTime;
    }

    /** 司机接单时间 */
    public Long getHandleTime() {
        return handleTime;
    }

    /** 司机接单时间 */
    public void setHandleTime(Long handleTime) {
        this.handleTime = handleTime;
    }

    /** 司机到达时间 */
    public Long getArrivedTime() {
        return arrivedTime;
    }

    /** 司机到达时间 */
    public void setArrivedTime(Long arrivedTime) {
        this.arrivedTime = arrivedTime;
    }

    /** 司机拉客(行程开始)时间 */
    public Long getStartTime() {
        return startTime;
    }

    /** 司机拉客(行程开始)时间 */
    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    /** 司机拉客(行程结束)时间 */
    public Long getEndTime() {
        return endTime;
    }

    /** 司机拉客(行程结束)时间 */
    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    /** 取消订单时间 */
    public Long getCancelTime() {
        return cancelTime;
    }

    /** 取消订单时间 */
    public void setCancelTime(Long cancelTime) {
        this.cancelTime = cancelTime;
    }

    /** 支付时间 */
    public Long getPayTime() {
        return payTime;
    }

    /** 支付时间 */
    public void setPayTime(Long payTime) {
        this.payTime = payTime;
    }

    /** 第二次支付时间 */
    public Long getSecondPayTime() {
        return secondPayTime;
    }

    /** 第二次支付时间 */
    public void setSecondPayTime(Long secondPayTime) {
        this.secondPayTime = secondPayTime;
    }

    /** 小费金额 */
    public Double getTipsFee() {
        return tipsFee;
    }

    /** 小费金额 */
    public void setTipsFee(Double tipsFee) {
        this.tipsFee = tipsFee;
    }

    /** 余额支付 */
    public Double getBalanceFee() {
        return balanceFee;
    }

    /** 余额支付 */
    public void setBalanceFee(Double balanceFee) {
        this.balanceFee = balanceFee;
    }

    /** 折扣券费用 */
    public Double getDiscountFee() {
        return discountFee;
    }

    /** 折扣券费用 */
    public void setDiscountFee(Double discountFee) {
        this.discountFee = discountFee;
    }

    /** 三方支付 */
    public Double getThirdPayFee() {
        return thirdPayFee;
    }

    /** 三方支付 */
    public void setThirdPayFee(Double thirdPayFee) {
        this.thirdPayFee = thirdPayFee;
    }

    /** 合计金额 */
    public Double getTotalFee() {
        return totalFee;
    }

    /** 合计金额 */
    public void setTotalFee(Double totalFee) {
        this.totalFee = totalFee;
    }

    /** 计价金额 */
    public Double getActualFee() {
        return actualFee;
    }

    /** 计价金额 */
    public void setActualFee(Double actualFee) {
        this.actualFee = actualFee;
    }

    /** 起步费 */
    public Double getStartingFee() {
        return startingFee;
    }

    /** 起步费 */
    public void setStartingFee(Double startingFee) {
        this.startingFee = startingFee;
    }

    /** 超公里 */
    public Double getDistanceExceedFee() {
        return distanceExceedFee;
    }

    /** 超公里 */
    public void setDistanceExceedFee(Double distanceExceedFee) {
        this.distanceExceedFee = distanceExceedFee;
    }

    /** 超时 */
    public Double getTimeExceedFee() {
        return timeExceedFee;
    }

    /** 超时 */
    public void setTimeExceedFee(Double timeExceedFee) {
        this.timeExceedFee = timeExceedFee;
    }

    /** 加租费用 */
    public Double getExtraMileFee() {
        return extraMileFee;
    }

    /** 加租费用 */
    public void setExtraMileFee(Double extraMileFee) {
        this.extraMileFee = extraMileFee;
    }

    /** 夜间费用 */
    public Double getNightFee() {
        return nightFee;
    }

    /** 夜间费用 */
    public void setNightFee(Double nightFee) {
        this.nightFee = nightFee;
    }

    /** 固定费用 */
    public Double getFixedFee() {
        return fixedFee;
    }

    /** 固定费用 */
    public void setFixedFee(Double fixedFee) {
        this.fixedFee = fixedFee;
    }

    /** 额外收费 */
    public Double getExtraFee() {
        return extraFee;
    }

    /** 额外收费 */
    public void setExtraFee(Double extraFee) {
        this.extraFee = extraFee;
    }

    /** 补贴 */
    public Double getSupplementFee() {
        return supplementFee;
    }

    /** 补贴 */
    public void setSupplementFee(Double supplementFee) {
        this.supplementFee = supplementFee;
    }

    /** 订单uuid */
    public String getUuid() {
        return uuid;
    }

    /** 订单uuid */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /** 订单取消原因 */
    public String getReason() {
        return reason;
    }

    /** 订单取消原因 */
    public void setReason(String reason) {
        this.reason = reason;
    }

    /** 客人图片 */
    public String getCustomerPid() {
        return customerPid;
    }

    /** 客人图片 */
    public void setCustomerPid(String customerPid) {
        this.customerPid = customerPid;
    }

    /** 司机图片 */
    public String getDriverPid() {
        return driverPid;
    }

    /** 司机图片 */
    public void setDriverPid(String driverPid) {
        this.driverPid = driverPid;
    }

    /** 客人评价 */
    public Double getRating() {
        return rating;
    }

    /** 客人评价 */
    public void setRating(Double rating) {
        this.rating = rating;
    }

    public Double getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(Double loadTime) {
        this.loadTime = loadTime;
    }

    public Double getDistanceExceed() {
        return distanceExceed;
    }

    public void setDistanceExceed(Double distanceExceed) {
        this.distanceExceed = distanceExceed;
    }

    public Double getTimeExceed() {
        return timeExceed;
    }

    public void setTimeExceed(Double timeExceed) {
        this.timeExceed = timeExceed;
    }

    public Double getStarttingDistance() {
        return starttingDistance;
    }

    public void setStarttingDistance(Double starttingDistance) {
        this.starttingDistance = starttingDistance;
    }

    public Double getStarttingTime() {
        return starttingTime;
    }

    public void setStarttingTime(Double starttingTime) {
        this.starttingTime = starttingTime;
    }

    /** 过路费 */
    public Double getBridgeFee() {
        return bridgeFee;
    }

    /** 过路费 */
    public void setBridgeFee(Double bridgeFee) {
        this.bridgeFee = bridgeFee;
    }

    /** 停车费 */
    public Double getParkingFee() {
        return parkingFee;
    }

    /** 停车费 */
    public void setParkingFee(Double parkingFee) {
        this.parkingFee = parkingFee;
    }

    /** 其他费用 */
    public Double getAnyFee() {
        return anyFee;
    }

    /** 其他费用 */
    public void setAnyFee(Double anyFee) {
        this.anyFee = anyFee;
    }

    /** 不计成本 */
    public Double getNonDeductibleCost() {
        return nonDeductibleCost;
    }

    /** 不计成本 */
    public void setNonDeductibleCost(Double nonDeductibleCost) {
        this.nonDeductibleCost = nonDeductibleCost;
    }

    /** 收货人姓名 */
    public String getRecvName() {
        return recvName;
    }

    /** 收货人姓名 */
    public void setRecvName(String recvName) {
        this.recvName = recvName;
    }

    /** 收货人电话号码 */
    public String getRecvPhone() {
        return recvPhone;
    }

    /** 收货人电话号码 */
    public void setRecvPhone(String recvPhone) {
        this.recvPhone = recvPhone;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    /** To-one relationship, resolved on first access. */
    public NewOwner getOwner() {
        // Read once into a local so the comparison and the load below use the same key, even if
        // setOwnerId runs in between.
        Long __key = this.ownerId;
        // Cached owner is reused only when the resolved key equals the current ownerId. Example:
        // owner loaded for ownerId 7 gives a resolved key of 7, and repeat calls return the cached
        // owner; after setOwnerId(9), 9 differs from 7, so the owner is reloaded. A null resolved
        // key always takes this branch, so each call hits the DAO again.
        if (owner__resolvedKey == null || !owner__resolvedKey.equals(__key)) {
            // Lookup needs the session; a detached entity throws DaoException here, which
            // getIOwner catches and getIOwnerChatId does not.
            __throwIfDetached();
            // Goes through daoSession while the detach check looks at myDao; __setDaoSession sets
            // both together, so the check covers this line.
            NewOwnerDao targetDao = daoSession.getNewOwnerDao();
            // The load runs outside the lock, so two threads can both load; whichever writes last
            // leaves its result in the cache.
            NewOwner ownerNew = targetDao.load(__key);
            // Owner and resolved key are written together under the object's lock, so setOwner,
            // which takes the same lock, never sees one updated without the other.
            synchronized (this) {
                owner = ownerNew;
            	owner__resolvedKey = __key;
            }
        }
        return owner;
    }

    /**
     * Setting the object also rewrites ownerId and the resolved key, so the three stay consistent
     * without a DAO call.
     */
    public void setOwner(NewOwner owner) {
        synchronized (this) {
            this.owner = owner;
            // An owner whose getId() is null, and a null owner, both leave ownerId null.
            ownerId = owner == null ? null : owner.getId();
            // Marking the key resolved lets the next getOwner return this exact object. For a null
            // owner the resolved key is null, so the next getOwner still queries the DAO.
            owner__resolvedKey = ownerId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Fails with DaoException before myDao is used when the entity is detached.
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Writes the current field values back through the attached DAO; detached entities throw
        // first.
        __throwIfDetached();
        myDao.update(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Reloads this object's fields from storage through the attached DAO; detached entities
        // throw first.
        __throwIfDetached();
        myDao.refresh(this);
    }

    /**
     * Shared guard for the persistence calls and the owner lookup; attachment is judged only by
     * myDao being non-null.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }



    @Override
    public long getIOrderId() {
        // Unsaved orders with a null id report -1 instead of failing on unboxing.
        return id != null ? id : -1;
    }

    @Override
    public String getIStartAddress() {
        // TextUtils.isEmpty is true for both null and "", so callers always get a non-null string.
        if (!TextUtils.isEmpty(startAddress)) return startAddress;
        return "";
    }

    @Override
    public String getIStartAddressDetail() {
        // Same null-to-empty rule as the start address.
        if (!TextUtils.isEmpty(startDetailAddress)) return startDetailAddress;
        return "";
    }

    @Override
    public double getIStartLatitude() {
        // A missing latitude is reported as -1; note that getIStartLatLng treats 0, not -1, as
        // missing.
        return startLatitude == null ? -1 : startLatitude;
    }

    @Override
    public double getIStartLongitude() {
        // Missing longitude also becomes -1.
        return startLongititude == null ? -1 : startLongititude;
    }

    @Override
    public boolean hasDestAddress() {
        // Reports no destination even though getIDestAddress below can return a non-empty
        // endAddress.
        return false;
    }

    @Override
    public String getIDestAddress() {
        // endAddress is passed through, with null turned into an empty string.
        if (!TextUtils.isEmpty(endAddress)) return endAddress;
        return "";
    }

    @Override
    public String getIDestAddressDetail() {
        // No destination detail is kept for this order type, so it is always empty.
        return "";
    }

    @Override
    public double getIDestLatitude() {
        // Fixed -1; the order has no destination coordinates.
        return -1;
    }

    @Override
    public double getIDestLongitude() {
        // Fixed -1, matching getIDestLatitude.
        return -1;
    }

    @Override
    public int getIStatus() {
        // Auto-unboxing: a null orderStatus throws NullPointerException here, so it must be set
        // first.
        return orderStatus;
    }

    @Override
    public int getIOrderType() {
        // Delegates to the shared helper with this order; the result depends on what that helper
        // reads from the IOrder methods.
        return OrderUtils.getIOrderType(this);
    }

    @Override
    public long getIHandleTime() {
        // A missing handle time is reported as 0 rather than -1, unlike the id and coordinates.
        return handleTime != null ? handleTime : 0;
    }

    @Override
    public int getIOrderAppointType() {
        // Fixed value for every chartered order, independent of appointTime or any other field.
        return 5;
    }

    @Override
    public int getIPaymentStatus() {
        // Auto-unboxing: paymentStatus must be non-null or this throws NullPointerException.
        return paymentStatus;
    }

    @Override
    public double getIPayable() {
        // Fixed 0; none of the fee fields are used to compute a payable amount here.
        return 0;
    }

    @Override
    public NewOwner getIOwner() {
        // Starts null so that a failed lookup returns null.
        NewOwner owner = null;
        try {
            // A detached entity makes getOwner throw DaoException, which is printed and turned
            // into a null result.
            owner = getOwner();
        } catch (DaoException e) {
            e.printStackTrace();
        }
        return owner;
    }

    @Override
    public String getIOwnerPhone() {
        // Answers with the order's own customerPhone; the NewOwner record is not consulted.
        return customerPhone;
    }

    @Override
    public String getIOwnerChatId() {
        // Calls getOwner directly, so a detached entity propagates DaoException, and a lookup that
        // yields no owner fails with NullPointerException on getChatId.
        return getOwner().getChatId();
    }

    @Override
    public LatLng getIStartLatLng() {
        // Zero is treated as missing along with null. Example: startLatitude 31.2 with
        // startLongititude 0.0 returns null; both non-zero values build a LatLng.
        if (startLatitude != null && startLatitude != 0 && startLongititude != null && startLongititude != 0) {
            return new LatLng(startLatitude, startLongititude);
        } else {
            return null;
        }
    }

    @Override
    public LatLng getIDestLatLng() {
        // No destination point is ever reported, consistent with hasDestAddress returning false.
        return null;
    }

}
