package cn.veldevex.app.driver.greendao;

import java.io.Serializable;

/**
 * 乘客（订单的 owner / customer），随订单序列化传递。
 */
public class NewOwner implements Serializable {

    private Long id;
    private String name;
    private String portrait;
    private Float rating;
    private Integer gender;
    private String chatId;

    public NewOwner() {
    }

    public NewOwner(Long id) {
        this.id = id;
    }

    public NewOwner(Long id, String name, String portrait, Float rating, Integer gender, String chatId) {
        this.id = id;
        this.name = name;
        this.portrait = portrait;
        this.rating = rating;
        this.gender = gender;
        this.chatId = chatId;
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

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    /**
     * 性别，未知时为 0
     */
    public int getIGender() {
        return gender == null ? 0 : gender;
    }

}
