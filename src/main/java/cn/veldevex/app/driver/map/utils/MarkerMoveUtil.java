package cn.veldevex.app.driver.map.utils;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 标记平滑移动：在主线程上把标记从起点沿直线分步移到终点。
 * 同一个标记开始新的移动时，上一次未走完的移动停止。
 */
public class MarkerMoveUtil {

    private static final long MOVE_DURATION = 1000;   // 移动总时长 1秒
    private static final int MOVE_STEPS = 25;          // 分25步

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final Map<Marker, Runnable> sMoving = new WeakHashMap<>();

    public static void moverMarker(final Marker marker, final LatLng from, final LatLng to) {
        if (marker == null || from == null || to == null) {
            return;
        }
        synchronized (sMoving) {
            Runnable old = sMoving.remove(marker);
            if (old != null) {
                sHandler.removeCallbacks(old);
            }
        }
        if (from.latitude == to.latitude && from.longitude == to.longitude) {
            return;
        }
        Runnable step = new Runnable() {
            private int i = 0;

            @Override
            public void run() {
                i++;
                double fraction = (double) i / MOVE_STEPS;
                marker.setPosition(new LatLng(from.latitude + (to.latitude - from.latitude) * fraction,
                        from.longitude + (to.longitude - from.longitude) * fraction));
                if (i < MOVE_STEPS) {
                    sHandler.postDelayed(this, MOVE_DURATION / MOVE_STEPS);
                } else {
                    synchronized (sMoving) {
                        sMoving.remove(marker);
                    }
                }
            }
        };
        synchronized (sMoving) {
            sMoving.put(marker, step);
        }
        sHandler.post(step);
    }
}
