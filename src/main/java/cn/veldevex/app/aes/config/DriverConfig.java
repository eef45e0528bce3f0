package cn.veldevex.app.aes.config;

import java.nio.charset.Charset;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口加密的密钥配置：请求体与响应体都用 AES/CBC/PKCS5Padding 加密，密钥和向量各 16 字节。
 */
public class DriverConfig {
    private static final String KEY = "vdx#drv@2019Kp7Q";
    private static final String IV = "Qk3m9Tz1pL8wR2bN";

    private static SecretKeySpec secretKey;
    private static IvParameterSpec ivSpec;

    /**
     * 由密钥串生成加解密用的密钥与向量，重复调用无副作用。
     */
    public static synchronized void init() {
        if (secretKey == null) {
            Charset utf8 = Charset.forName("UTF-8");
            secretKey = new SecretKeySpec(KEY.getBytes(utf8), "AES");
            ivSpec = new IvParameterSpec(IV.getBytes(utf8));
        }
    }

    public static SecretKeySpec getSecretKey() {
        init();
        return secretKey;
    }

    public static IvParameterSpec getIv() {
        init();
        return ivSpec;
    }
}
