package cn.veldevex.app.aes;

import cn.veldevex.app.aes.config.DriverConfig;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

import okio.ByteString;

/**
 * 接口报文的加解密：明文（JSON）经 AES/CBC/PKCS5Padding 加密后以 Base64 文本传输。
 */
public class AESUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encrypt(String plain) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, DriverConfig.getSecretKey(), DriverConfig.getIv());
            return ByteString.of(cipher.doFinal(plain.getBytes(UTF8))).base64();
        } catch (GeneralSecurityException e) {
            throw new IOException("加密失败", e);
        }
    }

    public static String decrypt(String encrypted) throws IOException {
        ByteString bytes = ByteString.decodeBase64(encrypted.trim());
        if (bytes == null) {
            throw new IOException("密文格式错误");
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, DriverConfig.getSecretKey(), DriverConfig.getIv());
            return new String(cipher.doFinal(bytes.toByteArray()), UTF8);
        } catch (GeneralSecurityException e) {
            throw new IOException("解密失败", e);
        }
    }
}
