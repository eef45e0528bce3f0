/*
 * Renders a driver's income history as a RecyclerView list, one row per Income. onBindViewHolder
 * turns each record into a date, an order-number caption, the fee and the withdraw status, and
 * fills a collapsible breakdown panel. The breakdown's labels depend on the income's type code and
 * on the logged-in driver's remark and driver type, both read through the activity's database
 * helper. Rows with type C, W, X, WR, WH, WA or WT open ItemIncomeWebViewActivity on tap, and
 * every other row has its click listener cleared. The adapter keeps the caller's list by
 * reference, so any change to it must be followed by the usual notify calls.
 */
package cn.veldevex.menusetting.driver.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.commonlib.base.BaseActivity;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.activity.ItemIncomeWebViewActivity;
import cn.veldevex.menusetting.driver.model.Income;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoryIncomeAdapter extends RecyclerView.Adapter<HistoryIncomeAdapter.ViewHolder> {

    /**
     * Needs to be a BaseActivity and not a plain Context, because binding reads the current driver
     * through getDbHelper() and starts the detail activity with a transition.
     */
    private BaseActivity mActivity;

    /**
     * The caller's list itself, not a copy; getItemCount and onBindViewHolder both read it
     * directly.
     */
    private List<Income> incomeList;

    public HistoryIncomeAdapter(BaseActivity mActivity, List<Income> incomeList) {
        this.mActivity = mActivity;
        this.incomeList = incomeList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_income, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final Income income = incomeList.get(position);

        // A new formatter is built on every bind. SimpleDateFormat is not thread-safe, so a shared
        // instance would need care.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        // createdAt is treated as epoch milliseconds by Date(long).
        holder.tvDate.setText(sdf.format(new Date(income.getCreatedAt())));

        // The caption is the business-type text followed by the order id, but only when the id is
        // positive. For example, an id of 0 leaves just the type text. The WRD, WTD and WCD
        // branches below discard this buffer.
        StringBuffer sb = new StringBuffer();
        sb.append(income.getBizTypeString());
        if (income.getOrderId() > 0) {
            sb.append(income.getOrderId());
        }
        holder.tvIncomeFee.setText("¥" + BigDecimalUtil.keepTwoStr(income.getFee()));

        // Set only by the recognised type codes below. It decides at the end of binding whether
        // the row gets a click listener.
        boolean isClick = false;

        // The emptiness check comes before equals, so a null or empty type never calls equals on
        // null. Such rows hide the type tag and stay unclickable.
        if (!TextUtils.isEmpty(income.getType())) {

            if (income.getType().equals("C") || income.getType().equals("W")) {
                //网约车
                holder.tvOrderType.setVisibility(View.VISIBLE);
                holder.tvOrderType.setText(R.string.order_type_wyc);
                isClick = true;
            } else if (income.getType().equals("X")) {
                //巡游出租车
                holder.tvOrderType.setVisibility(View.VISIBLE);
                holder.tvOrderType.setText(R.string.order_type_taxi);
                isClick = true;
            } else if (income.getType().equals("WR")) {
                holder.tvOrderType.setVisibility(View.VISIBLE);
                holder.tvOrderType.setText(R.string.order_type_jsj);
                isClick = true;
            } else if (income.getType().equals("WRD")) {

                holder.tvOrderType.setVisibility(View.VISIBLE);
                holder.tvOrderType.setText(R.string.order_type_jsj);

                // The D-suffixed types replace the caption with a fixed prefix, the order id and a
                // fixed suffix. The id is appended even when it is 0, and these rows stay
                // unclickable.
                sb = new StringBuffer();
                sb.append("订单");
                sb.append(income.getOrderId());
                sb.append("违约金");
                isClick = false;
            } else if (income.getType().equals("WH")) {
                holder.tvOrderType.setVisibility(View.VISIBLE);
                holder.tvOrderType.setText(R.string.order_type_brb);
                isClick = true;
            } else if (income.getType().equals("WA")) {
                holder.tvOrderType.setVisibility(View.VISIBLE);
                holder.tvOrderType.setText(R.string.order_type_qrb);
                isClick = true;
            } else if (income.getType().equals("WT")) {
                holder.tvOrderType.setVisibility(View.VISIBLE);
                holder.tvOrderType.setText(R.string.order_type_jsgt);
                isClick = true;
            } else if (income.getType().equals("WTD")) {

                holder.tvOrderType.setVisibility(View.VISIBLE);
                holder.tvOrderType.setText(R.string.order_type_jsgt);

                sb = new StringBuffer();
                sb.append("订单");
                sb.append(income.getOrderId());
                sb.append("违约金");
                isClick = false;
            } else if (income.getType().equals("WCD")) {

                holder.tvOrderType.setVisibility(View.VISIBLE);
                holder.tvOrderType.setText(R.string.order_type_wyc);

                sb = new StringBuffer();
                sb.append("订单");
                sb.append(income.getOrderId());
                sb.append("违约金");
                isClick = false;
            } else {
                // An unrecognised code hides the tag. The tag must be reset to GONE here, because
                // a recycled holder may still show a previous row's tag.
                holder.tvOrderType.setVisibility(View.GONE);
            }
        } else {
            holder.tvOrderType.setVisibility(View.GONE);
        }
        holder.tvOrderNo.setText(sb.toString());

        // The toggle flips llDetail between visible and gone on each tap. It reads the holder
        // captured for this bind, and llDetail is forced back to GONE further down so that a
        // recycled row always starts collapsed.
        if (income.isShowDetail()) {
            holder.llOpenDetail.setVisibility(View.VISIBLE);
            holder.llOpenDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.llDetail.setVisibility(holder.llDetail.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
        } else {
            holder.llOpenDetail.setVisibility(View.GONE);
            // Clearing the listener keeps a recycled row from keeping the toggle of an earlier row
            // that had details.
            holder.llOpenDetail.setOnClickListener(null);
        }

        // Only the codes 0, 1 and -1 set status text; any other value leaves the text untouched.
        if (income.getWithdrawStatus() == 0) {
            holder.tvStatus.setText(mActivity.getString(R.string.text_not_withdraw));
        } else if (income.getWithdrawStatus() == 1) {
            holder.tvStatus.setText(mActivity.getString(R.string.text_has_withdraw));
        } else if (income.getWithdrawStatus() == -1) {
            holder.tvStatus.setText(mActivity.getString(R.string.text_has_freeze));
        }

        //加载计价模式
        if ((!TextUtils.isEmpty(income.getType()) && income.getType().equals("WA"))
                || (!TextUtils.isEmpty(income.getType()) && income.getType().equals("WH"))) {

            // The remark is a boxed value, so it is null-checked before the == comparison. Without
            // that check, unboxing a null would throw. Only WA and WH reach this block, and within
            // it WA gets the day label while WH gets the half-day label.
            if (mActivity.getDbHelper().getDriver().getRemark() != null
                    && mActivity.getDbHelper().getDriver().getRemark() == 1) {

                // With remark 1, the scale column shows the fee amount under the income label
                // instead of a percentage.
                if ((!TextUtils.isEmpty(income.getType()) && income.getType().equals("WA"))) {
                    holder.tvOrderFeeType.setText(R.string.text_chartered_day);
                    holder.tvIncomeScaleType.setText(R.string.text_chartered_income);
                    holder.tvIncomeScale.setText(BigDecimalUtil.keepTwoStr(income.getFee()));
                } else {
                    holder.tvOrderFeeType.setText(R.string.text_chartered_half_day);
                    holder.tvIncomeScaleType.setText(R.string.text_chartered_income);
                    holder.tvIncomeScale.setText(BigDecimalUtil.keepTwoStr(income.getFee()));
                }

            } else if (mActivity.getDbHelper().getDriver().getRemark() != null
                    && mActivity.getDbHelper().getDriver().getRemark() == 2) {

                // With remark 2, and in every other case below, the scale column shows the percent
                // times 100 with a % sign. For example, 0.15 becomes 15.0 before keepTwoStr
                // formats it.
                if ((!TextUtils.isEmpty(income.getType()) && income.getType().equals("WA"))) {
                    holder.tvOrderFeeType.setText(R.string.text_chartered_day);
                    holder.tvIncomeScaleType.setText(R.string.text_chartered_income_scale);
                    holder.tvIncomeScale.setText(BigDecimalUtil.keepTwoStr(income.getPercent() * 100) + "%");
                } else {
                    holder.tvOrderFeeType.setText(R.string.text_chartered_half_day);
                    holder.tvIncomeScaleType.setText(R.string.text_chartered_income_scale);
                    holder.tvIncomeScale.setText(BigDecimalUtil.keepTwoStr(income.getPercent() * 100) + "%");
                }

            } else {
                holder.tvOrderFeeType.setText(R.string.text_income_fee);
                holder.tvIncomeScaleType.setText(R.string.text_chartered_income_scale);
                holder.tvIncomeScale.setText(BigDecimalUtil.keepTwoStr(income.getPercent() * 100) + "%");
            }

        } else {
            holder.tvOrderFeeType.setText(R.string.text_income_fee);
            holder.tvIncomeScaleType.setText(R.string.text_chartered_income_scale);
            holder.tvIncomeScale.setText(BigDecimalUtil.keepTwoStr(income.getPercent() * 100) + "%");
        }

        // These three fields are filled for every row. The ll2 and ll3 toggles below only decide
        // whether the other-fee and timeout rows are shown.
        holder.tvOrderFee.setText(BigDecimalUtil.keepTwoStr(income.getTotalCost()));
        holder.tvOtherFee.setText(BigDecimalUtil.keepTwoStr(income.getOtherFee()));
        holder.tvOtherFeeScale.setText(BigDecimalUtil.keepTwoStr(income.getOtherFeePer() * 100) + "%");

        // Driver type 4 swaps the other-fee labels for the dispatch-fee labels. The numbers
        // themselves come from the same otherFee fields either way.
        if (mActivity.getDbHelper().getDriver().getDriverType() == 4) {
            holder.tvNameOtherFee.setText(R.string.text_dispatch_fee);
            holder.tvNameOtherFeeScale.setText(R.string.text_dispatch_fee_scale);
        } else {
            holder.tvNameOtherFee.setText(R.string.text_other_fee);
            holder.tvNameOtherFeeScale.setText(R.string.text_other_fee_scale);
        }

        if (income.getOtherFee() > 0) {
            holder.ll2.setVisibility(View.VISIBLE);
        } else {
            holder.ll2.setVisibility(View.GONE);
        }

        // The timeout values are written only when waitFee is positive, because the whole ll3 row
        // is hidden otherwise.
        if (income.getWaitFee() > 0) {
            holder.tvTimeoutFee.setText(BigDecimalUtil.keepTwoStr(income.getWaitFee()));
            holder.tvTimeoutFeeScale.setText(BigDecimalUtil.keepTwoStr(income.getWaitFeePer() * 100) + "%");
            holder.ll3.setVisibility(View.VISIBLE);
        } else {
            holder.ll3.setVisibility(View.GONE);
        }

        // The insurance figure goes through keepOneStr, unlike the other amounts, which use
        // keepTwoStr.
        holder.tvInsuranceFee.setText(BigDecimalUtil.keepOneStr(income.getInsurance()));

        // Both views are reset on every bind, so recycled rows start collapsed with no freeze
        // message.
        holder.llDetail.setVisibility(View.GONE);
        holder.tvFreezeMsg.setVisibility(View.GONE);

        // 只有可查看详情的订单类型才响应点击
        if (isClick) {

            // The listener captures this bind's income, so a tap opens the record the row showed
            // when it was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    long orderId = income.getOrderId();
                    long incomeId = income.getIncomeId();

                    Intent intent = new Intent();
                    intent.setClass(mActivity, ItemIncomeWebViewActivity.class);
                    // Both ids are turned into strings by concatenation, so the receiving activity
                    // has to read them as String extras.
                    intent.putExtra("order_id", "" + orderId);
                    intent.putExtra("income_id", "" + incomeId);
                    mActivity.startActivity(intent);
                    // Must follow startActivity to apply the slide-in and slide-out animation to
                    // this transition.
                    mActivity.overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                }
            });
        } else {

            // Removing the listener keeps a recycled row from opening the detail page of an
            // earlier clickable row.
            holder.itemView.setOnClickListener(null);

        }
    }

    @Override
    public int getItemCount() {

        return incomeList.size();
    }

    /**
     * Looks up every view once per inflated row, so binding only assigns values. The field names
     * match the ids in R.layout.item_income.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate, tvOrderNo, tvOrderType, tvIncomeFee, tvStatus;

        LinearLayout llOpenDetail;
        ImageView ivOpen;

        LinearLayout llDetail;
        TextView tvOrderFee, tvInsuranceFee, tvIncomeScale, tvOtherFee, tvOtherFeeScale, tvNameOtherFee, tvNameOtherFeeScale;
        TextView tvIncomeScaleType, tvOrderFeeType;

        LinearLayout ll1;
        LinearLayout ll2;
        LinearLayout ll3;
        TextView tvFreezeMsg, tvTimeoutFee, tvTimeoutFeeScale;

        public ViewHolder(View itemView) {
            super(itemView);

            tvDate = itemView.findViewById(R.id.tv_date);
            tvOrderNo = itemView.findViewById(R.id.tv_order_no);
            tvOrderType = itemView.findViewById(R.id.tv_type);
            tvIncomeFee = itemView.findViewById(R.id.tv_income_fee);
            tvStatus = itemView.findViewById(R.id.tv_status);

            llOpenDetail = itemView.findViewById(R.id.ll_open_detail);
            ivOpen = itemView.findViewById(R.id.iv_open);

            llDetail = itemView.findViewById(R.id.ll_detail);

            tvOrderFee = itemView.findViewById(R.id.tv_order_fee);
            tvInsuranceFee = itemView.findViewById(R.id.tv_insurance_fee);
            tvIncomeScale = itemView.findViewById(R.id.tv_income_scale);

            tvOtherFee = itemView.findViewById(R.id.tv_other_fee);
            tvOtherFeeScale = itemView.findViewById(R.id.tv_other_fee_scale);

            ll1 = itemView.findViewById(R.id.ll1);
            ll2 = itemView.findViewById(R.id.ll2);
            ll3 = itemView.findViewById(R.id.ll3);

            tvNameOtherFee = itemView.findViewById(R.id.tv_name_other_fee);
            tvNameOtherFeeScale = itemView.findViewById(R.id.tv_name_other_fee_scale);

            tvFreezeMsg = itemView.findViewById(R.id.tv_freeze_msg);
            tvTimeoutFee = itemView.findViewById(R.id.tv_timeout_fee);
            tvTimeoutFeeScale = itemView.findViewById(R.id.tv_timeout_fee_scale);

            tvOrderFeeType = itemView.findViewById(R.id.tv_order_fee_type);
            tvIncomeScaleType = itemView.findViewById(R.id.tv_income_scale_type);

        }
    }

}
