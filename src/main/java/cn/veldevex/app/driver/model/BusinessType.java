package cn.veldevex.app.driver.model;

/**
 * 业务类型（服务端 businessList 数组元素）
 */
public class BusinessType {
}
