package cn.veldevex.app.driver.intercity.model;

/**
 * 下拉筛选菜单的一项
 */
public class DropMenu {
    private String menu;
    private boolean check;

    public DropMenu(String menu, boolean check) {
        this.menu = menu;
        this.check = check;
    }

    public String getMenu() {
        return menu;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
