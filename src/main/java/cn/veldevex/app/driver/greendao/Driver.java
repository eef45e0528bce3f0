/*
 * Holds one driver's profile, vehicle and work-state values as a plain mutable record, used as the
 * entity type that DaoSession registers with DriverDao. Apart from isWork, every method just
 * stores or returns a field with no checks or conversion. Most fields are nullable wrapper or
 * String types. faceSignIn, workingDetect and exclusionSwitch are primitive ints that start at 0
 * and can never be null.
 */
package cn.veldevex.app.driver.greendao;

public class Driver {

    /**
     * id is a Long, so it is null until set; the no-arg constructor leaves it null and
     * Driver(Long) sets only this field.
     */
    private Long id;
    private String name;
    private String identify_card_number;
    private String phone;
    private String email;
    private String password;
    private String portrait;
    private String address;
    private String carNum;
    private String driverNum;
    private String licenseNum;
    private String carType;
    /**
     * status is text while workStatus is a number, and the two are independent; isWork reads only
     * workStatus.
     */
    private String status;
    /**
     * createTime and updateTime are kept as strings, so nothing here parses or orders them, and
     * comparing two of them compares text.
     */
    private String createTime;
    private String updateTime;
    private String city;
    private String recommendBy;
    /**
     * Like the other Integer fields, tokenValidity may be null, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer tokenValidity;
    private Integer type;
    private Integer workStatus;
    /**
     * balance is stored as a String, so any arithmetic needs the caller to parse it, which fails
     * on null or non-numeric text.
     */
    private String balance;
    private Integer businessId;
    private Integer driverType;
    private String carDescription;
    /**
     * rating is a nullable Float, and unboxing a null rating throws NullPointerException.
     */
    private Float rating;
    private Integer remark;
    private Integer level;
    private Integer agreement;
    private String sign;
    private String chatId;
    private Integer gender;
    private Integer listenMode;
    /**
     * These three are primitives, so an unset value reads as 0 rather than null, unlike the
     * Integer fields above.
     */
    private int faceSignIn;
    private int workingDetect;
    private int exclusionSwitch;
    private String exclusionPackage;
    private String workNum;
    private Long carId;

    /**
     * Leaves every reference field null and the three int fields at 0; isWork() on such an object
     * returns false.
     */
    public Driver() {
    }

    /**
     * Sets only id, leaving every other field as the no-arg constructor would.
     */
    public Driver(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned positionally, and many neighbours share a type, such as the long run
     * of String parameters. Swapping two of them still compiles and silently stores values in the
     * wrong fields, so the argument order must match the assignments below exactly.
     */
    public Driver(Long id, String name, String identify_card_number,
                  String phone, String email, String password, String portrait,
                  String address, String carNum, String driverNum,
                  String licenseNum, String carType, String status,
                  String createTime, String updateTime, String city,
                  String recommendBy, Integer tokenValidity, Integer type,
                  Integer workStatus, String balance, Integer businessId,
                  Integer driverType, String carDescription, Float rating,
                  Integer remark, Integer level, Integer agreement, String sign,
                  String chatId, Integer gender, Integer listenMode,
                  int faceSignIn, int workingDetect, int exclusionSwitch,
                  String exclusionPackage, String workNum, Long carId) {
        this.id = id;
        this.name = name;
        this.identify_card_number = identify_card_number;
        this.phone = phone;
        this.email = email;
        this.password = password;
        this.portrait = portrait;
        this.address = address;
        this.carNum = carNum;
        this.driverNum = driverNum;
        this.licenseNum = licenseNum;
        this.carType = carType;
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.city = city;
        this.recommendBy = recommendBy;
        this.tokenValidity = tokenValidity;
        this.type = type;
        this.workStatus = workStatus;
        this.balance = balance;
        this.businessId = businessId;
        this.driverType = driverType;
        this.carDescription = carDescription;
        this.rating = rating;
        this.remark = remark;
        this.level = level;
        this.agreement = agreement;
        this.sign = sign;
        this.chatId = chatId;
        this.gender = gender;
        this.listenMode = listenMode;
        this.faceSignIn = faceSignIn;
        this.workingDetect = workingDetect;
        this.exclusionSwitch = exclusionSwitch;
        this.exclusionPackage = exclusionPackage;
        this.workNum = workNum;
        this.carId = carId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentify_card_number() {
        return identify_card_number;
    }

    public void setIdentify_card_number(String identify_card_number) {
        this.identify_card_number = identify_card_number;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getDriverNum() {
        return driverNum;
    }

    public void setDriverNum(String driverNum) {
        this.driverNum = driverNum;
    }

    public String getLicenseNum() {
        return licenseNum;
    }

    public void setLicenseNum(String licenseNum) {
        this.licenseNum = licenseNum;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRecommendBy() {
        return recommendBy;
    }

    public void setRecommendBy(String recommendBy) {
        this.recommendBy = recommendBy;
    }

    public Integer getTokenValidity() {
        return tokenValidity;
    }

    public void setTokenValidity(Integer tokenValidity) {
        this.tokenValidity = tokenValidity;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Returns the raw value, which may be null; isWork gives a null-safe boolean view but also
     * rewrites null to 0.
     */
    public Integer getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(Integer workStatus) {
        this.workStatus = workStatus;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public Integer getBusinessId() {
        return businessId;
    }

    public void setBusinessId(Integer businessId) {
        this.businessId = businessId;
    }

    public Integer getDriverType() {
        return driverType;
    }

    public void setDriverType(Integer driverType) {
        this.driverType = driverType;
    }

    public String getCarDescription() {
        return carDescription;
    }

    public void setCarDescription(String carDescription) {
        this.carDescription = carDescription;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public Integer getRemark() {
        return remark;
    }

    public void setRemark(Integer remark) {
        this.remark = remark;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getAgreement() {
        return agreement;
    }

    public void setAgreement(Integer agreement) {
        this.agreement = agreement;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getListenMode() {
        return listenMode;
    }

    public void setListenMode(Integer listenMode) {
        this.listenMode = listenMode;
    }

    /**
     * Returns 0 when never set, since the field is a primitive.
     */
    public int getFaceSignIn() {
        return faceSignIn;
    }

    public void setFaceSignIn(int faceSignIn) {
        this.faceSignIn = faceSignIn;
    }

    public int getWorkingDetect() {
        return workingDetect;
    }

    public void setWorkingDetect(int workingDetect) {
        this.workingDetect = workingDetect;
    }

    public int getExclusionSwitch() {
        return exclusionSwitch;
    }

    public void setExclusionSwitch(int exclusionSwitch) {
        this.exclusionSwitch = exclusionSwitch;
    }

    public String getExclusionPackage() {
        return exclusionPackage;
    }

    public void setExclusionPackage(String exclusionPackage) {
        this.exclusionPackage = exclusionPackage;
    }

    public String getWorkNum() {
        return workNum;
    }

    public void setWorkNum(String workNum) {
        this.workNum = workNum;
    }

    public Long getCarId() {
        return carId;
    }

    public void setCarId(Long carId) {
        this.carId = carId;
    }

    /**
     * Returns true only when workStatus equals 1; null and every other value give false. Calling
     * it also replaces a null workStatus with 0. For example, after new Driver().isWork(),
     * getWorkStatus() returns 0 instead of null.
     */
    public boolean isWork() {
        if (null == workStatus) {
            // Storing 0 here keeps the unboxing in the comparison below from throwing
            // NullPointerException on a null workStatus.
            workStatus = 0;
        }
        // The Integer is unboxed and compared with 1, so values such as 0, 2 or -1 all count as
        // not working.
        return 1 == workStatus;
    }
}
