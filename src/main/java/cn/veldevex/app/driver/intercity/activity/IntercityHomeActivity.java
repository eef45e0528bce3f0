/*
 * Intercity home screen for a driver: a left sliding menu with a profile header and navigation
 * rows, beside a ViewPager that holds one IntercityHomeFragment under a single tab. onCreate
 * starts IntercityLocationService, binds the views, sets up the menu and loads the stored driver.
 * It builds the pager only when a driver exists. Menu rows open other screens through ARouter
 * paths. Both safe exit and a missing driver end in logout. Back closes an open menu first, and
 * only otherwise stops the location service and leaves.
 */
package cn.veldevex.app.driver.intercity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.veldevex.app.driver.commonlib.base.BaseActivity;
import cn.veldevex.app.driver.commonlib.widget.CircularImageView;
import cn.veldevex.app.driver.commonlib.widget.NoScrollViewPager;
import cn.veldevex.app.driver.intercity.R;
import cn.veldevex.app.driver.intercity.adapter.HomePagerAdapter;
import cn.veldevex.app.driver.intercity.fragment.IntercityHomeFragment;
import cn.veldevex.app.driver.intercity.service.IntercityLocationService;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * 跨城订单的Activity
 */
@Route(path = "/BmkpIntercityDriver/IntercityHomeActivity")
public class IntercityHomeActivity extends BaseActivity implements View.OnClickListener {


    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    private List<Fragment> fragments;
    private HomePagerAdapter mHomePagerAdapter;
    private ImageButton mLeftBtn, mRightBtn;
    private SlidingMenu mSlidingMenu;
    private CircularImageView ivUserPortrait;
    private TextView tvUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        set2ClickExit(true);
        // Started before the driver check, so the service runs even when no driver is stored.
        startLocationService();
        initView();
        initSlidingMenu();
        // Must run before initFragment, which reads the mDriver set here and builds nothing when
        // it is null.
        initDriverData();
        initFragment();
    }

    private void initView() {
        mLeftBtn = (ImageButton) findViewById(R.id.ib_left);
        mLeftBtn.setOnClickListener(this);
        mLeftBtn.setImageResource(R.drawable.menu);

        mRightBtn = (ImageButton) findViewById(R.id.ib_right);
        // The right action-bar button is hidden on this screen.
        mRightBtn.setVisibility(View.GONE);

        mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingmenulayout);
        ivUserPortrait = (CircularImageView) findViewById(R.id.iv_user_portrait);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);

        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (NoScrollViewPager) findViewById(R.id.view_pager);


        findViewById(R.id.tv_safe_exit).setOnClickListener(this);//退出
        findViewById(R.id.rl_profile).setOnClickListener(this);
        findViewById(R.id.rl_order_manager).setOnClickListener(this);
        findViewById(R.id.rl_withdraw).setOnClickListener(this);
        findViewById(R.id.rl_message_center).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.rl_check_pos).setOnClickListener(this);

    }

    private void initSlidingMenu() {
        mSlidingMenu.setMode(SlidingMenu.LEFT);
        mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);//SlidingMenu阴影宽度
        mSlidingMenu.setShadowDrawable(R.drawable.shadow);//设置SlidingMenu阴影图片
        mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);//SlidingMenu偏移量
        mSlidingMenu.setBehindScrollScale(0.5f);//SlidingMenu滑动时的速度比例
        mSlidingMenu.setFadeEnabled(true);//SlidingMenu滑动时的渐变程度
        mSlidingMenu.setFadeDegree(1.0f);//淡入淡出
    }

    private void initDriverData() {
        // Loads the driver from the local database; when none is found, a dialog is shown whose
        // confirm button logs out.
        mDriver = getDbHelper().getDriver();
        if (mDriver != null) {
            tvUserName.setText(mDriver.getName());
            // An empty portrait URL shows the bundled driver icon instead of loading an image.
            if (!TextUtils.isEmpty(mDriver.getPortrait())) {
                ImageLoader.getInstance().displayImage(mDriver.getPortrait(), ivUserPortrait);
            } else {
                ivUserPortrait.setImageResource(R.drawable.ic_driver);
            }
        } else {
            showInfoDialog(getString(R.string.dialog_zebra_tip), getString(R.string.text_data_error),
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            logout();
                        }
                    });
        }
    }

    private void initFragment() {
        if (mDriver == null) {
            return;
        }

        fragments = new ArrayList<>();
        IntercityHomeFragment intercityHomeFragment = new IntercityHomeFragment();
        fragments.add(intercityHomeFragment);

        mHomePagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mHomePagerAdapter);

        // setupWithViewPager fills the tabs from the adapter, so they are removed afterwards and
        // replaced with one "home" tab at index 0, which matches the single page.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.removeAllTabs();
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.home));

        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; any id not listed here does nothing.
        if (v.getId() == R.id.ib_left) {
            changeMenu();
        } else if (v.getId() == R.id.tv_safe_exit) {
            safeExit(v);
        } else if (v.getId() == R.id.rl_profile) {
            // Every menu route uses the same slide-in-right and slide-out-left transition.
            ARouter.getInstance().build("/MenuSetting/WalkerProfileActivity")
                    .withTransition(R.anim.slide_in_right,R.anim.slide_out_left)
                    .navigation(this);
        } else if( v.getId() == R.id.rl_order_manager) {
            ARouter.getInstance().build("/BmkpIntercityDriver/IntercityManagerActivity")
                    .withTransition(R.anim.slide_in_right,R.anim.slide_out_left)
                    .navigation(this);
        }else if(v.getId() == R.id.rl_withdraw) {
            ARouter.getInstance().build("/BmkpIntercityDriver/IntercityWithDrawActivity")
                    .withTransition(R.anim.slide_in_right,R.anim.slide_out_left)
                    .navigation(this);
        } else if( v.getId() == R.id.rl_message_center) {
            ARouter.getInstance().build("/MenuSetting/AnnouncementActivity")
                    .withTransition(R.anim.slide_in_right,R.anim.slide_out_left)
                    .navigation(this);
        }else if( v.getId() == R.id.rl_about) {
            ARouter.getInstance().build("/MenuSetting/AboutActivity")
                    .withTransition(R.anim.slide_in_right,R.anim.slide_out_left)
                    .navigation(this);
        }else if( v.getId() == R.id.rl_check_pos) {
            ARouter.getInstance().build("/MenuSetting/CheckPosActivity")
                    .withTransition(R.anim.slide_in_right,R.anim.slide_out_left)
                    .navigation(this);
        }

    }

    private void changeMenu() {
        // Toggles the menu: closes it when it is open, otherwise opens it.
        if (mSlidingMenu.isMenuShowing()) {
            mSlidingMenu.showContent();
        } else {
            mSlidingMenu.showMenu();
        }
    }

    public void safeExit(View view) {
        // Asks for confirmation first; only the confirm button dismisses the dialog and logs out.
        showOKCancelDialog(getString(R.string.dialog_safety_exit), getString(R.string.btn_exit),
                getString(R.string.dialog_confirm), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        logout();
                    }
                }, -1);
    }

    private void startLocationService() {
        Intent mIntent = new Intent(this,IntercityLocationService.class);
        startService(mIntent);
    }

    private void stopLocationService() {
        // An intent for the same service class as startLocationService, so stopService stops the
        // instance started there.
        Intent mIntent = new Intent(this,IntercityLocationService.class);
        stopService(mIntent);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu; the location service is stopped only when back actually
        // leaves the screen.
        if (mSlidingMenu.isMenuShowing()) {
            mSlidingMenu.showContent();
        } else {
            stopLocationService();
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
