package cn.ixmebex.moblielibrary.config;

/**
 * 测试用的提交数据(json 对象), 为空时不提交
 */
public class MobileTestConfig {
    public static String postData = null;
}
