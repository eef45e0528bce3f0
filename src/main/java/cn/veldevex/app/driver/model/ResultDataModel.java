package cn.veldevex.app.driver.model;

/**
 * 点验结果（result 为 0 表示成功）
 */
public class ResultDataModel {
    private int result;
    private String data;
    private String token;

    public int getResult() {
        return result;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getToken() {
        return token;
    }
}
