package cn.ixmebex.moblielibrary.manager;

import android.content.Context;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import cn.a.a.network.CellularNetwork;
import cn.ixmebex.moblielibrary.Listener.OAuthValidation;
import cn.ixmebex.moblielibrary.Listener.ResponseCakllBackListener;
import cn.ixmebex.moblielibrary.config.MobileTestConfig;
import cn.ixmebex.moblielibrary.http.HttpClient;
import cn.ixmebex.moblielibrary.telephony.Config;
import cn.ixmebex.moblielibrary.telephony.FormEncoder;
import cn.ixmebex.moblielibrary.telephony.SimCardInfo;
import cn.ixmebex.moblielibrary.telephony.StringUtils;
import cn.mobile.connect.network.listener.NetworkListener;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 默认的点验实现: 通过蜂窝网络请求点验网关, 结果回到主线程
 */
public class DefaultOAuthValidation implements OAuthValidation {

    private static final String TYPE_NORMAL = "normal";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;
    private volatile boolean stopped = false;

    @Override
    public void validateLogin(Context context, String appId, String p_key, String appSecret, String ipv6,
                              ResponseCakllBackListener listener) {
        validate(context, buildParams(context, appId, p_key, appSecret, ipv6, null), TYPE_NORMAL, listener);
    }

    @Override
    public void validateLoginMf(Context context, String appId, String p_key, String appSecret, String ipv6,
                                String deviceInfo, ResponseCakllBackListener listener) {
        validate(context, buildParams(context, appId, p_key, appSecret, ipv6, deviceInfo), TYPE_NORMAL, listener);
    }

    @Override
    public void stopToggle() {
        MobileTestConfig.postData = null;
    }

    @Override
    public void stopHttp() {
        stopped = true;
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        CellularNetwork.getInstance().unregister();
    }

    private TreeMap<String, Object> buildParams(Context context, String appId, String p_key, String appSecret,
                                                String ipv6, String deviceInfo) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("appId", appId);
        params.put("pKey", p_key);
        params.put("appSecret", appSecret);
        params.put("ipv6", ipv6);
        params.put("deviceInfo", deviceInfo);
        try {
            SimCardInfo simCardInfo = SimCardInfo.getInstance();
            params.put("imsi", simCardInfo.getSubscriberIds(context));
            params.put("iccid", simCardInfo.getSimSerialNumbers(context));
        } catch (Exception e) {
            // 没有读取手机状态的权限时不带卡信息
            e.printStackTrace();
        }
        // 测试数据的字段一并提交
        if (StringUtils.isNotEmptyString(MobileTestConfig.postData)) {
            try {
                JSONObject test = new JSONObject(MobileTestConfig.postData);
                Iterator<String> keys = test.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, test.opt(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    /**
     * 先请求蜂窝网络, 拿到后在工作线程里请求网关
     */
    private void validate(final Context context, final TreeMap<String, Object> params, final String type,
                          final ResponseCakllBackListener listener) {
        stopped = false;
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        final ExecutorService worker = executor;
        try {
            CellularNetwork.getInstance().requestNetwork(context, new NetworkListener() {
                @Override
                public void onNetworkResult(final Network network, final String addresses) {
                    if (stopped) {
                        return;
                    }
                    params.put("ip", addresses);
                    worker.execute(new Runnable() {
                        @Override
                        public void run() {
                            request(context, params, type, network, listener);
                        }
                    });
                }
            });
        } catch (Exception e) {
            postFail(listener, e);
        }
    }

    private void request(Context context, TreeMap<String, Object> params, String type, Network network,
                         final ResponseCakllBackListener listener) {
        try {
            String url = Config.getUrl() + "?" + FormEncoder.encodeSorted(params);
            final String result = HttpClient.getInstance().request(context, url, type, network);
            if (StringUtils.isEmptyString(result)) {
                postFail(listener, new IllegalStateException("empty result"));
                return;
            }
            final int code = new JSONObject(result).optInt("result", Config.getFailureCode());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!stopped && listener != null) {
                        listener.onSuccess(code, result);
                    }
                }
            });
        } catch (Throwable t) {
            postFail(listener, t);
        }
    }

    private void postFail(final ResponseCakllBackListener listener, final Throwable t) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!stopped && listener != null) {
                    listener.onFail(Config.getFailureCode(), t);
                }
            }
        });
    }
}
