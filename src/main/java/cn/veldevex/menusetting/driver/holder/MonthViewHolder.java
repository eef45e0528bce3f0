/*
 * Plain holder for a month page: it stores the root view and looks up the previous and next month
 * buttons, a NoScrollViewPager of months, a state layout, three sign-in texts and a second
 * ViewPager for sign-type details.
 */
package cn.veldevex.menusetting.driver.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.veldevex.app.driver.commonlib.widget.NoScrollViewPager;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.statelayout.StateLayout;

public class MonthViewHolder extends BaseHolder {
    public ImageView btnPrevMonth;
    public NoScrollViewPager viewPagerMonth;
    public ImageView btnNextMonth;
    public StateLayout stateLayout;
    public View view;
    public TextView btnHadSignIn;
    public TextView btnNoSignIn;
    public TextView btnNeedSignIn;
    public ViewPager viewPagerSignTypeDetails;

    public MonthViewHolder(View view) {
        this.view = view;
        btnPrevMonth = view.findViewById(R.id.btn_prev_month);
        viewPagerMonth = view.findViewById(R.id.view_pager_month);
        btnNextMonth = view.findViewById(R.id.btn_next_month);
        stateLayout = view.findViewById(R.id.state_layout);

        btnHadSignIn = view.findViewById(R.id.btn_had_sign_in);
        // Field and id names differ here: btnNoSignIn maps to btn_no_sign_no and btnNeedSignIn to
        // btn_need_sign_no, so search by id when editing the layout.
        btnNoSignIn = view.findViewById(R.id.btn_no_sign_no);
        btnNeedSignIn = view.findViewById(R.id.btn_need_sign_no);

        viewPagerSignTypeDetails = view.findViewById(R.id.view_pager_sign_type_details);
    }
}
