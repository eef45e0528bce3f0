package cn.veldevex.app.driver.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veldevex.app.driver.commonlib.base.BaseFragment;
import cn.veldevex.app.driver.commonlib.utils.ARouterUtils;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.menusetting.driver.activity.CheckEquipmentActivity;
import cn.veldevex.menusetting.driver.activity.DataStatisticsWebViewActivity;
import cn.veldevex.menusetting.driver.activity.FaceSignInActivity;
import cn.veldevex.menusetting.driver.activity.RecommandAwardsActivity;
import cn.veldevex.menusetting.driver.activity.SettingActivity;
import cn.veldevex.menusetting.driver.activity.WithDrawActivity;

/**
 * 首页侧滑菜单：司机信息，以及个人信息、我的行程、数据统计、人脸签到、推荐有奖、提现、设备检测、设置入口
 */
public class DrawerMenuFragment extends BaseFragment implements View.OnClickListener {

    private static final String KEY_TYPE = "type";

    private TextView tvName;
    private TextView tvPhone;
    private final String[] mItems = {"个人信息", "我的行程", "数据统计", "人脸签到", "推荐有奖", "提现", "设备检测", "设置"};

    public static DrawerMenuFragment newInstance(int type) {
        DrawerMenuFragment fragment = new DrawerMenuFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int padding = dp(16);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);
        root.setPadding(0, dp(32), 0, 0);

        tvName = new TextView(getActivity());
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tvName.setTextColor(Color.BLACK);
        tvName.setPadding(padding, 0, padding, 0);
        root.addView(tvName);
        tvPhone = new TextView(getActivity());
        tvPhone.setTextColor(Color.DKGRAY);
        tvPhone.setPadding(padding, 0, padding, padding);
        root.addView(tvPhone);

        for (int i = 0; i < mItems.length; i++) {
            TextView item = new TextView(getActivity());
            item.setText(mItems[i]);
            item.setTag(i);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setTextColor(Color.BLACK);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(padding, 0, padding, 0);
            item.setOnClickListener(this);
            root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52)));
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Driver driver = getDbHelper().getDriver();
        if (driver != null) {
            tvName.setText(driver.getName());
            tvPhone.setText(driver.getPhone());
        }
    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null) {
            return;
        }
        switch ((int) v.getTag()) {
            case 0:
                ARouterUtils.startActivity(getActivity(), "/MenuSetting/WalkerProfileActivity");
                break;
            case 1:
                ARouterUtils.startActivity(getActivity(), "/MenuSetting/MyScheduleActvitiy");
                break;
            case 2:
                startActivity(new Intent(getActivity(), DataStatisticsWebViewActivity.class));
                break;
            case 3:
                startActivity(new Intent(getActivity(), FaceSignInActivity.class));
                break;
            case 4:
                startActivity(new Intent(getActivity(), RecommandAwardsActivity.class));
                break;
            case 5:
                startActivity(new Intent(getActivity(), WithDrawActivity.class));
                break;
            case 6:
                startActivity(new Intent(getActivity(), CheckEquipmentActivity.class));
                break;
            case 7:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
