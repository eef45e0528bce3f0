package cn.veldevex.app.driver.commonlib.model;

/**
 * 公告（推送内容和公告列表）
 */
public class Announcement {
    private long time;
    private String title;
    private String msg;
    private int status; // 0:未读

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }
}
