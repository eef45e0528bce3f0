/*
 * Stand-in for the Xiaomi market update SDK (com.xiaomi.market.sdk), which has no published
 * coordinates: the update that the market reports.
 */
package com.xiaomi.market.sdk;

public class UpdateResponse {

    public long apkSize;
    public String updateLog;
    public String versionName;
}
