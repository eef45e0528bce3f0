/*
 * Supplies a fixed list of fragments to a ViewPager through FragmentPagerAdapter. The constructor
 * copies the given list into its own ArrayList, so later changes to the caller's list do not
 * change the pages.
 */
package cn.veldevex.app.driver.intercity.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {
	List<Fragment> fragments;
	public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = new ArrayList<Fragment>();
		this.fragments.addAll(fragments);

	}
	@Override
	public Fragment getItem(int position) {
		return fragments == null ? null : fragments.get(position);
		
	}
	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}
