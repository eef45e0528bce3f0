package cn.ixmebex.moblielibrary.telephony;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 参数编码为 application/x-www-form-urlencoded
 */
public class FormEncoder {

    /**
     * 按 map 的顺序编码, 值为 null 的参数跳过
     */
    public static String encode(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), Config.getCharset()));
                sb.append('=');
                sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), Config.getCharset()));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * 按参数名排序后编码
     */
    public static String encodeSorted(Map<String, Object> params) {
        if (params == null) {
            return "";
        }
        return encode(new TreeMap<>(params));
    }
}
