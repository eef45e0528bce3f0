package cn.veldevex.app.driver.greendao;

public class LocationTest {

    private Long id;

    public LocationTest() {
    }

    public LocationTest(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
