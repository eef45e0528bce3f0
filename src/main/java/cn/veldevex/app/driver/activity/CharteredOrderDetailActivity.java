package cn.veldevex.app.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.commonlib.utils.TimeUtil;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.widget.OrderCompleteFeeDetailView;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.NewOwner;

/**
 * 包车订单完成后的详情：起终点、里程、时长和费用；可去评价乘客或回首页接下一单
 */
public class CharteredOrderDetailActivity extends ActionBarActivity {

    @BindView(R.id.tv_car_start)
    TextView tvCarStart;
    @BindView(R.id.tv_car_end)
    TextView tvCarEnd;
    @BindView(R.id.tv_car_distance)
    TextView tvCarDistance;
    @BindView(R.id.tv_car_time)
    TextView tvCarTime;
    @BindView(R.id.tv_lable_start_cost)
    TextView tvLableStartCost;
    @BindView(R.id.tv_car_startcost)
    TextView tvStartCost;
    @BindView(R.id.tv_car_drivecost)
    TextView tvCarDrivecost;
    @BindView(R.id.tv_car_tips)
    TextView tvCarTips;
    @BindView(R.id.tv_car_outtimecost)
    TextView tvCarOuttimecost;
    @BindView(R.id.tv_car_totalcost)
    TextView tvCarTotalcost;
    @BindView(R.id.ll_car_address)
    LinearLayout llCarAddress;
    @BindView(R.id.btn_car_comment)
    TextView btnCarComment;
    @BindView(R.id.ll_price_detail)
    LinearLayout llPriceDetail;
    @BindView(R.id.btn_next_order)
    TextView btnNextOrder;
    @BindView(R.id.ll_night_cost)
    LinearLayout llNightCost;
    @BindView(R.id.tv_car_night_cost)
    TextView tvCarNightCost;
    @BindView(R.id.order_feedetail_view)
    OrderCompleteFeeDetailView mOrderFeeView;
    @BindView(R.id.ll_stations)
    LinearLayout llStations;
    @BindString(R.string.label_minimum_consumption)
    String minimumConsumptionStr;
    @BindString(R.string.label_base_price)
    String startCostStr;

    private CharteredOrder mCharteredOrder;
    private NewOwner mOwner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        setDefaultBar("订单详情");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mCharteredOrder = (CharteredOrder) extras.getSerializable("charteredOrder");
            mOwner = (NewOwner) extras.getSerializable("owner");
        }
        if (mCharteredOrder == null) {
            ToastUtils.error(getString(R.string.toast_order_data_error));
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        llStations.setVisibility(View.GONE);
        tvCarStart.setText(mCharteredOrder.getIStartAddress());
        tvCarEnd.setText(mCharteredOrder.getIDestAddress());
        tvCarDistance.setText(BigDecimalUtil.keepTwoStr(value(mCharteredOrder.getLoadDistance())) + "公里");
        tvCarTime.setText(TimeUtil.formatminuteToTimeStr(value(mCharteredOrder.getLoadTime())));
        // 包车按套餐收费，起步费即最低消费
        tvLableStartCost.setText(minimumConsumptionStr);
        tvStartCost.setText(yuan(mCharteredOrder.getStartingFee()));
        tvCarDrivecost.setText(yuan(mCharteredOrder.getDistanceExceedFee()));
        tvCarOuttimecost.setText(yuan(mCharteredOrder.getTimeExceedFee()));
        tvCarTips.setText(yuan(mCharteredOrder.getTipsFee()));
        if (value(mCharteredOrder.getNightFee()) > 0) {
            llNightCost.setVisibility(View.VISIBLE);
            tvCarNightCost.setText(yuan(mCharteredOrder.getNightFee()));
        } else {
            llNightCost.setVisibility(View.GONE);
        }
        tvCarTotalcost.setText(yuan(mCharteredOrder.getTotalFee()));
        mOrderFeeView.setOrderContent(true);
        mOrderFeeView.setWalkOrder(null, mCharteredOrder);
        // 司机已评价过则不再显示评价入口
        Integer evaluated = mCharteredOrder.getIsDriverEvaluate();
        btnCarComment.setVisibility(evaluated != null && evaluated == 1 ? View.GONE : View.VISIBLE);
    }

    private static double value(Double d) {
        return d == null ? 0 : d;
    }

    private String yuan(Double d) {
        return getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(value(d)));
    }

    @OnClick({R.id.btn_car_comment, R.id.btn_next_order})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_car_comment:
                Intent intent = new Intent(this, FeedbackActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("charteredOrder", mCharteredOrder);
                bundle.putSerializable("owner", mOwner);
                bundle.putString("from", CharteredOrderDetailActivity.class.getSimpleName());
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_next_order:
                startActivity(new Intent(this, HomeActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
                break;
        }
    }
}
