/*
 * Binds a driver's intercity orders into a RecyclerView, choosing a passenger layout or a parcel
 * layout per order and ending the list with one empty bottom row. mFillItems holds the orders plus
 * a trailing copy of the first order, which only marks that bottom position, and addData keeps
 * that trailer at the end. Any row can be expanded to show its passenger list; the single expanded
 * row is tracked in opened and redrawn through notifyDataSetChanged. Row buttons open a confirm
 * dialog that places a call through AndyUtils, start the cancel-order screen, or ask for a numeric
 * pickup code that is posted as an ExpressCheckCodeEvent.
 */
package cn.veldevex.app.driver.intercity.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.veldevex.app.driver.commonlib.base.BaseActivity;
import cn.veldevex.app.driver.commonlib.model.IntercityOrder;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.intercity.R;
import cn.veldevex.app.driver.intercity.activity.IntercityCancelOrderActivity;
import cn.veldevex.app.driver.intercity.event.ExpressCheckCodeEvent;
import cn.veldevex.app.driver.intercity.widget.HTListView;
import cn.veldevex.widgetlibrary.dialog.SweetAlertDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses the base ViewHolder type because three holder classes share this adapter; onBindViewHolder
 * casts to the right one by view type.
 */
public class IntercityTaskDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns only these three values, and onCreateViewHolder picks a layout by
     * them.
     */
    public static int VIEW_TYPE_CONTENT = 1;
    public static int VIEW_TYPE_CONTENT_EXPRESS = 2;
    public static int VIEW_TYPE_EMPTY_BOTTOM = 0;

    /**
     * List given to the constructor; initFillItem copies from it, and addData never changes it.
     */
    private List<IntercityOrder> mItems;

    /**
     * Rows actually shown: every order followed by one trailing entry that renders as the bottom
     * filler. With 3 orders it has size 4, and position 3 is the filler.
     */
    private List<IntercityOrder> mFillItems = new ArrayList<IntercityOrder>(0);
    private Context context;

    private DecimalFormat df = new DecimalFormat("0.00");
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Position of the single expanded row, or -1 when every row is collapsed.
     */
    private int opened = -1;

    /**
     * Kept so showCall can dismiss an earlier call dialog before opening a new one.
     */
    private SweetAlertDialog sweetAlertDialog;

    /**
     * When items is null or empty, mFillItems stays empty, so not even the bottom filler row is
     * shown.
     */
    public IntercityTaskDetailAdapter(Context context, List<IntercityOrder> items) {
        this.context = context;
        this.mItems = items;
        initFillItem(mItems);
    }

    /**
     * Clearing first means repeated calls never stack more than one trailer.
     */
    private void initFillItem(List<IntercityOrder> items) {
        mFillItems.clear();
        if ((items != null) && (items.size() > 0)) {
            mFillItems.addAll(mItems);
            mFillItems.add(mItems.get(0));
        }
    }

    /**
     * Takes the trailer off, appends the new orders, then adds a new trailer. Example: 3 orders
     * plus trailer (size 4) plus 2 new orders gives 3, then 5, then 6. When mFillItems is empty,
     * nothing is added.
     */
    public void addData(List<IntercityOrder> items) {
        if ((items != null) && (items.size() != 0)) {
            if ((mFillItems != null) && (mFillItems.size() > 0)) {
                mFillItems.remove(mFillItems.size() - 1);
                mFillItems.addAll(items);
                mFillItems.add(items.get(0));
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any viewType other than these three leaves holder null, but getItemViewType produces no
        // other value.
        if (viewType == VIEW_TYPE_EMPTY_BOTTOM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_intercity_detail_bottom_fill,
                    parent, false);
            holder = new EmptyViewHolder(view);
        } else if(viewType == VIEW_TYPE_CONTENT) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_intercity_detail,
                    parent, false);
            holder = new SimpleViewHolder(view);
        } else if(viewType == VIEW_TYPE_CONTENT_EXPRESS) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_intercity_express_detail,
                    parent, false);
            holder = new SimpleExpressViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Bottom filler rows match neither branch, so nothing is bound to them.
        if (getItemViewType(position) == VIEW_TYPE_CONTENT) {
            setItemData(mFillItems.get(position), position, (SimpleViewHolder) holder);
        }

        if (getItemViewType(position) == VIEW_TYPE_CONTENT_EXPRESS) {
            setExpressItemData(mFillItems.get(position), position, (SimpleExpressViewHolder) holder);
        }

    }

    @Override
    public int getItemCount() {
        // Includes the trailing filler entry, so the count is one more than the number of orders.
        return mFillItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is checked first, so the trailing copy is never drawn as an order,
        // even when it is a parcel order.
        if (isLastItem(position)) {
            return VIEW_TYPE_EMPTY_BOTTOM;
        } else if (mFillItems.size() > 0) {
            IntercityOrder o = mFillItems.get(position);
            // orderFrom 6 marks a parcel order, as the comment in showCall says, and uses the
            // express layout.
            if (o.getOrderFrom() == 6) {
                return VIEW_TYPE_CONTENT_EXPRESS;
            } else {
                return VIEW_TYPE_CONTENT;
            }
        } else {
            return VIEW_TYPE_CONTENT;
        }

    }

    public boolean isLastItem(int pos) {
        // With an empty list this compares against -1, which no position matches.
        return pos == mFillItems.size() - 1;
    }

    private void setItemData(IntercityOrder item, int position, SimpleViewHolder holder) {
        // Guard so the filler entry never receives order data.
        if (isLastItem(position)) return;

        String customerPhone = item.getCustomerPhone();
        if (!TextUtils.isEmpty(customerPhone)) {
            // Only numbers longer than four characters show a suffix; for an 11-digit number the
            // last four digits are appended, while a number of four or fewer characters shows the
            // plain label.
            if (customerPhone.length() > 4) {
                String s = "联系乘客,手机尾号" + customerPhone.substring(customerPhone.length() - 4, customerPhone.length());
                holder.customerNameInfoTv.setText(s);
            }
            else {
                holder.customerNameInfoTv.setText("联系乘客");
            }
        } else {
            holder.customerNameInfoTv.setText("联系乘客");
        }

        holder.dateTV.setText(item.getDepartTime());
        holder.startTV.setText(item.getStartStationName());
        holder.endTV.setText(item.getEndStationName());
        // Both views are reset first because holders are recycled; without this a reused row could
        // keep the label or icon of an earlier order.
        holder.typeTV.setVisibility(View.GONE);
        holder.checkTicketIV.setVisibility(View.GONE);
        // Status 10, 20/30 and 40 each show a label with its own text and color resource, while 50
        // and 60 show the check icon instead of a label.
        if (item.getTicketStatus() == 10) {
            holder.typeTV.setVisibility(View.VISIBLE);
            holder.typeTV.setText(context.getString(R.string.task_order_nopay));
            holder.typeTV.setTextColor(context.getResources().getColor(R.color.color_f8444d));
        } else if ((item.getTicketStatus() == 20) || (item.getTicketStatus() == 30)) {
            holder.typeTV.setVisibility(View.VISIBLE);
            holder.typeTV.setText(context.getString(R.string.task_order_nocheck));
            holder.typeTV.setTextColor(context.getResources().getColor(R.color.main_color));
        } else if (item.getTicketStatus() == 40) {
            holder.typeTV.setVisibility(View.VISIBLE);
            holder.typeTV.setText(context.getString(R.string.task_order_miss));
            holder.typeTV.setTextColor(context.getResources().getColor(R.color.color_aaaaaa));
        } else if (item.getTicketStatus() == 50) {
            holder.checkTicketIV.setVisibility(View.VISIBLE);
        } else if (item.getTicketStatus() == 60) {
            holder.checkTicketIV.setVisibility(View.VISIBLE);
        }

        // Runs after the status switch, so for this combination it replaces the status 30 label
        // with the nopay text in red.
        if ((item.getOrderFrom() == 2) && (item.getTicketStatus() == 30) && (item.getPaymentStatus() == 0)) {
            holder.typeTV.setVisibility(View.VISIBLE);
            holder.typeTV.setText(context.getString(R.string.task_order_nopay));
            holder.typeTV.setTextColor(context.getResources().getColor(R.color.color_f8444d));
        }

        // Builds text such as "2人/" and "￥" followed by the total fee.
        holder.ticketnumTV.setText(item.getTicketNum() + "人/");
        holder.ticketfeeTV.setText("￥" + item.getTotalFee());

        if (!TextUtils.isEmpty(item.getRemark())) {
            holder.remarkTV.setText(item.getRemark());
        } else {
            holder.remarkTV.setText(context.getString(R.string.msg_no_content));
        }

        holder.contentLL.setVisibility(View.GONE);
        // A new PassengerAdapter is built on every bind, so the list always matches the order now
        // bound to this holder.
        PassengerAdapter adapter = new PassengerAdapter(context, R.layout.item_intercity_passenger, item.getPassengerList());
        holder.passengerLV.setAdapter(adapter);

        // Toggles through opened rather than the view alone; notifyDataSetChanged rebinds every
        // row, so any other expanded row collapses and only one stays open. The position is the
        // one captured at bind time.
        holder.foldLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.contentLL.getVisibility() == View.VISIBLE) {
                    opened = -1;
                } else {
                    opened = position;
                }
                notifyDataSetChanged();
            }
        });

        // With no passengers the fold control is hidden, so such a row can never be expanded.
        if ((mFillItems.get(position).getPassengerList() == null) || (mFillItems.get(position).getPassengerList().size() == 0)) {
            holder.foldLL.setVisibility(View.GONE);
        } else {
            holder.foldLL.setVisibility(View.VISIBLE);
        }

        // Expansion comes from opened, not from the holder's old view state, so a recycled holder
        // always shows the right state.
        if (position == opened) {
            holder.contentLL.setVisibility(View.VISIBLE);
            holder.foldIV.setBackgroundResource(R.drawable.ic_arrow_up);
            holder.foldTV.setText(context.getString(R.string.task_detail_close));
        } else {
            holder.contentLL.setVisibility(View.GONE);
            holder.foldIV.setBackgroundResource(R.drawable.ic_arrow_down);
            holder.foldTV.setText(context.getString(R.string.task_detail_open));
        }

        holder.callRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCall(mFillItems.get(position).getCustomerPhone(), 0, item);
            }
        });

        // The cancel button appears only for ticket status from 1 through 30.
        if (item.getTicketStatus() <= 30 && item.getTicketStatus() > 0) {
            holder.btnCancelOrder.setVisibility(View.VISIBLE);
        } else {
            holder.btnCancelOrder.setVisibility(View.GONE);
        }

        holder.btnCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the cancel screen with cancelType set to "orderCode" and the order's code
                // as the extra.
                Intent intent = new Intent(context, IntercityCancelOrderActivity.class);
                intent.putExtra("cancelType", "orderCode");
                intent.putExtra("orderCode", item.getOrderCode());
                context.startActivity(intent);
            }
        });

        //如果设置了回调，则设置点击事件
        if (mClickListener != null) {
            // The listener is attached only when mClickListener exists at bind time.
            // getLayoutPosition reports where the row sits now, not the position captured at bind
            // time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onItemClick(((SimpleViewHolder) holder).itemView, holder.getLayoutPosition());
                }
            });
        }
    }

    /**
     * Follows setItemData, with these differences: sender wording, literal status labels, a check
     * icon driven by the receive status, and a second call button plus a pickup-code button.
     */
    private void setExpressItemData(IntercityOrder item, int position, SimpleExpressViewHolder holder) {
        if (isLastItem(position)) return;

        String customerPhone = item.getCustomerPhone();
        if (!TextUtils.isEmpty(customerPhone)) {
            if (customerPhone.length() > 4) {
                String s = "联系寄件方,手机尾号" + customerPhone.substring(customerPhone.length() - 4, customerPhone.length());
                holder.customerNameInfoTv.setText(s);
            } else {
                holder.customerNameInfoTv.setText("联系寄件方");
            }
        } else {
            holder.customerNameInfoTv.setText("联系寄件方");
        }

        holder.dateTV.setText(item.getDepartTime());
        holder.startTV.setText(item.getStartStationName());
        holder.endTV.setText(item.getEndStationName());
        holder.typeTV.setVisibility(View.GONE);
        holder.checkTicketIV.setVisibility(View.GONE);
        if (item.getTicketStatus() == 10) {
            holder.typeTV.setVisibility(View.VISIBLE);
            holder.typeTV.setText(context.getString(R.string.task_order_nopay));
            holder.typeTV.setTextColor(context.getResources().getColor(R.color.color_f8444d));
        } else if ((item.getTicketStatus() == 20) || (item.getTicketStatus() == 30)) {
            holder.typeTV.setVisibility(View.VISIBLE);
            holder.typeTV.setText("未揽件");
            holder.typeTV.setTextColor(context.getResources().getColor(R.color.main_color));
        } else if (item.getTicketStatus() == 40) {
            // Status 40 changes only the color; the label stays hidden from the reset above.
            holder.typeTV.setTextColor(context.getResources().getColor(R.color.color_aaaaaa));
        } else if (item.getTicketStatus() == 50) {
            holder.typeTV.setVisibility(View.VISIBLE);
            holder.typeTV.setText("已揽件");
            holder.typeTV.setTextColor(context.getResources().getColor(R.color.main_color));
        }

        //10已领取
        if (item.getExpressReceiveStatus() == 10) {
            // Receive status 10 hides any status label and shows the check icon.
            holder.checkTicketIV.setVisibility(View.VISIBLE);
            holder.typeTV.setVisibility(View.GONE);
        }

        if ((item.getOrderFrom() == 2) && (item.getTicketStatus() == 30) && (item.getPaymentStatus() == 0)) {
            holder.typeTV.setVisibility(View.VISIBLE);
            holder.typeTV.setText(context.getString(R.string.task_order_nopay));
            holder.typeTV.setTextColor(context.getResources().getColor(R.color.color_f8444d));
        }

        // Same format as the passenger row but counts items, for example "3件/".
        holder.ticketnumTV.setText(item.getTicketNum() + "件/");
        holder.ticketfeeTV.setText("￥" + item.getTotalFee());

        if (!TextUtils.isEmpty(item.getRemark())) {
            holder.remarkTV.setText(item.getRemark());
        } else {
            holder.remarkTV.setText(context.getString(R.string.msg_no_content));
        }

        holder.contentLL.setVisibility(View.GONE);
        PassengerAdapter adapter = new PassengerAdapter(context, R.layout.item_intercity_passenger, item.getPassengerList());
        holder.passengerLV.setAdapter(adapter);

        holder.foldLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.contentLL.getVisibility() == View.VISIBLE) {
                    opened = -1;
                } else {
                    opened = position;
                }
                notifyDataSetChanged();
            }
        });

        if ((mFillItems.get(position).getPassengerList() == null) || (mFillItems.get(position).getPassengerList().size() == 0)) {
            holder.foldLL.setVisibility(View.GONE);
        } else {
            holder.foldLL.setVisibility(View.VISIBLE);
        }

        if (position == opened) {
            holder.contentLL.setVisibility(View.VISIBLE);
            holder.foldIV.setBackgroundResource(R.drawable.ic_arrow_up);
            holder.foldTV.setText(context.getString(R.string.task_detail_close));
        } else {
            holder.contentLL.setVisibility(View.GONE);
            holder.foldIV.setBackgroundResource(R.drawable.ic_arrow_down);
            holder.foldTV.setText(context.getString(R.string.task_detail_open));
        }

        holder.callRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 联系寄件方
                showCall(mFillItems.get(position).getCustomerPhone(), 0, item);
            }
        });

        holder.btnCallReceivePhone.setOnClickListener(new View.OnClickListener() {
            // Passes receiverType 1 so showCall uses the receiver prompt and call type.
            @Override
            public void onClick(View v) {
                // 联系收件方
                showCall(mFillItems.get(position).getExpressReceivePhone(), 1, item);
            }
        });

        if (item.getTicketStatus() == 50 && item.getExpressReceiveStatus() == 0) {
            //已揽件且未取件时显示按钮
            holder.rlBtnRoot.setVisibility(View.VISIBLE);
        } else {
            holder.rlBtnRoot.setVisibility(View.GONE);
        }

        // Opens the pickup-code dialog; its result leaves this adapter only as an event.
        holder.btnCheckReceiveCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog(context);
            }
        });

        //如果设置了回调，则设置点击事件
        if (mClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onItemClick(((SimpleExpressViewHolder) holder).itemView, holder.getLayoutPosition());
                }
            });
        }
    }

    /**
     * Optional row-tap callback; rows bound before it is set keep no tap listener until they are
     * bound again.
     */
    private OnItemClickListener mClickListener;

    /**
     * 设置监听
     */
    public final void setOnItemClickListener(OnItemClickListener listener) {
        // Call this before the data is bound so that every row gets the tap listener.
        this.mClickListener = listener;
    }

    /**
     * 业务逻辑单击接口回调
     */
    public interface OnItemClickListener
    {
        void onItemClick(View v, int position);
    }

    /**
     * Holder for the bottom filler; onBindViewHolder binds nothing to it.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Looks up each view once per holder, so binding only sets values.
     */
    static class SimpleViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView dateTV;
        TextView startTV;
        TextView endTV;
        TextView typeTV;
        ImageView checkTicketIV;

        TextView ticketnumTV;
        TextView ticketfeeTV;
        LinearLayout contentLL;
        HTListView passengerLV;
        TextView remarkTV;
        LinearLayout foldLL;
        ImageView foldIV;
        TextView foldTV;
        RelativeLayout callRl;
        TextView customerNameInfoTv;
        Button btnCancelOrder;

        SimpleViewHolder(View view) {
            super(view);
            this.view = view;

            dateTV = (TextView) view.findViewById(R.id.tv_taskdetail_date);
            startTV = (TextView) view.findViewById(R.id.tv_taskdetail_start);
            endTV = (TextView) view.findViewById(R.id.tv_taskdetail_end);
            typeTV = (TextView) view.findViewById(R.id.tv_taskdetail_type);
            checkTicketIV = (ImageView) view.findViewById(R.id.iv_taskdetail_checkticket);

            ticketnumTV = (TextView) view.findViewById(R.id.tv_taskdetail_ticketnum);
            ticketfeeTV = (TextView) view.findViewById(R.id.tv_taskdetail_ticketfee);
            contentLL = (LinearLayout) view.findViewById(R.id.ll_taskdetail_content);
            passengerLV = (HTListView) view.findViewById(R.id.lv_taskdetail_listview);
            remarkTV = (TextView) view.findViewById(R.id.tv_taskdetail_remark);
            foldLL = (LinearLayout) view.findViewById(R.id.ll_taskdetail_fold);
            foldIV = (ImageView) view.findViewById(R.id.iv_taskdetail_fold);
            foldTV = (TextView) view.findViewById(R.id.tv_taskdetail_fold);
            callRl = (RelativeLayout) view.findViewById(R.id.rl_call);
            customerNameInfoTv = (TextView) view.findViewById(R.id.tv_customerPhone);
            btnCancelOrder = (Button) view.findViewById(R.id.btnCancelOrder);
        }
    }

    /**
     * Same views as SimpleViewHolder plus the button bar and its two buttons for parcel rows.
     */
    static class SimpleExpressViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView dateTV;
        TextView startTV;
        TextView endTV;
        TextView typeTV;
        ImageView checkTicketIV;

        TextView ticketnumTV;
        TextView ticketfeeTV;
        LinearLayout contentLL;
        HTListView passengerLV;
        TextView remarkTV;
        LinearLayout foldLL;
        ImageView foldIV;
        TextView foldTV;
        RelativeLayout callRl;
        TextView customerNameInfoTv;

        RelativeLayout rlBtnRoot;
        Button btnCheckReceiveCode;
        Button btnCallReceivePhone;

        SimpleExpressViewHolder(View view) {
            super(view);
            this.view = view;

            dateTV = (TextView) view.findViewById(R.id.tv_taskdetail_date);
            startTV = (TextView) view.findViewById(R.id.tv_taskdetail_start);
            endTV = (TextView) view.findViewById(R.id.tv_taskdetail_end);
            typeTV = (TextView) view.findViewById(R.id.tv_taskdetail_type);
            checkTicketIV = (ImageView) view.findViewById(R.id.iv_taskdetail_checkticket);

            ticketnumTV = (TextView) view.findViewById(R.id.tv_taskdetail_ticketnum);
            ticketfeeTV = (TextView) view.findViewById(R.id.tv_taskdetail_ticketfee);
            contentLL = (LinearLayout) view.findViewById(R.id.ll_taskdetail_content);
            passengerLV = (HTListView) view.findViewById(R.id.lv_taskdetail_listview);
            remarkTV = (TextView) view.findViewById(R.id.tv_taskdetail_remark);
            foldLL = (LinearLayout) view.findViewById(R.id.ll_taskdetail_fold);
            foldIV = (ImageView) view.findViewById(R.id.iv_taskdetail_fold);
            foldTV = (TextView) view.findViewById(R.id.tv_taskdetail_fold);
            callRl = (RelativeLayout) view.findViewById(R.id.rl_call);
            customerNameInfoTv = (TextView) view.findViewById(R.id.tv_customerPhone);

            rlBtnRoot = (RelativeLayout) view.findViewById(R.id.rl_btnRoot);
            btnCheckReceiveCode = (Button) view.findViewById(R.id.btnCheckReceiveCode);
            btnCallReceivePhone = (Button) view.findViewById(R.id.btnCallReceivePhone);
        }
    }

    /**
     * Picks the prompt text: the general call text unless the order is a parcel order, where
     * receiverType 1 selects the receiver text and any other value the sender text. On confirm it
     * calls AndyUtils with the order code, so context must be a BaseActivity or the cast fails.
     */
    public void showCall(String phone, int receiverType, IntercityOrder o) {
        final String phoneTmp = phone;

        String msg = context.getString(R.string.text_call_phone);
        if (o.getOrderFrom() == 6) {
            // 小包业务呼叫提醒
            if (receiverType == 1) {
                // 收件人
                msg = context.getString(R.string.text_call_express_phone);
            } else {
                // 寄件人
                msg = context.getString(R.string.text_call_express_phone_send);
            }
        }

        final String finalMsg = msg;

        // Only one call dialog stays on screen; an earlier one is dismissed before the new one is
        // built.
        if(sweetAlertDialog != null)
            sweetAlertDialog.dismissWithAnimation();
        sweetAlertDialog = new SweetAlertDialog(context, 0);
        sweetAlertDialog.setTitleText(context.getString(R.string.dialog_zebra_tip));
        sweetAlertDialog.setContentText(finalMsg);
        sweetAlertDialog.setCancelText(context.getString(R.string.cancel));
        sweetAlertDialog.setConfirmText(context.getString(R.string.confirm));
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();

                // The dialog is always closed first; an empty phone then shows an error toast and
                // no call is made.
                if(!TextUtils.isEmpty(phoneTmp)) {
                    // 收件方为 7，寄件方为 6
                    AndyUtils.callALiXiaoHaoInterCity(phoneTmp, o.getOrderCode(),
                            receiverType == 1 ? 7 : 6
                            , (BaseActivity)context);
                } else {
                    ToastUtils.error(context.getString(R.string.toast_handle_failed));
                }

            }
        });
        sweetAlertDialog.show();
    }

    /**
     * Builds a plain AlertDialog around a new EditText each time it is opened.
     */
    private void showInputDialog(Context context){
        final EditText inputServer = new EditText(context);
        // Limits typing to decimal digits.
        inputServer.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("请输入取件码").setView(inputServer)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // The adapter does no check itself; the entered text, even when empty, goes out in the
        // event and the dialog closes.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String receiveCode = inputServer.getText().toString();
                // 发送校验取件码事件
                EventUtil.sendNormalEvent(new ExpressCheckCodeEvent(receiveCode));
            }
        });
        builder.show();
    }
}
