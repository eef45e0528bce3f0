/*
 * Message-center screen: a ViewPager shows one SystemMessageFragment through MessageCenterAdapter.
 * initTitle sets nothing, so mTitleList is still null when it reaches the adapter. setIndicator
 * uses reflection to read TabLayout's private mTabStrip field, then gives each tab an equal width
 * with the given left and right margins.
 */
package cn.veldevex.app.driver.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.adapter.MessageCenterAdapter;
import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.fragment.ActivityNoticesFragment;
import cn.veldevex.app.driver.fragment.SystemMessageFragment;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends ActionBarActivity {

    private ViewPager mViewpager;
    private TabLayout mTablayout;
    private List<Fragment> mList;
    private List<String> mTitleList;
    private SystemMessageFragment mSystemMessageFragment;
    private ActivityNoticesFragment mActivityNoticesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView must set mViewpager and initFragment must fill mList before
        // loadData builds the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        initActionBar();
        initView();
        initTitle();
        initFragment();
        loadData();
    }

    /**
     * 标题栏
     */
    private void initActionBar() {
        setDefaultBar("消息中心");
    }

    private void initFragment() {
        mList = new ArrayList<>();
        mSystemMessageFragment = new SystemMessageFragment();
        mList.add(mSystemMessageFragment);
    }

    private void loadData() {
        mViewpager.setAdapter(new MessageCenterAdapter(getSupportFragmentManager(), mList, mTitleList));
    }

    private void initView() {
        mViewpager = findViewById(R.id.messagecenter_viewpager);
    }

    private void initTitle() {
    }

    /**
     * Reads the private field named mTabStrip by reflection, so it depends on the TabLayout class
     * having a field with that exact name.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dips to pixels with the system display metrics; for example, 10 dip at density
        // 3.0 gives 30 px.
        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip equally among all tabs; the margins then
            // shrink each tab's share.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

}
