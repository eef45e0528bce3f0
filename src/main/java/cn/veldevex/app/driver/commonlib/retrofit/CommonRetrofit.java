/*
 * Builds Retrofit service proxies for several backend addresses that share one OkHttpClient, which
 * the constructor creates and the getters rebuild if it is null. The client applies fixed
 * timeouts, its own dispatcher and connection pool, and a network interceptor that adds JSON
 * headers. It also adds an application interceptor given the main and reserve server IPs, and
 * optionally the Chuck inspector. The encrypt flag chooses between an encrypting converter with an
 * extra header and Gson preceded by NullOnEmptyConverterFactory. Each getter builds a fresh
 * Retrofit and proxy on every call; only getQiniuApi skips the shared client.
 */
package cn.veldevex.app.driver.commonlib.retrofit;

import android.content.Context;

import cn.veldevex.app.aes.api.Converter.CustomConverterFactory;

import com.readystatesoftware.chuck.ChuckInterceptor;

import java.io.IOException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CommonRetrofit {
    /**
     * Kept so getters can rebuild the client if mOkHttpClient is null.
     */
    private Context mContext;
    /**
     * Shared by every getter except getQiniuApi; it is assigned only in initOkHttpClient.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Chooses both the converter and the extra header; the client and getters read the same
     * constructor value, so the two always agree.
     */
    private boolean isEncrypt;
    private boolean openChuck;

    /**
     * Builds the client at once, so the server IPs read from ServerApiUrl are those current at
     * construction.
     */
    public CommonRetrofit(Context context, boolean isEncrypt, boolean openChuck) {
        this.mContext = context;
        this.isEncrypt = isEncrypt;
        this.openChuck = openChuck;
        initOkHttpClient(context, isEncrypt, openChuck);
    }

    /**
     * A new Retrofit instance and proxy is built per call, sharing only the OkHttpClient. The base
     * URL is read from ServerApiUrl each time, so changes there apply to later calls.
     */
    public DriverApi getDriverApi() {
        if (mOkHttpClient == null) {
            initOkHttpClient(mContext, isEncrypt, openChuck);
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ServerApiUrl.getDriverServerAddress())
                .client(mOkHttpClient);
        // Retrofit asks converter factories in the order they were added. In plain mode
        // NullOnEmptyConverterFactory therefore gets the first say, and Gson, which accepts any
        // type, must stay last.
        if (isEncrypt) {
            builder.addConverterFactory(getConverter(isEncrypt));
        } else {
            builder.addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(getConverter(isEncrypt));
        }

        return builder.build().create(DriverApi.class);
    }

    /**
     * Same construction as getDriverApi, against the position server address.
     */
    public PositionApi getPositionApi() {
        if (mOkHttpClient == null) {
            initOkHttpClient(mContext, isEncrypt, openChuck);
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ServerApiUrl.getPositionServerAddress())
                .client(mOkHttpClient);
        if (isEncrypt) {
            builder.addConverterFactory(getConverter(isEncrypt));
        } else {
            builder.addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(getConverter(isEncrypt));
        }
        return builder.build().create(PositionApi.class);
    }

    /**
     * Same construction, against the bus server address; BusApi paths are appended to it.
     */
    public BusApi getBusApi() {
        if (mOkHttpClient == null) {
            initOkHttpClient(mContext, isEncrypt, openChuck);
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ServerApiUrl.getBusServerAddress())
                .client(mOkHttpClient);
        if (isEncrypt) {
            builder.addConverterFactory(getConverter(isEncrypt));
        } else {
            builder.addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(getConverter(isEncrypt));
        }
        return builder.build().create(BusApi.class);
    }

    /**
     * Same construction, against the WYC server address.
     */
    public WYCApi getWYCApi() {
        if (mOkHttpClient == null) {
            initOkHttpClient(mContext, isEncrypt, openChuck);
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ServerApiUrl.getWYCServerAddress())
                .client(mOkHttpClient);
        if (isEncrypt) {
            builder.addConverterFactory(getConverter(isEncrypt));
        } else {
            builder.addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(getConverter(isEncrypt));
        }
        return builder.build().create(WYCApi.class);
    }

    /**
     * Same construction, against the taxi server address.
     */
    public TaxiApi getTaxiApi() {
        if (mOkHttpClient == null) {
            initOkHttpClient(mContext, isEncrypt, openChuck);
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ServerApiUrl.getTaxiServerAddress())
                .client(mOkHttpClient);
        if (isEncrypt) {
            builder.addConverterFactory(getConverter(isEncrypt));
        } else {
            builder.addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(getConverter(isEncrypt));
        }
        return builder.build().create(TaxiApi.class);
    }

    /**
     * Same construction, against the address DaiJiaApi's relative paths resolve under.
     */
    public DaiJiaApi getDaiJiaApi() {
        if (mOkHttpClient == null) {
            initOkHttpClient(mContext, isEncrypt, openChuck);
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ServerApiUrl.getDaiJiaServerAddress())
                .client(mOkHttpClient);
        if (isEncrypt) {
            builder.addConverterFactory(getConverter(isEncrypt));
        } else {
            builder.addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(getConverter(isEncrypt));
        }
        return builder.build().create(DaiJiaApi.class);
    }

    /**
     * Same construction, against the intercity server address.
     */
    public IntercityApi getIntercityApi() {
        if (mOkHttpClient == null) {
            initOkHttpClient(mContext, isEncrypt, openChuck);
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ServerApiUrl.getIntercityServerAddress())
                .client(mOkHttpClient);
        if (isEncrypt) {
            builder.addConverterFactory(getConverter(isEncrypt));
        } else {
            builder.addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(getConverter(isEncrypt));
        }
        return builder.build().create(IntercityApi.class);
    }

    /**
     * Same construction, against the extra server address.
     */
    public ExtraApi getExtraApi() {
        if (mOkHttpClient == null) {
            initOkHttpClient(mContext, isEncrypt, openChuck);
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ServerApiUrl.getExtraServerAddress())
                .client(mOkHttpClient);
        if (isEncrypt) {
            builder.addConverterFactory(getConverter(isEncrypt));
        } else {
            builder.addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(getConverter(isEncrypt));
        }
        return builder.build().create(ExtraApi.class);
    }

    /**
     * Same construction, against the risk manager server address.
     */
    public RiskManagerApi getRiskManagerApi() {
        if (mOkHttpClient == null) {
            initOkHttpClient(mContext, isEncrypt, openChuck);
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ServerApiUrl.getRiskManagerServerAddress())
                .client(mOkHttpClient);
        if (isEncrypt) {
            builder.addConverterFactory(getConverter(isEncrypt));
        } else {
            builder.addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(getConverter(isEncrypt));
        }
        return builder.build().create(RiskManagerApi.class);
    }

    /**
     * Sets no client, so Retrofit uses a default OkHttpClient without the shared timeouts,
     * headers, IP interceptor or Chuck. It always uses Gson, whatever isEncrypt says.
     */
    public QiniuApi getQiniuApi() {
        return new Retrofit.Builder()
                .baseUrl("https://qiniu.example/")
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(QiniuApi.class);
    }

    /**
     * Same construction, against the log server address.
     */
    public LogApi getLogApi() {
        if (mOkHttpClient == null) {
            initOkHttpClient(mContext, isEncrypt, openChuck);
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ServerApiUrl.getLogServerAddress())
                .client(mOkHttpClient);
        if (isEncrypt) {
            builder.addConverterFactory(getConverter(isEncrypt));
        } else {
            builder.addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(getConverter(isEncrypt));
        }
        return builder.build().create(LogApi.class);
    }

    /**
     * Same construction, against the risk server address.
     */
    public RiskApi getRiskApi() {
        if (mOkHttpClient == null) {
            initOkHttpClient(mContext, isEncrypt, openChuck);
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ServerApiUrl.getRiskServerAddress())
                .client(mOkHttpClient);
        if (isEncrypt) {
            builder.addConverterFactory(getConverter(isEncrypt));
        } else {
            builder.addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(getConverter(isEncrypt));
        }
        return builder.build().create(RiskApi.class);
    }

    /**
     * The null check makes repeated calls harmless. The two IP strings are read once here and
     * handed to the interceptor, so later changes in ServerApiUrl do not reach it.
     */
    private void initOkHttpClient(Context context, boolean isEncrypt, boolean openChuck) {
        if (mOkHttpClient == null) {
            String mainIp = ServerApiUrl.getInterfaceServerIP();
            String reserveIp = ServerApiUrl.getReserveInterfaceServerIP();
            mOkHttpClient = getClient(context, isEncrypt, openChuck, new RetryAndChangeIpInterceptor(mainIp, reserveIp));
        }
    }

    /**
     * Connect and read each time out after 20 seconds; the pool keeps at most 5 idle connections
     * for 15 seconds.
     */
    private OkHttpClient getClient(final Context context, final boolean isEncrypt, boolean openChuck, Interceptor interceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .dispatcher(getOkHttpDispatcher(15L))
                .connectionPool(new ConnectionPool(5, 15L, TimeUnit.SECONDS));
        if (isEncrypt) {
            // As a network interceptor it sees the final request of each network attempt.
            // Headers.Builder.add appends, so a Content-Type already on the request stays
            // alongside this one.
            builder.addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request originRequest = chain.request();
                    Request.Builder originRequestBuilder = originRequest.newBuilder();
                    Headers.Builder headerBuilder = originRequest.headers().newBuilder();
                    headerBuilder.add("Content-Type", "application/json");
                    // This header is the only difference from the plain branch, and it travels
                    // with the encrypting converter chosen in getConverter.
                    if (isEncrypt) {
                        headerBuilder.add("encrypt-body", "APP");
                    }
                    originRequestBuilder.headers(headerBuilder.build());
                    return chain.proceed(originRequestBuilder.build());
                }
            });
        } else {
            builder.addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request originRequest = chain.request();
                    Request.Builder originRequestBuilder = originRequest.newBuilder();
                    Headers.Builder headerBuilder = originRequest.headers().newBuilder();
                    headerBuilder.add("Content-Type", "application/json");
                    originRequestBuilder.headers(headerBuilder.build());
                    return chain.proceed(originRequestBuilder.build());
                }
            });
        }

        // Application interceptors run in the order added and before network ones. The IP
        // interceptor therefore wraps Chuck, and each proceed it makes passes through Chuck before
        // the header interceptor.
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }
        if (openChuck) {
            builder.addInterceptor(new ChuckInterceptor(context));
        }
        return builder.build();
    }

    /**
     * Encrypted mode uses CustomConverterFactory alone, with no empty-body factory ahead of it.
     */
    private Converter.Factory getConverter(boolean isEncrypt) {
        if (isEncrypt) {
            return CustomConverterFactory.create();
        } else {
            return GsonConverterFactory.create();
        }
    }

    /**
     * No core threads and no thread limit; the SynchronousQueue hands each call straight to a
     * thread. Idle threads exit after keepAliveTimeOut seconds (15 as called from getClient), and
     * the threads are non-daemon.
     */
    private Dispatcher getOkHttpDispatcher(long keepAliveTimeOut) {
        ThreadPoolExecutor executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                keepAliveTimeOut, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                Util.threadFactory("OkHttp Dispatcher", false));
        return new Dispatcher(executorService);
    }
}
