package cn.veldevex.app.driver.model;

/**
 * 活动公告
 */
public class NoticeArticle {
    private long id;
    private String title;
    private String remark;
    private long createdAt;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
