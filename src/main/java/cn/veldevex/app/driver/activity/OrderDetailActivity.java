package cn.veldevex.app.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.model.IOrder;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.commonlib.utils.TimeUtil;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.widget.OrderCompleteFeeDetailView;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.greendao.NewOwner;
import cn.veldevex.app.driver.model.CarBill;

/**
 * 订单完成后的详情：起终点、里程、时长与账单；可去评价乘客或回首页接下一单。
 * extras：order（NewOrder 或 CharteredOrder）、owner、carBill
 */
public class OrderDetailActivity extends ActionBarActivity implements View.OnClickListener {

    private IOrder mOrder;
    private NewOwner mOwner;
    private CarBill mCarBill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setDefaultBar("订单详情");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mOrder = (IOrder) extras.getSerializable("order");
            mOwner = (NewOwner) extras.getSerializable("owner");
            mCarBill = (CarBill) extras.getSerializable("carBill");
        }
        if (mOrder == null || mCarBill == null) {
            ToastUtils.error(getString(R.string.toast_order_data_error));
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        findViewById(R.id.ll_stations).setVisibility(View.GONE);
        findViewById(R.id.ll_night_cost).setVisibility(mCarBill.getNightExtraFee() > 0 ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_car_start)).setText(mOrder.getIStartAddress());
        ((TextView) findViewById(R.id.tv_car_end)).setText(mOrder.getIDestAddress());
        ((TextView) findViewById(R.id.tv_car_distance)).setText(BigDecimalUtil.keepTwoStr(mCarBill.getLoadDistance()) + "公里");
        ((TextView) findViewById(R.id.tv_car_time)).setText(TimeUtil.formatminuteToTimeStr(mCarBill.getTimeCost()));
        ((TextView) findViewById(R.id.tv_lable_start_cost)).setText(getString(R.string.label_base_price));
        ((TextView) findViewById(R.id.tv_car_startcost)).setText(yuan(mCarBill.getStartCost()));
        ((TextView) findViewById(R.id.tv_car_drivecost)).setText(yuan(mCarBill.getDistanceCost()));
        ((TextView) findViewById(R.id.tv_car_tips)).setText(yuan(mCarBill.getOtherFee()));
        ((TextView) findViewById(R.id.tv_car_outtimecost)).setText(yuan(mCarBill.getTimeFee()));
        ((TextView) findViewById(R.id.tv_car_night_cost)).setText(yuan(mCarBill.getNightExtraFee()));
        ((TextView) findViewById(R.id.tv_car_totalcost)).setText(yuan(mCarBill.getTotalCost() + mCarBill.getNonDeductibleCost()));

        OrderCompleteFeeDetailView feeView = (OrderCompleteFeeDetailView) findViewById(R.id.order_feedetail_view);
        feeView.setOrderContent(true);
        if (mOrder instanceof NewOrder) {
            feeView.setWalkOrder(withBill((NewOrder) mOrder), null);
        } else if (mOrder instanceof CharteredOrder) {
            feeView.setWalkOrder(null, (CharteredOrder) mOrder);
        }
        findViewById(R.id.btn_car_comment).setOnClickListener(this);
        findViewById(R.id.btn_next_order).setOnClickListener(this);
    }

    /**
     * 账单中的费用写入订单副本，供费用明细控件显示
     */
    private NewOrder withBill(NewOrder order) {
        order.setStartCost(mCarBill.getStartCost());
        order.setLoadDistance(mCarBill.getLoadDistance());
        order.setAdjustDistance(mCarBill.getAdjustDistance());
        order.setDistanceCost(mCarBill.getDistanceCost());
        order.setEmptyDistanceCost(mCarBill.getEmptyDistanceCost());
        order.setTimeCost(mCarBill.getTimeCost());
        order.setTimeFee(mCarBill.getTimeFee());
        order.setNightExtraFee(mCarBill.getNightExtraFee());
        order.setWaitFee(mCarBill.getWaitFee());
        order.setOtherFee(mCarBill.getOtherFee());
        order.setParkingFee(mCarBill.getParkingFee());
        order.setBridgeFee(mCarBill.getBridgeFee());
        order.setAnyFee(mCarBill.getAnyFee());
        order.setNonDeductibleCost(mCarBill.getNonDeductibleCost());
        order.setValuationType(mCarBill.getValuationType());
        order.setPayable(mCarBill.getPayable());
        order.setTotalCost(mCarBill.getTotalCost());
        return order;
    }

    private String yuan(double d) {
        return getString(R.string.text_orderpay_RMB, BigDecimalUtil.keepTwoStr(d));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_car_comment:
                Intent intent = new Intent(this, FeedbackActivity.class);
                Bundle bundle = new Bundle();
                if (mOrder instanceof CharteredOrder) {
                    bundle.putSerializable("charteredOrder", (CharteredOrder) mOrder);
                    bundle.putString("from", CharteredOrderDetailActivity.class.getSimpleName());
                } else {
                    bundle.putSerializable("order", (NewOrder) mOrder);
                    bundle.putString("from", OrderDetailActivity.class.getSimpleName());
                }
                bundle.putSerializable("owner", mOwner);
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
