package cn.a.a.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import cn.mobile.connect.network.listener.NetworkListener;

import java.util.Iterator;
import java.util.List;

/**
 * 请求蜂窝网络连接
 */
public class CellularNetwork {

    /**
     * One shared instance. A second requestNetwork call unregisters the stored callback before
     * registering a new one.
     */
    private static CellularNetwork instance = null;
    private ConnectivityManager connectivityManager = null;
    private ConnectivityManager.NetworkCallback networkCallback = null;

    private CellularNetwork() {

    }

    /**
     * Synchronized, so concurrent callers get the same instance.
     */
    public synchronized static CellularNetwork getInstance() {
        if (instance == null) {
            if (instance == null) {
                instance = new CellularNetwork();
            }
        }
        return instance;
    }

    /**
     * 请求
     *
     * @param context  上下文
     * @param listener 结果监听
     */
    public void requestNetwork(Context context, final NetworkListener listener) {
        unregister();
        connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Asking for internet capability on cellular transport makes the system bring up mobile
        // data even when another network is the default.
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        NetworkRequest request = builder.build();
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Runs on the ConnectivityManager callback thread. The listener gets the Network
                // for binding connections, plus its addresses.
                LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                listener.onNetworkResult(network, formatAddresses(linkProperties));
                super.onAvailable(network);
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
            }
        };
        connectivityManager.requestNetwork(request, networkCallback);
    }

    /**
     * @param linkProperties 链路属性
     * @return 以逗号分隔的地址，没有地址时为 null
     */
    private String formatAddresses(LinkProperties linkProperties) {
        if (null == linkProperties) {
            return null;
        }
        List<LinkAddress> linkAddresses = linkProperties.getLinkAddresses();
        StringBuilder addresses = new StringBuilder();
        Iterator<LinkAddress> addressesIterator = linkAddresses.iterator();
        if (!addressesIterator.hasNext()) {
            return null;
        }
        while (addressesIterator.hasNext()) {
            LinkAddress linkAddress = addressesIterator.next();
            addresses.append(linkAddress.getAddress().getHostAddress());
            if (addressesIterator.hasNext()) {
                addresses.append(", ");
            }
        }
        return addresses.toString();
    }

    /**
     * Has no effect before the first requestNetwork call.
     */
    public void unregister() {
        if (connectivityManager != null && networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }
}
