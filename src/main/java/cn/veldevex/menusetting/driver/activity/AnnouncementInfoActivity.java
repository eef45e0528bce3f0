/*
 * Opens the detail screen for one announcement. It sets the layout, binds the content and date
 * text views, sets the bar title, and then reads the "id" string extra from the starting intent.
 */
package cn.veldevex.menusetting.driver.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.menusetting.driver.R;

public class AnnouncementInfoActivity extends ActionBarActivity {

    private TextView tvContext;
    private TextView tvDate;

    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_announcement_info);

        initView();
        setDefaultBar(getString(R.string.title_announcement_info));

        // getStringExtra returns null when the starting intent carries no "id" extra.
        id = getIntent().getStringExtra("id");
    }

    private void initView() {

        tvContext = (TextView) findViewById(R.id.tv_message_context);
        tvDate = (TextView) findViewById(R.id.tv_message_date);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
