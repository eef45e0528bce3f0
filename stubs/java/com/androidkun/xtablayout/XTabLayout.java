/*
 * Stand-in for XTabLayout (com.androidkun.xtablayout), which is not served by Maven Central: the
 * code uses only what material's TabLayout does (MODE_FIXED, setTabMode, setupWithViewPager).
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
