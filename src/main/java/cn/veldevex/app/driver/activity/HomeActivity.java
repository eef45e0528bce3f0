/*
 * Runs the driver's main screen. onCreate loads the driver record, starts the push connection and
 * the location-reporting service, adds the drawer menu fragment and puts one home fragment, chosen
 * by driver kind, into a pager with a single tab. When there is no driver record,
 * handleDriverDataError shows an error, logs out and finishes, and the later setup steps return
 * early. Event-bus callbacks react to an uncompleted order: confirming its dialog caches the order
 * in the database and moves on to the trip screen. Activity results are forwarded to every
 * attached fragment.
 */
package cn.veldevex.app.driver.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.activity.order.view.IHomeView;
import cn.veldevex.app.driver.adapter.HomePagerAdapter;
import cn.veldevex.app.driver.commonlib.base.BaseActivity;
import cn.veldevex.app.driver.commonlib.event.UncompletedOrderEvent;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.utils.ARouterUtils;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.NaviHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.widget.NoScrollViewPager;
import cn.veldevex.app.driver.event.LoginSuccessEvent;
import cn.veldevex.app.driver.fragment.BaseHomeFragment;
import cn.veldevex.app.driver.fragment.DaiJiaHomeFragment;
import cn.veldevex.app.driver.fragment.DrawerMenuFragment;
import cn.veldevex.app.driver.fragment.TaxiHomeFragment;
import cn.veldevex.app.driver.fragment.WYCHomeFragment;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.service.ReportLocationService;
import cn.veldevex.app.driver.service.push.PushController;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/NewDriver/HomeActivity")
public class HomeActivity extends BaseActivity implements IHomeView {
    /**
     * Holds the pages for mHomePagerAdapter; initFragment puts at most one home fragment in it.
     */
    List<Fragment> fragments;
    HomePagerAdapter mHomePagerAdapter;

    @BindView(R.id.ib_left)
    ImageButton ibLeft;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.ib_right)
    ImageButton ibRight;
    @BindView(R.id.view_pager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    private Driver mDriver;
    private IOrder mUncompletedOrder;

    /**
     * True while no GPS prompt from continueLaunch is showing; it is set false when the prompt
     * opens and back to true by the prompt's dismiss listener.
     */
    private boolean gpsDialogDismiss = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keepScreenOn();
        setContentView(R.layout.view_home_activity);
        // Views must be bound before initView and initFragment touch ibLeft, mTabLayout or
        // mViewPager.
        ButterKnife.bind(this);
        checkLocationPermission();
        set2ClickExit(true);
        // initData must run before initCoreService, initView and initFragment, because all three
        // read mDriver and return early when it is null.
        initData();
        checkUpdate(false,false,false);
        initCoreService();
        initView();
        initFragment();
    }

    /**
     * The GPS check runs only after the base class has handled the permission result, so the GPS
     * prompt follows the permission flow rather than overlapping it.
     */
    @Override
    public void permissionCallBack(boolean isNeed, int requestCode, List<String> permissions) {
        super.permissionCallBack(isNeed, requestCode, permissions);
        continueLaunch();
    }

    private void continueLaunch() {
        if (!AndyUtils.isGpsEnabled(this)) {
            mGpsDialog = showGPSDialog();
            gpsDialogDismiss = false;
            mGpsDialog.setOnDismissListener(dialog -> gpsDialogDismiss = true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        NaviHelper.getInstance().replaceBDNaviActivity(this);
    }

    /**
     * A missing driver triggers the error path, which finishes the activity, but onCreate still
     * runs the later steps, so each of them guards against a null mDriver.
     */
    private void initData() {
        mDriver = getDriver();
        if (mDriver == null) {
            handleDriverDataError();
        }
    }

    private void initView() {
        if (mDriver == null) {
            return;
        }
        ibLeft.setImageResource(R.drawable.menu);
        ibRight.setImageResource(R.drawable.message);
        // Designated-driver (Daijia) accounts get no message button; every other kind shows it.
        if (AndyUtils.isDaijiaDriver()) {
            ibRight.setVisibility(View.GONE);
        } else {
            ibRight.setVisibility(View.VISIBLE);
        }
        // The existing drawer fragment is looked up first, so when the FragmentManager restores it
        // after re-creation no second copy is added to the same container.
        DrawerMenuFragment drawermenuFragment = (DrawerMenuFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container_drawer_menu);
        if (drawermenuFragment == null) {
            drawermenuFragment = DrawerMenuFragment.newInstance(1);
            addFragmentToActivity(getSupportFragmentManager(), drawermenuFragment,
                    R.id.fragment_container_drawer_menu);
        }
    }

    private void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        transaction.commit();
    }

    private void initFragment() {
        if (mDriver == null) {
            return;
        }
        fragments = new ArrayList<>();
        BaseHomeFragment homeFragment = null;
        // The kinds are checked in this order and the first match wins, so a driver matching
        // several kinds gets the WYC page.
        if (AndyUtils.isWycDriver()) {
            homeFragment = new WYCHomeFragment();
        } else if (AndyUtils.isTaxiDriver()) {
            homeFragment = new TaxiHomeFragment();
        } else if (AndyUtils.isDaijiaDriver()) {
            homeFragment = new DaiJiaHomeFragment();
        }
        if (homeFragment != null) {
            fragments.add(homeFragment);
        } else {
            // If no kind matches, the error path runs, yet the adapter below is still built, with
            // an empty page list.
            handleDriverDataError();
        }

        boolean showContent = !AndyUtils.isDaijiaDriver();
        mHomePagerAdapter = new HomePagerAdapter(getSupportFragmentManager(),
                fragments);

        mViewPager.setAdapter(mHomePagerAdapter);
        // setupWithViewPager creates tabs from the adapter; they are then replaced by one tab with
        // a fixed title, so the strip never shows the adapter's page titles.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.removeAllTabs();
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.app_provider));

        if (AndyUtils.isDaijiaDriver()) {
            mTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#2d3039"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fm = getSupportFragmentManager();
        // Every fragment held by the manager receives the result, the drawer menu included, so
        // each fragment must ignore request codes it did not start; null entries are only logged,
        // with the request code in hex.
        for (int i = 0; i < fm.getFragments().size(); i++) {
            Fragment frag = fm.getFragments().get(i);
            if (frag == null) {
                Log.w("TAG", "Activity result no fragment exists for index: 0x"
                        + Integer.toHexString(requestCode));
            } else {
                handleResult(frag, requestCode, resultCode, data);
            }
        }
    }

    private void handleResult(Fragment frag, int requestCode, int resultCode, Intent data) {
        frag.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Also reached through onDriverDataError from IHomeView; the toast is shown before logout and
     * finish so the user sees why the screen closes.
     */
    public void handleDriverDataError() {
        ToastUtils.error(getString(R.string.text_user_data_error));
        logout();
        finish();
    }

    private void initCoreService() {
        if (mDriver == null) {
            return;
        }

        // The push connection is started only when it is not already running, keyed by the
        // driver's phone number.
        if (!PushController.getController().isServiceStart()) {
            PushController.getController().start(mDriver.getPhone());
        }

        // start report location service
        Intent reportDriverServiceIntent = new Intent(this, ReportLocationService.class);

        // Runs on every onCreate, so a re-created activity issues startService again for the same
        // service.
        startService(reportDriverServiceIntent);
    }

    @OnClick({R.id.ib_left, R.id.ib_right})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.ib_right:
                startActivity(new Intent(this, MessageCenterActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a closed drawer lets the base class handle the
        // back press.
        DrawerLayout p = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (p.isDrawerOpen(Gravity.START)) {
            p.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The login event needs no action here; it is only removed through EventUtil.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        EventUtil.removeEvent(event);
    }

    private void checkShowGuide() {
        // The flag is stored before the dialog opens, so the guide appears once even if it is
        // dismissed without tapping its button.
        if (!getPreferenceHelper().getShowGuide()) {
            getPreferenceHelper().putShowGuide(true);
            showInfoDialog(getString(R.string.dialog_zebra_tip),
                    getString(R.string.text_dialog_content_guide), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            ARouterUtils.startActivity(HomeActivity.this, "/MenuSetting/DirectionForUseActivity",
                                    true);
                        }
                    });
        }
    }

    public void onEventMainThread(UncompletedOrderEvent event) {
        // The event is handled only while the activity is running and not finishing; otherwise it
        // is left untouched in EventUtil.
        if (isRunning && !isFinishing()) {
            EventUtil.removeEvent(event);
            // A repeat event for the order already held is removed without opening a second
            // dialog; an order with a different id replaces the held one.
            if (mUncompletedOrder != null && mUncompletedOrder.getIOrderId() == event.order.getIOrderId()) {
                return;
            }
            mUncompletedOrder = event.order;
            showInfoDialog(getString(R.string.dialog_zebra_tip),
                    getString(R.string.dialog_has_uncompleted_order),
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            // The field is read at click time, so the order used is the latest one
                            // stored by this handler.
                            handleUncompletedOrder(mUncompletedOrder);
                        }
                    },
                    false);
        }
    }

    private void handleUncompletedOrder(IOrder order) {
        if (order == null) {
            return;
        }
        boolean nextFlag = false;
        // The listed type codes are cast to NewOrder and the code 104 to CharteredOrder before
        // caching; any other code leaves nextFlag false.
        switch (mUncompletedOrder.getIOrderType()) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 7:
            case 62:
            case 201:
            case 101:
            case 102:
            case 103:
                NewOrder newOrder = (NewOrder) order;
                getDbHelper().insertOrUpdateNewOrder(newOrder);
                nextFlag = true;
                break;
            case 104:
                CharteredOrder charteredOrder = (CharteredOrder) order;
                getDbHelper().insertOrUpdateCharteredOrder(charteredOrder);
                nextFlag = true;
                break;
            default:
                break;
        }
        // The redirect is attempted only when the order was cached; an unknown type or a failed
        // redirect shows a toast and keeps this screen, and a successful redirect finishes it.
        if (!nextFlag || !OrderUtils.redirectToTripActivity(HomeActivity.this, order)) {
            ToastUtils.error(getString(R.string.toast_order_data_error));
        } else {
            finish();
        }
    }

    @Override
    public void onDriverDataError() {
        handleDriverDataError();
    }
}
