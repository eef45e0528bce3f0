/*
 * Supplies the swipe hint layout to the guide-view library through its Component interface, with
 * fixed anchor and fit codes and a vertical offset of -50.
 */
package cn.veldevex.app.driver.intercity.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.veldevex.app.driver.intercity.R;

import com.blog.www.guideview.Component;

/**
 * 引导页中的滑动提示
 */

public class ScrollTipComponent  implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.guide_intercity_scroll, null);
        // The cast requires the root of the layout to be a RelativeLayout; any other root throws
        // ClassCastException.
        RelativeLayout parent = (RelativeLayout) v;
        return parent;
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return -50;
    }
}
