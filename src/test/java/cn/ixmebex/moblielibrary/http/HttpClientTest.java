package cn.ixmebex.moblielibrary.http;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.ixmebex.moblielibrary.telephony.FormEncoder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 点验库自身的请求规则: 本机 127.0.0.1 上的服务代替网关, 走不绑定蜂窝网络的 special 类型。
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private HttpServer server;
    private String base;
    private final List<String> seen = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/ok", e -> answer(e, 200, "{\"result\":0,\"token\":\"t1\"}\n"));
        server.createContext("/text", e -> answer(e, 200, "not json"));
        server.createContext("/missing", e -> answer(e, 404, ""));
        server.createContext("/moved", e -> {
            e.getResponseHeaders().add("Location", base + "/form");
            answer(e, 302, "");
        });
        server.createContext("/form", e -> answer(e, 200, "{\"result\":0,\"via\":\"form\"}"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void answer(HttpExchange e, int code, String body) throws java.io.IOException {
        seen.add(e.getRequestMethod() + " " + e.getRequestURI().getPath());
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        e.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = e.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String request(String path) {
        Context context = RuntimeEnvironment.getApplication();
        return HttpClient.getInstance().request(context, base + path, "special", null);
    }

    @Test
    public void gatewayAnswersAreFormatted() throws Exception {
        // 2xx 的 json 原样返回(换行被去掉)
        assertEquals("{\"result\":0,\"token\":\"t1\"}", request("/ok"));
        // 2xx 但不是 json、以及非 2xx: 失败结果, key 是状态码
        JSONObject text = new JSONObject(request("/text"));
        assertEquals(-1, text.getInt("result"));
        assertEquals("200", text.getString("key"));
        JSONObject missing = new JSONObject(request("/missing"));
        assertEquals(-1, missing.getInt("result"));
        assertEquals("404", missing.getString("key"));
        assertEquals("HTTP 404", missing.getString("desc"));
        assertEquals("[POST /ok, POST /text, POST /missing]", seen.toString());
    }

    @Test
    public void redirectIsFollowedAsForm() {
        assertEquals("{\"result\":0,\"via\":\"form\"}", request("/moved"));
        assertEquals("[POST /moved, POST /form]", seen.toString());
    }

    @Test
    public void noNetworkOrNoConnectivityGivesLocalFailure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject noNetwork = new JSONObject(HttpClient.getInstance().request(context, base + "/ok", "normal", null));
        assertEquals(-1, noNetwork.getInt("result"));
        assertEquals("local", noNetwork.getString("key"));
        // 没有可用网络时连通性检查不通过, 不发请求
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        JSONObject unchecked = new JSONObject(FormHttpClient.getInstance().request(context, base + "/ok", "special", null));
        assertEquals("local", unchecked.getString("key"));
        assertEquals(0, seen.size());
    }

    @Test
    public void formEncoding() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("phone", "138 0000&0003");
        params.put("appId", "点验");
        params.put("ipv6", null);
        assertEquals("phone=138+0000%260003&appId=%E7%82%B9%E9%AA%8C", FormEncoder.encode(params));
        assertEquals("appId=%E7%82%B9%E9%AA%8C&phone=138+0000%260003", FormEncoder.encodeSorted(params));
    }
}
