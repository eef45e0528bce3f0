/*
 * Shows a settings menu whose five buttons each open one screen. initView makes this activity the
 * click listener of every button in activity_main_setting, and onClick matches the clicked view's
 * id to start WalkerProfileActivity, MyScheduleActvitiy, DataStatisticsWebViewActivity,
 * AnnouncementActivity or SettingActivity.
 */
package cn.veldevex.menusetting.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.veldevex.app.driver.commonlib.base.BaseActivity;
import cn.veldevex.menusetting.driver.R;

public class MenuStartActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_setting);
        // initView must run after setContentView, because findViewById looks the buttons up in the
        // layout set on the line before.
        initView();
    }

    private void initView() {
        findViewById(R.id.btn_profile).setOnClickListener(this);
        findViewById(R.id.btn_order).setOnClickListener(this);
        findViewById(R.id.btn_datas).setOnClickListener(this);
        findViewById(R.id.btn_msg).setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A click from a view without one of the five ids starts nothing.
        if (view.getId() == R.id.btn_profile) {
            startActivity(new Intent(this, WalkerProfileActivity.class));
        } else if (view.getId() == R.id.btn_order) {
            startActivity(new Intent(this, MyScheduleActvitiy.class));
        } else if (view.getId() == R.id.btn_datas) {
            startActivity(new Intent(this, DataStatisticsWebViewActivity.class));
        } else if (view.getId() == R.id.btn_msg) {
            startActivity(new Intent(this, AnnouncementActivity.class));
        } else if (view.getId() == R.id.btn_setting) {
            startActivity(new Intent(this, SettingActivity.class));
        }
    }
}
