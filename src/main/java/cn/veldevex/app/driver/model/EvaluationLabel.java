package cn.veldevex.app.driver.model;

/**
 * 评价标签
 */
public class EvaluationLabel {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
