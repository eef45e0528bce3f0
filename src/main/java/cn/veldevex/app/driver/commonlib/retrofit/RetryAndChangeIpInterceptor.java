/*
 * OkHttp interceptor that retries a request which threw or returned a non-2xx response, making up
 * to retryCount extra attempts and stopping early if the call is cancelled. When both hosts are
 * set, each retry swaps firstIP and secondIP in the URL so attempts alternate between them;
 * otherwise the same request is resent. It returns the last response even if that response is
 * unsuccessful. It throws an IOException when no response is left at the end.
 */
package cn.veldevex.app.driver.commonlib.retrofit;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryAndChangeIpInterceptor implements Interceptor {
    private static final String TAG = RetryAndChangeIpInterceptor.class
            .getSimpleName();

    /**
     * Host strings matched against the URL text; a null or empty value turns off switching.
     */
    String firstIP;
    String secondIP;

    int retryCount;

    public RetryAndChangeIpInterceptor(String fIp, String secondIP, int retries) {
        this.firstIP = fIp;
        this.secondIP = secondIP;

        this.retryCount = retries;
    }

    public RetryAndChangeIpInterceptor(String fIp, String secondIP) {
        this.firstIP = fIp;
        this.secondIP = secondIP;
        // Defaults to three retries, so at most four attempts in all.
        this.retryCount = 3;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String URL = request.url().toString();
        Response response;
        boolean responseOK = false;
        int tryCount = 0;
        Exception lastError = null;
        Log.d(TAG, "first request URL: " + URL);
        try {
            response = chain.proceed(request);
            responseOK = true;
        } catch (Exception e) {
            lastError = e;
            response = null;
            responseOK = false;
        }

        // The first test short-circuits, so response is read only after a call that did not throw.
        // For example, with retryCount 3 and a server that keeps failing, tryCount ends at 3 after
        // four attempts.
        while ((!responseOK ||
                !response.isSuccessful()) && tryCount < retryCount
                && !chain.call().isCanceled()) {

            if (response != null) {
                // The previous response is closed before proceeding again so that its connection
                // is released.
                response.close();
                response = null;
            }

            if (TextUtils.isEmpty(firstIP) || TextUtils.isEmpty(secondIP)) {
                tryCount++;
                try {
                    // retry the request
                    response = chain.proceed(request);
                    responseOK = true;
                }catch (Exception e){
                    lastError = e;
                    responseOK = false;
                }
            } else {
                // switch the request between the two hosts
                if (URL.contains(firstIP)) {
                    // String.replace changes every occurrence of the host text in the URL, and a
                    // URL holding neither host is resent unchanged. For example, with hosts a and
                    // b, a request to a retries on b, then a, then b.
                    URL = URL.replace(firstIP, secondIP);
                } else if (URL.contains(secondIP)) {
                    URL = URL.replace(secondIP, firstIP);
                }
                request = request.newBuilder()
                        .url(URL)
                        .build();

                Log.d(TAG, "Request is not successful - " + tryCount + "  url: "
                        + URL);
                tryCount++;

                // retry the request
                try {
                    response = chain.proceed(request);
                    responseOK = true;
                }catch (Exception e){
                    lastError = e;
                    responseOK = false;
                }
            }

        }
        //if response is exception
        if (response == null) {
            throw new IOException("Request failed after " + tryCount + " retries", lastError);
        }
        return response;
    }

}
