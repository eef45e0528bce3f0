/*
 * Pager adapter that serves a fixed list of fragments by position.
 */
package cn.veldevex.app.driver.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;

    public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The fragments are copied into a list owned by this adapter, so later adds or removals on
        // the caller's list do not change the page count.
        this.fragments = new ArrayList<>();
        this.fragments.addAll(fragments);
    }

    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
