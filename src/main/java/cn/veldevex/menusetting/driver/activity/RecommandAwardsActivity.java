/*
 * Shows a back button above a two-page pager of referral screens, passenger first and driver
 * second, switched by a tab bar. onCreate inflates the layout and binds the views in initView, and
 * only then runs initFragment. initFragment builds the fragment list, hands it to the adapter and
 * links the tab bar to the pager. Tapping back closes the screen.
 */
package cn.veldevex.menusetting.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import cn.veldevex.app.driver.commonlib.base.BaseActivity;
import cn.veldevex.app.driver.commonlib.widget.NoScrollViewPager;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.adapter.RecommandAwardsAdapter;
import cn.veldevex.menusetting.driver.fragment.RecommandDriverFragment;
import cn.veldevex.menusetting.driver.fragment.RecommandPassengerFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class RecommandAwardsActivity extends BaseActivity implements View.OnClickListener {
    private NoScrollViewPager mViewPager;
    private ImageButton mImgBack;
    private TabLayout mTabLayout;

    RecommandAwardsAdapter mAdapter;
    List<Fragment> fragments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommand_awards);
        initView();
        initFragment();
    }

    private void initView() {
        mViewPager = findViewById(R.id.mview_pager);
        mImgBack = findViewById(R.id.ib_recommandback);
        mTabLayout = findViewById(R.id.tab_layout);
    }

    /**
     * Needs initView to have run first, because it uses mImgBack, mViewPager and mTabLayout
     * straight away.
     */
    private void initFragment() {
        mImgBack.setOnClickListener(this);
        fragments = new ArrayList<>();
        RecommandPassengerFragment recommandPassengerFragment = new RecommandPassengerFragment();
        RecommandDriverFragment recommandDriverFragment = new RecommandDriverFragment();
        fragments.add(recommandPassengerFragment);
        fragments.add(recommandDriverFragment);
        mAdapter = new RecommandAwardsAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        //关联viewPager
        mTabLayout.setupWithViewPager(mViewPager);
        // setupWithViewPager creates tabs from the adapter, but they are cleared here and replaced
        // by two tabs with fixed labels. Their order must stay the same as the fragment list
        // (passenger, then driver), since a selected tab's position picks the page.
        mTabLayout.removeAllTabs();
        mTabLayout.addTab(mTabLayout.newTab().setText("推荐乘客"));
        mTabLayout.addTab(mTabLayout.newTab().setText("推荐司机"));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_recommandback) {
            finish();
        }
    }
}
