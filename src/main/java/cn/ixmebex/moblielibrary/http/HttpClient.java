package cn.ixmebex.moblielibrary.http;

import android.content.Context;
import android.net.Network;

import cn.mobile.connect.check.ConnectivityCallback;
import cn.mobile.connect.check.ConnectivityChecker;
import cn.ixmebex.moblielibrary.telephony.Config;
import cn.ixmebex.moblielibrary.telephony.FormEncoder;
import cn.ixmebex.moblielibrary.telephony.ResponseFormatter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * 发送请求
 */
public class HttpClient {

    /**
     * These fields belong to the shared instance. requestWithCheck passes its outcome back through
     * them from the callback.
     */
    private static HttpClient instance = null;
    private boolean success = false;
    String result = null;

    private HttpClient() {

    }

    /**
     * Created lazily on the first call.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            if (instance == null) {
                instance = new HttpClient();
            }
        }
        return instance;
    }

    /**
     * @param context          上下文
     * @param url              地址
     * @param packageName      类型
     * @param currentNetwork   网络
     * @return 结果
     */
    public String request(final Context context, final String url, final String packageName,
                          Network currentNetwork) {
        // Each call installs a new process-wide cookie store. Cookies from earlier calls are not
        // sent, and redirects followed from here share the new store.
        CookieManager cookies = new CookieManager();
        CookieHandler.setDefault(cookies);
        if (isHttps(url)) {
            return requestSecure(context, url, packageName, currentNetwork);
        }
        return requestPlain(context, url, packageName, currentNetwork);
    }

    /**
     * 是否https请求
     *
     * @param url 地址
     * @return true 是
     */
    private boolean isHttps(String url) {
        return url.startsWith("https");
    }

    /**
     * 是否特殊请求类型
     *
     * @param packageName 类型
     * @return true: 是
     */
    private boolean isSpecialType(String packageName) {
        // packageName must not be null.
        return packageName.equals(Config.getSpecialType());
    }

    /**
     * 普通请求方式
     *
     * @param context        上下文
     * @param url            地址
     * @param packageName    类型
     * @param currentNetwork 网络
     * @return 结果
     */
    private String requestPlain(final Context context, final String url, final String packageName,
                                Network currentNetwork) {
        URL httpAddress;
        HttpURLConnection connection = null;
        TreeMap<String, Object> mParamsMap = new TreeMap<>();
        String resultData = null;
        try {
            httpAddress = new URL(url);
            // 特殊类型不使用 Network.openConnection
            if (isSpecialType(packageName)) {
                // The special type uses the default route and runs a connectivity check first.
                // Other types bind the connection to currentNetwork.
                connection = (HttpURLConnection) httpAddress.openConnection();
                configureConnection(connection);
                resultData = requestWithCheck(context, connection, mParamsMap, url, packageName,
                        currentNetwork);
            } else if (currentNetwork != null) {
                connection = (HttpURLConnection) currentNetwork.openConnection(httpAddress);
                configureConnection(connection);
                resultData = executeRequest(context, connection, mParamsMap, url, packageName,
                        currentNetwork);
            } else {
                // 未获取到网络
                resultData = ResponseFormatter.getInstance()
                        .buildResult(Config.getAccessKey(), Config.getFailureCode(), null, null, null,
                                null, null);
                // With no network, no connection is made. The failure result is wrapped with the
                // access key, the same way as after a failed check.
                resultData = ResponseFormatter.getInstance()
                        .format(Config.getAccessKey(), resultData);
            }

        } catch (Throwable t) {
            // Checked exceptions propagate unchanged even though the method declares none.
            throw sneakyThrow(t);
        }
        return resultData;
    }

    /**
     * https请求方式
     *
     * @param context        上下文
     * @param url            地址
     * @param packageName    类型
     * @param currentNetwork 网络
     * @return 结果
     */
    private String requestSecure(final Context context, final String url, final String packageName,
                                 Network currentNetwork) {
        URL httpAddress;
        HttpsURLConnection connection = null;
        TreeMap<String, Object> mParamsMap = new TreeMap<>();
        String resultData = null;
        try {
            // Runs before the connection is opened, so the connection picks up the new default
            // socket factory. This also affects every later HttpsURLConnection in the process.
            initSslContext();
            httpAddress = new URL(url);
            // 特殊类型不使用 Network.openConnection
            if (isSpecialType(packageName)) {
                connection = (HttpsURLConnection) httpAddress.openConnection();
                configureConnection(connection);
                resultData = requestWithCheck(context, connection, mParamsMap, url, packageName,
                        currentNetwork);
            } else if (currentNetwork != null) {
                connection = (HttpsURLConnection) currentNetwork.openConnection(httpAddress);
                configureConnection(connection);
                resultData = executeRequest(context, (HttpURLConnection) connection, mParamsMap,
                        url, packageName, currentNetwork);
            } else {
                resultData = ResponseFormatter.getInstance()
                        .buildResult(Config.getAccessKey(), Config.getFailureCode(), null, null, null,
                                null, null);
                resultData = ResponseFormatter.getInstance()
                        .format(Config.getAccessKey(), resultData);
            }

        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        return resultData;
    }

    /**
     * 配置连接
     *
     * @param connection 属性
     */
    private void configureConnection(HttpURLConnection connection) {
        try {
            connection.setConnectTimeout(Config.getTimeout());
            connection.setReadTimeout(Config.getTimeout());
            // Redirects are not followed automatically, so executeRequest can route 301 and 302
            // itself. Output is enabled because every request writes a body.
            connection.setInstanceFollowRedirects(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod(Config.getMethod());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 请求检查网络
     *
     * @param context        上下文
     * @param connection     连接
     * @param mParamsMap     参数
     * @param url            地址
     * @param packageName    类型
     * @param currentNetwork 请求网络
     * @return 结果
     */
    private String requestWithCheck(final Context context, final HttpURLConnection connection,
                                    final TreeMap<String, Object> mParamsMap, final String url, final String packageName, final Network currentNetwork) {
        // Exceptions from executeRequest are logged and leave result null. A failed check gives
        // the formatted failure result. The value returned is whatever result holds when check
        // returns.
        ConnectivityChecker.check(context, url, new ConnectivityCallback() {
            @Override
            public void onCheckResult(boolean isAvailable, String mUrl) {
                success = isAvailable;
                if (success) {
                    try {
                        result = executeRequest(context, connection, mParamsMap, url, packageName,
                                currentNetwork);
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = null;
                    }
                } else {
                    try {
                        String data = ResponseFormatter.getInstance()
                                .buildResult(Config.getAccessKey(), Config.getFailureCode(), null,
                                        null, null, null, null);
                        result = ResponseFormatter.getInstance().format(Config.getAccessKey(), data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = null;
                    }
                }
            }
        });
        return result;
    }

    /**
     * 执行普通请求
     *
     * @param context        上下文
     * @param connection     连接
     * @param mParamsMap     参数
     * @param url            地址
     * @param packageName    类型
     * @param currentNetwork 请求网络
     * @return 结果
     */
    private String executeRequest(final Context context, final HttpURLConnection connection,
                                  Map<String, Object> mParamsMap, final String url, final String packageName, final Network currentNetwork) {
        InputStream is = null;
        OutputStream os = null;
        BufferedReader reader = null;
        StringBuilder out = new StringBuilder();
        String resultData = null;
        try {
            // Order matters: the body is written and closed before getResponseCode, which sends
            // the request and reads the status. The parameter map is always empty here.
            connection.connect();
            os = connection.getOutputStream();
            byte[] input = FormEncoder.encode(mParamsMap).getBytes(Config.getCharset());
            os.write(input);
            os.flush();
            os.close();
            // Any status below 300, including 204, has its body read. readLine drops line breaks,
            // so "a\nb" becomes "ab".
            if (connection.getResponseCode() < 300) {
                String line;
                is = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is, Config.getCharset()));
                while ((line = reader.readLine()) != null) {
                    out.append(line);
                }
                reader.close();
                is.close();
                connection.disconnect();
                resultData = out.toString();
            } else if (connection.getResponseCode() == 301
                    || connection.getResponseCode() == 302) {
                // A 301 or 302 is followed by a new request, through FormHttpClient, to the URL in
                // the header named by Config.getRedirectHeader(). That result is returned without
                // formatResponse.
                connection.disconnect();
                // 301/302 重定向：以表单方式请求新地址
                return FormHttpClient.getInstance()
                        .request(context, connection.getHeaderField(Config.getRedirectHeader()),
                                packageName, currentNetwork);
            }
            // Other statuses reach this point with a null body, so 404 becomes
            // formatResponse("404", null).
            resultData = ResponseFormatter.getInstance()
                    .formatResponse(String.valueOf(connection.getResponseCode()), resultData);
            return resultData;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (Exception ignored) {
            }
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ignored) {
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception ignored) {
            }
            connection.disconnect();
        }
    }

    /**
     * 使用系统默认的证书校验初始化 SSL
     */
    private void initSslContext() {
        try {
            X509HostnameVerifier hv = SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER;
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null managers select the platform default key managers and trust store.
            sc.init(null, null, new SecureRandom());
            if (sc != null) {
                HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 不声明受检异常，原样抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // T is inferred as an unchecked type at the call site. Callers can write throw
        // sneakyThrow(t), and the compiler sees the branch end without a throws clause.
        throw (T) t;
    }
}
