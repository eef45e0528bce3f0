package cn.veldevex.menusetting.driver.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.veldevex.app.driver.commonlib.AppConfig;
import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/MenuSetting/AboutActivity")
public class AboutActivity extends ActionBarActivity implements View.OnClickListener {

    private ImageView ivAppIcon;
    private TextView tvPhone;
    private TextView tvNet;
    private TextView tvVersion;
    /**
     * Toggle for the flag written by putChuckOpen; its row rlChuck and divider lineChuck are shown
     * and hidden together.
     */
    private ToggleButton tgChuck;
    private RelativeLayout rlCheckUpdate;
    private RelativeLayout rlChuck;
    private TextView tvCompany;
    private View lineChuck;
    private RelativeLayout rlBuildTime;
    private TextView tvBuildTime;
    private View lineBuildTime;
    /**
     * Divider and row of the environment chooser, made visible only in non-release builds.
     */
    private View lineAppType;
    private RelativeLayout rlAppType;
    private TextView tvAppType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        initView();
    }

    /**
     * Must run after setContentView, because every findViewById here looks inside that layout; it
     * also registers the four views whose ids onClick dispatches on.
     */
    private void initView() {

        tvPhone = (TextView) findViewById(R.id.tv_service_phone);
        tvNet = (TextView) findViewById(R.id.tv_net);
        tvVersion = (TextView) findViewById(R.id.tv_version);

        lineChuck = findViewById(R.id.line_chuck);
        tgChuck = (ToggleButton) findViewById(R.id.tg_chuck);
        rlChuck = (RelativeLayout) findViewById(R.id.rl_chuck);

        ivAppIcon = (ImageView) findViewById(R.id.iv_app_icon);
        rlCheckUpdate = (RelativeLayout) findViewById(R.id.rl_check_update);
        ivAppIcon.setOnClickListener(this);
        rlCheckUpdate.setOnClickListener(this);
        tgChuck.setOnClickListener(this);

        rlBuildTime = (RelativeLayout) findViewById(R.id.rl_build_time);
        lineBuildTime = findViewById(R.id.line_build_time);
        tvBuildTime = (TextView) findViewById(R.id.tv_build_time);

        lineAppType = findViewById(R.id.line_app_type);
        rlAppType = (RelativeLayout) findViewById(R.id.rl_app_type);
        rlAppType.setOnClickListener(this);
        tvAppType = (TextView) findViewById(R.id.tv_app_type);

        tvCompany = (TextView) findViewById(R.id.tv_company);

        setDefaultBar(getString(R.string.title_about));

        tvPhone.setText(getString(R.string.label_service_phone));
        tvCompany.setText(getString(R.string.label_copyright));

        // The anchor only opens on tap because LinkMovementMethod is set next; without it the text
        // shows but does nothing.
        Spanned span = Html.fromHtml("<a href='https://driverapp.example'>driverapp.example</a>");
        tvNet.setText(span);
        tvNet.setMovementMethod(LinkMovementMethod.getInstance());

        // The app type row is shown only for non-release builds. Its label is filled only for non-release
        // builds, and any config other than the three listed shows the release text.
        if (!AppConfig.getInstance().isBuildRelease()) {
            lineAppType.setVisibility(View.VISIBLE);
            rlAppType.setVisibility(View.VISIBLE);
            String appType;
            if (AppConfig.getInstance().getAppTypeConfig() == AppConfig.DEV_APP_TYPE_CONFIG) {
                // 开发测试
                appType = getString(R.string.text_dev);

            } else if (AppConfig.getInstance().getAppTypeConfig() == AppConfig.PREVIEW_APP_TYPE_CONFIG) {
                // 预发布
                appType = getString(R.string.text_preview);

            } else if (AppConfig.getInstance().getAppTypeConfig() == AppConfig.PRERELEASE_APP_TYPE_CONFIG) {
                // 正式预发布
                appType = getString(R.string.text_prerelease);

            } else {
                appType = getString(R.string.text_release);
            }

            tvAppType.setText(appType);
        } else {
            lineAppType.setVisibility(View.GONE);
            rlAppType.setVisibility(View.GONE);
        }
        tvVersion.setText(AndyUtils.getVersion(this));

        // Inside this branch the toggle row is hidden and the toggle is set to the stored flag. In
        // non-release builds it is then forced on and made unclickable, but the stored flag itself
        // is not written.
        if (getPreferenceHelper().getDebugOpenNum() == 0 || !AppConfig.getInstance().isBuildRelease()) {
            lineChuck.setVisibility(View.GONE);
            rlChuck.setVisibility(View.GONE);
            if (getPreferenceHelper().getChuckOpen()) {
                tgChuck.setChecked(true);
            } else {
                tgChuck.setChecked(false);
            }
            if (!AppConfig.getInstance().isBuildRelease()) {
                tgChuck.setChecked(true);
                tgChuck.setClickable(false);
            }
        }

        if (!AppConfig.getInstance().isBuildRelease()) {
            lineBuildTime.setVisibility(View.VISIBLE);
            rlBuildTime.setVisibility(View.VISIBLE);
            // getBuildTime is read as milliseconds since the epoch and printed in the device's
            // default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String buildTime = sdf.format(new Date(AppConfig.getInstance().getBuildTime()));
            tvBuildTime.setText(buildTime);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_icon) {
            debugOpen();
        } else if (v.getId() == R.id.rl_check_update) {
            checkUpdate(true, true, true);
        } else if (v.getId() == R.id.tg_chuck) {
            tgChuck();
        } else if (v.getId() == R.id.rl_app_type) {
            setAppType();
        }
    }

    /**
     * The list order must match the which mapping below: index 0 dev, 1 preview, 2 release, 3
     * prerelease. If the current config matches none of the four, checkedItem stays -1 and no
     * entry is preselected.
     */
    private void setAppType() {
        int checkedItem = -1;
        String[] appTypes = {getString(R.string.text_dev), getString(R.string.text_preview), getString(R.string.text_release), getString(R.string.text_prerelease)};
        if (AppConfig.getInstance().getAppTypeConfig() == AppConfig.DEV_APP_TYPE_CONFIG) {
            // 开发测试
            checkedItem = 0;
        } else if (AppConfig.getInstance().getAppTypeConfig() == AppConfig.PREVIEW_APP_TYPE_CONFIG) {
            // 预发布
            checkedItem = 1;
        } else if (AppConfig.getInstance().getAppTypeConfig() == AppConfig.RELEASE_APP_TYPE_CONFIG) {
            // 正式
            checkedItem = 2;
        } else if (AppConfig.getInstance().getAppTypeConfig() == AppConfig.PRERELEASE_APP_TYPE_CONFIG) {
            // 正式预发布
            checkedItem = 3;
        }
        new AlertDialog.Builder(this).setTitle(getString(R.string.text_choose_app_type)).setSingleChoiceItems(appTypes, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // appType stays -1 only if which falls outside 0 to 3.
                int appType = -1;
                if (which == 0) {
                    // 开发测试
                    appType = AppConfig.DEV_APP_TYPE_CONFIG;
                } else if (which == 1) {
                    // 预发布
                    appType = AppConfig.PREVIEW_APP_TYPE_CONFIG;
                } else if (which == 2) {
                    // 正式
                    appType = AppConfig.RELEASE_APP_TYPE_CONFIG;
                } else if (which == 3) {
                    // 正式预发布
                    appType = AppConfig.PRERELEASE_APP_TYPE_CONFIG;
                }
                // Picking the value already stored just closes the list. A different value is
                // saved, services are stopped, and a notice is shown whose dismissal runs
                // closeApp(true). The new value is picked up when initAppConfig next reads it.
                if (appType != getPreferenceHelper().getAppType()) {
                    getPreferenceHelper().setAppType(appType);
                    stopAllService();
                    showInfoDialog(getString(R.string.dialog_zebra_tip), getString(R.string.text_app_type_has_changed), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            closeApp(true);
                        }
                    }, true);
                }
            }
        }).create().show();

    }

    /**
     * Counts taps on the app icon down toward 0. At 5 or more, each tap decrements silently; from
     * 4 to 1, a toast shows the current value and then decrements. At 0, the flag is saved as
     * true, the toggle row is shown and initServerApi runs. Example starting at 7: taps go 7, 6
     * and 5 silently, then toasts show 4, 3, 2 and 1, and the next tap unlocks. Further taps at 0
     * repeat the unlock.
     */
    private void debugOpen() {
        if (getPreferenceHelper().getDebugOpenNum() == 0) {
            ToastUtils.info(getString(R.string.text_had_opened_debug));
            getPreferenceHelper().putChuckOpen(true);
            lineChuck.setVisibility(View.VISIBLE);
            rlChuck.setVisibility(View.VISIBLE);
            ((BaseApplication) getApplication()).initServerApi();
        } else if (getPreferenceHelper().getDebugOpenNum() < 5) {
            // The toast shows the count before this tap's decrement.
            ToastUtils.info(String.format(getString(R.string.text_opening_debug), String.valueOf(getPreferenceHelper().getDebugOpenNum())));
            getPreferenceHelper().putDebugOpenNum(getPreferenceHelper().getDebugOpenNum() - 1);
        } else {
            getPreferenceHelper().putDebugOpenNum(getPreferenceHelper().getDebugOpenNum() - 1);
        }
    }

    /**
     * By the time the click listener runs, ToggleButton has already flipped its state, so
     * isChecked is the new value. It is saved before initServerApi so that call sees it.
     */
    private void tgChuck() {
        if (tgChuck.isChecked()) {
            getPreferenceHelper().putChuckOpen(true);
        } else {
            getPreferenceHelper().putChuckOpen(false);
        }
        ((BaseApplication) getApplication()).initServerApi();
    }

}
