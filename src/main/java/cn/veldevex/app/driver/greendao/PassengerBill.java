package cn.veldevex.app.driver.greendao;

public class PassengerBill {

    private Long id;

    public PassengerBill() {
    }

    public PassengerBill(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
