// Stand-in for the Baidu navigation SDK's BNHighwayInfo (not served): guidance data, passed to
// IBNaviListener callbacks.
package com.baidu.navisdk.adapter.struct;

public class BNHighwayInfo {
}
