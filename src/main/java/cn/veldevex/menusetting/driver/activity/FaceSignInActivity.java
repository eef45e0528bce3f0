/*
 * Two-tab screen that shows either the sign-in fragment or the statistics fragment in
 * content_layout. Fragments are created on first use and afterwards hidden and shown, not
 * replaced, so each keeps its state while the other tab is open. After recreation, fragments the
 * manager restored are found by type and reused, so no second copy is added. The bar's right
 * button opens the reminder settings screen.
 */
package cn.veldevex.menusetting.driver.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.fragment.FaceSignInFragment;
import cn.veldevex.menusetting.driver.fragment.FaceStatisticsFragment;

/**
 * 人脸签到主页
 */
public class FaceSignInActivity extends ActionBarActivity implements View.OnClickListener {

    private TextView btnSignIn, btnStatistics;
    private FaceSignInFragment faceSignInFragment;
    private FaceStatisticsFragment faceStatisticsFragment;
    /**
     * Reassigned for every tab switch, since a committed transaction cannot be used again.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Normal and active icons for each tab; their bounds are set once in initDrawable.
     */
    private Drawable faceSignInNormalDrawable, faceSignInActiveDrawable;
    private Drawable faceStatisticsNormalDrawable, faceStatisticsActiveDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_sign_in);
        initView();
        setDefaultBar("签到");
        setRightLayout("设置", -1, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FaceSignInActivity.this, FaceSignInAlarmActivity.class));
                // Slides the settings screen in from the right.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        initDrawable();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // After recreation the manager has already re-added the fragments; picking them up here
        // keeps the null checks below from adding duplicates.
        if (savedInstanceState != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof FaceSignInFragment) {
                    faceSignInFragment = (FaceSignInFragment) fragment;
                } else if (fragment instanceof FaceStatisticsFragment) {
                    faceStatisticsFragment = (FaceStatisticsFragment) fragment;
                }
            }
        }
        // On a fresh start only the sign-in tab is created; the statistics fragment waits for its
        // first tap.
        if (faceSignInFragment == null) {
            faceSignInFragment = new FaceSignInFragment();
            fragmentTransaction.add(R.id.content_layout, faceSignInFragment);
        }
        // Unlike commit, this does not throw if the activity's state was already saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void initView() {
        btnSignIn = (TextView) findViewById(R.id.btn_sign_in);
        btnSignIn.setOnClickListener(this);
        btnStatistics = (TextView) findViewById(R.id.btn_statistics);
        btnStatistics.setOnClickListener(this);
    }

    private void initDrawable() {
        //设置Drawable大小
        faceSignInNormalDrawable = getResources().getDrawable(R.drawable.face_tab_sign_in_normal);
        // setCompoundDrawables draws a drawable using its own bounds, so each icon is given its
        // intrinsic size here; with empty bounds nothing would show.
        faceSignInNormalDrawable.setBounds(0, 0, faceSignInNormalDrawable.getIntrinsicWidth(), faceSignInNormalDrawable.getIntrinsicHeight());
        faceSignInActiveDrawable = getResources().getDrawable(R.drawable.face_tab_sign_in_active);
        faceSignInActiveDrawable.setBounds(0, 0, faceSignInActiveDrawable.getIntrinsicWidth(), faceSignInActiveDrawable.getIntrinsicHeight());
        faceStatisticsNormalDrawable = getResources().getDrawable(R.drawable.face_tab_statistics_normal);
        faceStatisticsNormalDrawable.setBounds(0, 0, faceStatisticsNormalDrawable.getIntrinsicWidth(), faceStatisticsNormalDrawable.getIntrinsicHeight());
        faceStatisticsActiveDrawable = getResources().getDrawable(R.drawable.face_tab_statistics_active);
        faceStatisticsActiveDrawable.setBounds(0, 0, faceStatisticsActiveDrawable.getIntrinsicWidth(), faceStatisticsActiveDrawable.getIntrinsicHeight());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_sign_in) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // The other tab is hidden in the same transaction, so only one fragment is visible
            // after the commit.
            if (faceStatisticsFragment != null) {
                fragmentTransaction.hide(faceStatisticsFragment);
            }
            // First visit adds the fragment; later visits only show the existing one.
            if (faceSignInFragment == null) {
                faceSignInFragment = new FaceSignInFragment();
                fragmentTransaction.add(R.id.content_layout, faceSignInFragment);
            } else {
                fragmentTransaction.show(faceSignInFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
            // The active tab gets orange text and the active icon, the other tab black_54 text and
            // the normal icon.
            btnSignIn.setTextColor(getResources().getColor(R.color.orange));
            btnSignIn.setCompoundDrawables(null, faceSignInActiveDrawable, null, null);
            btnStatistics.setTextColor(getResources().getColor(R.color.black_54));
            btnStatistics.setCompoundDrawables(null, faceStatisticsNormalDrawable, null, null);
        } else if (id == R.id.btn_statistics) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (faceSignInFragment != null) {
                fragmentTransaction.hide(faceSignInFragment);
            }
            // Same add-or-show step as the sign-in branch, with the roles swapped.
            if (faceStatisticsFragment == null) {
                faceStatisticsFragment = new FaceStatisticsFragment();
                fragmentTransaction.add(R.id.content_layout, faceStatisticsFragment);
            } else {
                fragmentTransaction.show(faceStatisticsFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
            btnSignIn.setTextColor(getResources().getColor(R.color.black_54));
            btnSignIn.setCompoundDrawables(null, faceSignInNormalDrawable, null, null);
            btnStatistics.setTextColor(getResources().getColor(R.color.orange));
            btnStatistics.setCompoundDrawables(null, faceStatisticsActiveDrawable, null, null);
        }
    }

}
