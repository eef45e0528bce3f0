package cn.veldevex.menusetting.driver.model;

/**
 * 推荐奖励活动及其分享内容
 */
public class RecommandAward {
    private long id; //活动编号
    private String activityUrl; //活动图片
    private String activityRule; //活动规则页面
    private String shareTitle;
    private String shareDesc;
    private String shareThumbnail;
    private String shareUrl;

    public long getId() {
        return id;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public String getActivityRule() {
        return activityRule;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareThumbnail() {
        return shareThumbnail;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
