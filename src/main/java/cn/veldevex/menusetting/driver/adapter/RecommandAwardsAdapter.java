/*
 * Pages a fixed list of fragments in a FragmentPagerAdapter, treating a null list as zero pages.
 */
package cn.veldevex.menusetting.driver.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class RecommandAwardsAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;


    public RecommandAwardsAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // With a null list getCount is zero, so the null branch is only a guard.
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
