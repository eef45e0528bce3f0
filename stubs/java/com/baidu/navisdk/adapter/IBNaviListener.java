// Stand-in for the Baidu navigation SDK's IBNaviListener (not served): the guidance events.
package com.baidu.navisdk.adapter;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import com.baidu.navisdk.adapter.struct.BNHighwayInfo;
import com.baidu.navisdk.adapter.struct.BNRoadCondition;
import com.baidu.navisdk.adapter.struct.BNaviInfo;
import com.baidu.navisdk.adapter.struct.BNaviLocation;

import java.util.List;

public interface IBNaviListener {

    enum Action {
    }

    enum DayNightMode {
    }

    enum MapStateMode {
    }

    void onArriveDestination();

    void onArrivedWayPoint(int index);

    void onDayNightChanged(DayNightMode mode);

    void onEnlargeMapUpdate(Action action, View view, String roadName, int remainDistance, String type, Bitmap arrowBitmap);

    void onFastExitWayInfoUpdate(Action action, String name, int remainDistance, String id);

    void onGuideInfoUpdate(BNaviInfo naviInfo);

    void onHeavyTraffic();

    void onHighWayInfoUpdate(Action action, BNHighwayInfo info);

    void onLocationChange(BNaviLocation location);

    void onMainSideBridgeUpdate(int type);

    void onMapStateChange(MapStateMode mode);

    void onNaviGuideEnd();

    void onNotificationShow(String msg);

    void onOverSpeed(int speed, int speedLimit);

    void onPreferChanged(int preference);

    void onRemainInfoUpdate(int remainDistance, int remainTime);

    void onRoadConditionInfoUpdate(double progress, List<BNRoadCondition> conditions);

    void onRoadNameUpdate(String name);

    void onSpeedUpdate(int speed, int speedLimit);

    void onStartYawing(String flag);

    void onViaListRemainInfoUpdate(Message msg);

    void onYawingArriveViaPoint(int index);

    void onYawingSuccess();
}
