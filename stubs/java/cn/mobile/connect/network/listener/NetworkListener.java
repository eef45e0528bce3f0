/*
 * Stand-in for the carrier one-tap login SDK (cn.mobile.connect), which is not published: the
 * answer of a cellular network request (the network and its addresses).
 */
package cn.mobile.connect.network.listener;

import android.net.Network;

public interface NetworkListener {

    void onNetworkResult(Network network, String addresses);
}
