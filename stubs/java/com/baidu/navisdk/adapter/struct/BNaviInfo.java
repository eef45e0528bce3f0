// Stand-in for the Baidu navigation SDK's BNaviInfo (not served): guidance data, passed to
// IBNaviListener callbacks.
package com.baidu.navisdk.adapter.struct;

public class BNaviInfo {
}
