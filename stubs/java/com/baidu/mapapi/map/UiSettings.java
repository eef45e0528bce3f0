// Stand-in for the Baidu map SDK's UiSettings (not served): keeps the gesture switches.
package com.baidu.mapapi.map;

public class UiSettings {

    private boolean mRotate = true, mOverlooking = true, mScroll = true, mZoom = true;

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotate = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        mOverlooking = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        mScroll = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        mZoom = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        mRotate = mOverlooking = mScroll = mZoom = enabled;
    }
}
