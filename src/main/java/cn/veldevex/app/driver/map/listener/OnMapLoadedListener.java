package cn.veldevex.app.driver.map.listener;

/**
 * 地图加载完成回调
 */
public interface OnMapLoadedListener {

    void onMapLoaded();
}
