package cn.veldevex.app.driver.greendao;

public class LocationPoint {

    private Long id;

    public LocationPoint() {
    }

    public LocationPoint(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
