/*
 * Routes activity results to one hosted fragment and swaps fragments into containers. A target is
 * recorded by id or by tag, through setFbTag or a startActivityForResult overload, and
 * onActivityResult looks it up later. Each setter overwrites both target fields and nothing clears
 * them, so later results reach the same fragment until a new target is set.
 */
package cn.veldevex.app.driver.commonlib.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.veldevex.app.driver.commonlib.R;

public class BaseFragmentActivity extends BaseListActivity {

    /**
     * Stays null until onCreate runs, so addFragment depends on onCreate having completed.
     */
    FragmentManager fragmentManager;
    /**
     * Zero means no id target, because only positive ids are looked up.
     */
    private int mFragmentId = 0;
    private String mFragmentTag = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.fragmentManager = this.getSupportFragmentManager();
    }

    /**
     * After the base dispatch, passes the result to one fragment: the one set by id if the id is
     * positive, otherwise the one set by tag. If neither is set, or the fragment is gone, no
     * fragment gets it here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = null;
        if (this.mFragmentId > 0) {
            fragment = this.getSupportFragmentManager().findFragmentById(this.mFragmentId);
        } else if (this.mFragmentTag != null && !this.mFragmentTag.equalsIgnoreCase("")) {
            fragment = this.getSupportFragmentManager().findFragmentByTag(this.mFragmentTag);
        }
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setFbTag(String tag) {
        this.mFragmentId = 0;
        this.mFragmentTag = tag;
    }

    /**
     * A fragmentId of zero or less leaves no target at all, since the tag is cleared as well.
     */
    public void startActivityForResult(Intent i, int requestCode, int fragmentId) {
        this.mFragmentId = fragmentId;
        this.mFragmentTag = null;
        super.startActivityForResult(i, requestCode);
    }

    public void startActivityForResult(Intent i, int requestCode, String fragmentTag) {
        this.mFragmentTag = fragmentTag;
        this.mFragmentId = 0;
        super.startActivityForResult(i, requestCode);
    }

    /**
     * replace drops whatever the container holds, and the tag also names the back-stack entry.
     * commitAllowingStateLoss still commits after state is saved, so this change can be lost on
     * restore.
     */
    public void addFragment(int containerId, Fragment fragment, boolean addToBackstack, String tag, boolean isAnimated) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (isAnimated) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
        }
        if (addToBackstack) {
            transaction.addToBackStack(tag);
        }
        transaction.replace(containerId, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

}
