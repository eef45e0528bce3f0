/*
 * Stand-in for GuideView (com.blog.www.guideview), which is not served by Maven Central: one
 * piece of a guide overlay: its view, where it sits against the highlighted target (anchor and
 * fit position codes) and its offsets.
 */
package com.blog.www.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
