package cn.veldevex.menusetting.driver.model;

/**
 * 子业务类型, parentBussId 为所属的司机业务类型
 */
public class SubBusinessType {
    private long parentBussId;

    public long getParentBussId() {
        return parentBussId;
    }
}
