package cn.veldevex.app.driver.greendao;

/**
 * 途经站点（起点与目的地、收货人）。status 为 1 表示已到达。
 */
public class NewStation {

    private Long id;
    private String startAddress;
    private Double startLatitude;
    private Double startLongtitude;
    private String destAddress;
    private Double destLatitude;
    private Double destLongtitude;
    private Integer status;
    private String recvName;
    private String recvPhone;

    public NewStation() {
    }

    public NewStation(Long id) {
        this.id = id;
    }

    public NewStation(Long id, String startAddress, Double startLatitude, Double startLongtitude, String destAddress, Double destLatitude, Double destLongtitude, Integer status, String recvName, String recvPhone) {
        this.id = id;
        this.startAddress = startAddress;
        this.startLatitude = startLatitude;
        this.startLongtitude = startLongtitude;
        this.destAddress = destAddress;
        this.destLatitude = destLatitude;
        this.destLongtitude = destLongtitude;
        this.status = status;
        this.recvName = recvName;
        this.recvPhone = recvPhone;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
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

}
