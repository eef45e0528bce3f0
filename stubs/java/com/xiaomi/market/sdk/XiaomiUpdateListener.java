/*
 * Stand-in for the Xiaomi market update SDK (com.xiaomi.market.sdk), which has no published
 * coordinates: the answer of an update check (0 update found, 1 none, 2 wifi only, 3 no network,
 * 4 and 5 timeouts).
 */
package com.xiaomi.market.sdk;

public interface XiaomiUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
