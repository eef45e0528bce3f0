// Stand-in for the Baidu map SDK's MapStatusUpdate (not served): a change of the map status,
// either to a given status or to the status that fits a box of points into a given size.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    private static final float MIN_ZOOM = 4f;
    private static final float MAX_ZOOM = 21f;

    private final MapStatus mStatus;
    private final LatLngBounds mBounds;
    private final int mWidth;
    private final int mHeight;

    MapStatusUpdate(MapStatus status) {
        mStatus = status;
        mBounds = null;
        mWidth = 0;
        mHeight = 0;
    }

    MapStatusUpdate(LatLngBounds bounds, int width, int height) {
        mStatus = null;
        mBounds = bounds;
        mWidth = width;
        mHeight = height;
    }

    /** The status after this update, starting from current, on a map of the given size in px. */
    MapStatus apply(MapStatus current, int mapWidth, int mapHeight) {
        if (mStatus != null) {
            LatLng target = mStatus.target != null ? mStatus.target : current.target;
            float zoom = Float.isNaN(mStatus.zoom) ? current.zoom : mStatus.zoom;
            return new MapStatus(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
        }
        if (mBounds == null) {
            return current;
        }
        LatLng ne = mBounds.northeast;
        LatLng sw = mBounds.southwest;
        LatLng target = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
        int width = mWidth > 0 ? mWidth : mapWidth;
        int height = mHeight > 0 ? mHeight : mapHeight;
        if (width <= 0 || height <= 0) {
            return new MapStatus(target, current.zoom);
        }
        // Web Mercator: the world is 256 * 2^zoom px wide; pick the largest zoom that fits the box.
        double xSpan = (ne.longitude - sw.longitude) / 360d;
        double ySpan = Math.abs(mercatorY(ne.latitude) - mercatorY(sw.latitude));
        double zoomX = xSpan > 0 ? log2(width / (256d * xSpan)) : MAX_ZOOM;
        double zoomY = ySpan > 0 ? log2(height / (256d * ySpan)) : MAX_ZOOM;
        float zoom = (float) Math.min(zoomX, zoomY);
        return new MapStatus(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
    }

    private static double mercatorY(double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
