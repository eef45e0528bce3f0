/*
 * 替身：平台服务端（司机端接口 https://api.driver-app.example:4430/）。
 * package cn.veldevex.stub.backend
 * 真正的服务端给司机手机派单，这里只是让 App 代码能跑起来的简单替身：
 * 监听本机 4430 端口（HTTPS），与 App 用同一套加密协议（直接调用 App 自己的 cn.veldevex.app.aes 类），
 * 按路径交给 Platform 处理。
 * 进程内启动：BackendServer.startInRobolectric()（测试与启动命令）；单独运行：main。
 */
package cn.veldevex.stub.backend;

import cn.veldevex.app.aes.AESUtil;

import com.alibaba.sdk.android.push.PushMailbox;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    public static final int HTTPS_PORT = 4430;
    /** App 找替身用的地址（与 App 的接口地址相同），替身自己的网页也在这里。 */
    static final String BASE_URL = "https://api.driver-app.example:" + HTTPS_PORT + "/";

    private static BackendServer running;

    private final Platform platform;
    private HttpsServer httpsServer;

    public BackendServer(Platform platform) {
        this.platform = platform;
    }

    public Platform getPlatform() {
        return platform;
    }

    /**
     * Robolectric 把 Conscrypt 放在安全提供者的首位，JDK 自带的 TLS 在那里会失败，所以进程内用 Conscrypt。
     */
    public static synchronized BackendServer startInRobolectric() throws Exception {
        // 每个 Robolectric 沙箱各有一份本类；端口在整个 JVM 里只有一个，所以先停掉别的沙箱起的替身。
        if (running == null || System.getProperties().get("backend.running") != running) {
            Object stop = System.getProperties().get("backend.stop");
            if (stop instanceof Runnable) {
                ((Runnable) stop).run();
            }
            running = start(SSLContext.getInstance("TLS", "Conscrypt"));
            final BackendServer server = running;
            System.getProperties().put("backend.running", server);
            System.getProperties().put("backend.stop", (Runnable) () -> {
                server.httpsServer.stop(0);
            });
        }
        return running;
    }

    public static BackendServer start(SSLContext sslContext) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("backend.keystorePassword", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend/backend.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        sslContext.init(kmf.getKeyManagers(), null, null);

        BackendServer server = new BackendServer(Platform.fromFile(System.getProperty("backend.drivers", "stubs/backend/drivers.json")));
        InetAddress loopback = InetAddress.getByName(System.getProperty("backend.address", "127.0.0.1"));
        server.httpsServer = HttpsServer.create(new InetSocketAddress(loopback, Integer.getInteger("backend.port", HTTPS_PORT)), 0);
        server.httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.httpsServer.createContext("/", server.new ApiHandler());
        server.httpsServer.setExecutor(Executors.newCachedThreadPool());
        server.httpsServer.start();
        log("已启动 https://" + loopback.getHostAddress() + ":" + server.httpsServer.getAddress().getPort() + "/");
        return server;
    }

    private static volatile String[] lastRequest;

    /**
     * 最近一次收到的请求：{路径, 是否带 encrypt-body 头, 线上的原始请求体}。
     */
    public static String[] lastRequest() {
        return lastRequest;
    }

    static void log(String msg) {
        System.out.println("[backend] " + msg);
    }

    /**
     * 替身扮演正式环境，推送账号是正式环境的前缀加手机号（与 App 的 AppConfig.getWNSTypeFlag() 相同）。
     */
    static final String PUSH_ACCOUNT_PREFIX = "release_";

    /**
     * 推送交给推送替身的唯一出口：phone 为司机手机号，title 为推送标签，content 为推送内容。
     */
    static void handToPush(String phone, String title, String content) {
        log("推送 account=" + PUSH_ACCOUNT_PREFIX + phone + " title=" + title + " content=" + content);
        try {
            PushMailbox.deliver(PUSH_ACCOUNT_PREFIX + phone, title, content);
        } catch (LinkageError e) {
            // 单独运行时没有 Android 类，App 也不在本进程，推送只写日志
            log("推送通道不在本进程: " + e);
        }
    }

    class ApiHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            boolean encrypted = "APP".equals(exchange.getRequestHeaders().getFirst("encrypt-body"));
            String path = exchange.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            String page = "GET".equals(exchange.getRequestMethod()) ? platform.page(path) : null;
            if (page != null) {
                byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
                return;
            }
            JsonObject answer;
            try {
                byte[] raw = readAll(exchange.getRequestBody());
                String body = new String(raw, StandardCharsets.UTF_8);
                lastRequest = new String[]{path, String.valueOf(encrypted), body};
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                // multipart 请求体（人脸签到、登录、采集）App 原样发出，不经加密转换器
                if (encrypted && body.length() > 0 && !(contentType != null && contentType.startsWith("multipart/"))) {
                    body = AESUtil.decrypt(body);
                }
                JsonObject params = new JsonObject();
                if (body.trim().startsWith("{")) {
                    params = JsonParser.parseString(body).getAsJsonObject();
                } else if (contentType != null && contentType.startsWith("multipart/")) {
                    params = Platform.multipartFields(new String(raw, StandardCharsets.ISO_8859_1));
                }
                String token = exchange.getRequestHeaders().getFirst("Authorization");
                log(exchange.getRequestMethod() + " " + path + " " + params);
                answer = Platform.ok(platform.handle(path, params, token));
            } catch (Platform.ApiError e) {
                answer = Platform.error(e.code, e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                answer = Platform.error(50000, "服务器内部错误");
            }
            log("=> " + path + " " + answer);
            String text = answer.toString();
            if (encrypted) {
                text = AESUtil.encrypt(text);
            }
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * 单独运行：JDK 自带的 TLS。系统属性 backend.keystore / backend.keystorePassword / backend.drivers 可改默认值。
     */
    public static void main(String[] args) throws Exception {
        running = start(SSLContext.getInstance("TLS"));
    }
}
