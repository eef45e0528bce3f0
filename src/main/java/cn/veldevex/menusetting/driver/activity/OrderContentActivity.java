/*
 * Shows one finished trip: time, addresses, passenger name and portrait, total price with a
 * not-paid tag, rating state, and a map with the route markers. All data comes from intent extras.
 * appointType 5 parses the "data" JSON as a CharteredOrder and any other value as a NewOrder, and
 * each type has its own setData, initRate, setAddressMarker and click listener. Markers need both
 * a parsed order and a loaded map, which can come in either order, so the mapLoaded flag and the
 * order null checks let whichever finishes second place them. Tapping the rating row opens
 * feedback only while the trip is unrated, and tapping the total opens the cost detail page.
 */
package cn.veldevex.menusetting.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.event.RefreshOrderListEvent;
import cn.veldevex.app.driver.commonlib.event.RefreshOrdersEvent;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.ScreenUtils;
import cn.veldevex.app.driver.commonlib.utils.TimeUtil;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.widget.CircularImageView;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.greendao.NewOwner;
import cn.veldevex.app.driver.map.CommonMapFragment;
import cn.veldevex.app.driver.map.listener.OnMapLoadedListener;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.utils.MenuParseUtils;
import cn.veldevex.statelayout.StateLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情页
 */
@Route(path = "/MenuSetting/OrderContentActivity")
public class OrderContentActivity extends ActionBarActivity implements StateLayout.OnViewRefreshListener {

    /**
     * Read from the "id" extra in getData; 0 when absent.
     */
    long orderId;
    /**
     * From the "appointType" extra: 5 selects chartered parsing, and the value is also passed on
     * to the feedback screen.
     */
    int appointType;
    private StateLayout stateLayout;
    private RelativeLayout rlAddres;

    private RelativeLayout mapView;
    private CommonMapFragment mapFragment;

    private TextView mOrderTimeTV, tvOrderAddressStart, tvOrderAddressEnd, driverNameTv, tvTotalPrice,
            tvTotalNotPay, commentTitleTv, commentTv;
    private RatingBar rbDriver;
    private CircularImageView ivDriverPhoto;
    /**
     * Coordinates added by setAddressMarker; zoomToSpan fits the map to every point in this list.
     */
    private ArrayList<LatLng> points = new ArrayList<>();
    /**
     * Set only by the map-loaded callback; tells getData whether it must place markers itself.
     */
    private boolean mapLoaded = false;
    private CharteredOrder charteredNewOrder = null;
    /**
     * getData sets this or charteredNewOrder, depending on appointType; a parse failure leaves
     * both null.
     */
    private NewOrder order = null;
    /**
     * Shown price: the total cost, plus the dispatch fee for driver type 4.
     */
    private double total;
    private RelativeLayout handle;
    private LinearLayout handleContent;
    private LinearLayout commentLl, totalLl;
    private String titleOrderContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_content);
        initView();
        stateLayout.setRefreshListener(this);
        // getData runs before initMap, so mapLoaded is still false here and the load callback
        // places the markers.
        getData();
        initMap();
        setDefaultBar(titleOrderContent);
    }

    private void initView() {
        mapView = findViewById(R.id.mapView);
        mOrderTimeTV = findViewById(R.id.tv_order_time);
        tvOrderAddressStart = findViewById(R.id.tv_order_address_start);
        tvOrderAddressEnd = findViewById(R.id.tv_order_address_end);
        rlAddres = findViewById(R.id.rl_content_address);
        rbDriver = findViewById(R.id.rb_driver);

        tvTotalPrice = findViewById(R.id.tv_total_price);
        tvTotalNotPay = findViewById(R.id.tv_total_not_pay);
        handleContent = findViewById(R.id.handle_content);
        ivDriverPhoto = findViewById(R.id.iv_driver_photo);
        handle = findViewById(R.id.handle);
        stateLayout = findViewById(R.id.state_layout);
        titleOrderContent = getString(R.string.schedule_complete);
        commentLl = findViewById(R.id.handle_comment_ll);
        totalLl = findViewById(R.id.handle_total_ll);
        commentTv = findViewById(R.id.comment);
        commentTitleTv = findViewById(R.id.comment_title);
        driverNameTv = findViewById(R.id.iv_driver_name);
        // tvTotalPrice is made visible here, before any data is set.
        tvTotalPrice.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Order types 1, 2, 4, 5, 7, 62 and 101 use the real-time check, 102 and 103 the reception
     * check, and 104 the charter check, which reads the chartered order when one is shown. Any
     * other type counts as uncommented unless it has a rating.
     */
    private Boolean getComment(int orderType, Object rating) {
        boolean isComment = false;
        //即时单
        if (orderType == 1 || orderType == 2 || orderType == 4 || orderType == 5 || orderType == 7 || orderType == 62) {
            isComment = OrderUtils.isRealTimeOrderEvaluated(order);
        } else {
            switch (orderType) {
                case 101:
                    isComment = OrderUtils.isRealTimeOrderEvaluated(order);
                    break;
                case 102:
                case 103:
                    isComment = OrderUtils.isReceptOrderEvaluated(order);
                    break;
                case 104://包车
                    // The chartered order is preferred when one is shown; otherwise the NewOrder
                    // field is checked.
                    isComment = charteredNewOrder != null ? OrderUtils.isCharterOrderEvaluated(charteredNewOrder) : OrderUtils.isCharterOrderEvaluated(order);
                    break;
                default: {
                }
            }
        }
        //未评论时,以非零评分作为已评论
        if (!isComment && rating != null) {
            // The rating object is unboxed as a Double. Example: not evaluated with rating 4.0
            // returns true; rating 0.0 returns false; a null rating skips this and returns false.
            return (double) rating != 0;
        }
        return isComment;
    }

    private void initRate(NewOrder order) {
        // When rated, stars are set only for a non-null, non-zero rating; otherwise the bar keeps
        // its current value.
        if (getComment(order.getIOrderType(), order.getRating())) {
            //已评论
            commentTitleTv.setVisibility(View.VISIBLE);
            commentTv.setVisibility(View.GONE);
            if (order.getRating() != null && order.getRating() != 0) {
                rbDriver.setRating(order.getRating().floatValue());
            }
        } else {
            //还需要显示空星星
            commentTitleTv.setVisibility(View.GONE);
            commentTv.setVisibility(View.VISIBLE);
        }
        // Runs on both paths, so the bar always gets the grey star drawable.
        AndyUtils.setRatingBarParams(rbDriver, this, R.drawable.score_star_grey);
    }

    private void initRate(CharteredOrder order) {
        // Same logic as the NewOrder overload, driven by the chartered order's type and rating.
        if (getComment(order.getIOrderType(), order.getRating())) {
            //已评论
            commentTitleTv.setVisibility(View.VISIBLE);
            commentTv.setVisibility(View.GONE);
            if (order.getRating() != null && order.getRating() != 0) {
                rbDriver.setRating(order.getRating().floatValue());
            }
        } else {
            //还需要显示空星星
            commentTitleTv.setVisibility(View.GONE);
            commentTv.setVisibility(View.VISIBLE);
        }
        AndyUtils.setRatingBarParams(rbDriver, this, R.drawable.score_star_grey);
    }

    //通知订单列表刷新并关闭当前页
    public void onEventMainThread(RefreshOrdersEvent event) {
        // Closes this page whichever order type is shown, after asking the order list to refresh.
        EventUtil.removeEvent(event);
        EventUtil.sendEvent(new RefreshOrderListEvent());
        finish();
    }

    private void initMap() {
        if (!AndyUtils.isNetworkAvailable(this)) {
            // Without a network the map is never set up and mapFragment stays null; refreshClick
            // calls initMap again.
            stateLayout.showNoNetworkView();
            return;
        }
        mapFragment = (CommonMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment);

        ViewGroup.LayoutParams layoutParams = mapView.getLayoutParams();//获得mMapView的布局属性lp
        // Map height is the screen height minus 158dp. Example: a 1920px screen at density 3
        // (158dp = 474px) gives 1446px.
        layoutParams.height = ScreenUtils.getScreenHeight(this) - ScreenUtils.
                dip2px(this, 158.0F);
        layoutParams.width = ScreenUtils.getScreenWidth(this);//将lp宽设置为全屏的宽
        mapView.setLayoutParams(layoutParams);
        // All gestures are switched off, then zoom, scroll and rotate are switched back on;
        // overlooking stays off.
        mapFragment.setAllGesturesEnabled(false);
        mapFragment.getBaiduMap().getUiSettings().setZoomGesturesEnabled(true);
        mapFragment.getBaiduMap().getUiSettings().setOverlookingGesturesEnabled(false);
        mapFragment.getBaiduMap().getUiSettings().setScrollGesturesEnabled(true);
        mapFragment.getBaiduMap().getUiSettings().setRotateGesturesEnabled(true);

        mapFragment.setOnMapLoadedListener(new OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Top padding is the address block's measured height plus 20, read at load time,
                // so markers are not drawn under that block.
                mapFragment.getBaiduMap().setPadding(20, rlAddres.getMeasuredHeight() + 20, 20, 0);
                mapLoaded = true;
                // Places markers for whichever order getData has already parsed; if neither is set
                // yet, getData places them once parsing finishes.
                if (order != null)
                    setAddressMarker(order);
                else if (charteredNewOrder != null)
                    setAddressMarker(charteredNewOrder);
            }
        });
    }


    private void getData() {
        orderId = getIntent().getLongExtra("id", 0);
        appointType = getIntent().getIntExtra("appointType", 0);
        try {
            // If the "data" string is malformed, control goes to the outer catch, which only logs,
            // so neither the content view nor the error view is shown.
            JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("data"));
            if (appointType == 5) {//包车单
                try {
                    // A parse failure here is caught locally and leaves charteredNewOrder null,
                    // which leads to the error branch below.
                    charteredNewOrder = MenuParseUtils.parseCharteredAcceptOrder(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (charteredNewOrder != null) {
                    setData(charteredNewOrder);
                    if (mapLoaded)
                        setAddressMarker(charteredNewOrder);
                    stateLayout.showContentView();
                } else {
                    ToastUtils.error(getString(R.string.label_load_data_error));
                    stateLayout.showErrorView(getString(R.string.label_load_data_error));
                }
            } else {
                // Unlike the chartered branch, a JSONException here goes to the outer catch.
                order = MenuParseUtils.parseQueryNewOrderById(jsonObject);
                if (order != null) {

                    setData(order);
                    if (mapLoaded)
                        setAddressMarker(order);
                    stateLayout.showContentView();
                } else {
                    ToastUtils.error(getString(R.string.label_load_data_error));
                    stateLayout.showErrorView(getString(R.string.label_load_data_error));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginClick() {

    }

    @Override
    public void refreshClick() {
        // Re-parses the extras and redoes the map setup. If the map has already loaded, getData
        // places the markers directly.
        getData();
        initMap();
    }

    View.OnClickListener orderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() ==  R.id.handle_comment_ll) {
                // Opens feedback only while getComment reports the trip as unrated; once rated,
                // the tap does nothing.
                if (!getComment(order.getIOrderType(), order.getRating())) {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", order);
                    bundle.putSerializable("owner", order.getOwner());
                    // appointType is passed as an Integer, and "from" carries MyScheduleActvitiy's
                    // simple class name.
                    bundle.putSerializable("appointType", appointType);
                    bundle.putString("from", MyScheduleActvitiy.class.getSimpleName());
                    ARouter.getInstance().build("/NewDriver/FeedbackActivity")
                            .with(bundle)
                            .navigation();
                }
            } else if (v.getId() ==  R.id.handle_total_ll) {
                Intent intent = new Intent(OrderContentActivity.this, ScheduleCostDetailWebViewActivity.class);
                // The cost page receives the order id and the appoint type under "order_id" and
                // "appoint_type".
                intent.putExtra("order_id", order.getIOrderId());
                intent.putExtra("appoint_type", order.getIOrderAppointType());
                startActivity(intent);

            }
        }
    };
    View.OnClickListener charteredClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() ==  R.id.handle_comment_ll) {
                // Mirrors orderClickListener but reads only charteredNewOrder;
                // setData(CharteredOrder) attaches it.
                if (!getComment(charteredNewOrder.getIOrderType(), charteredNewOrder.getRating())) {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", charteredNewOrder);
                    bundle.putSerializable("owner", charteredNewOrder.getOwner());
                    bundle.putSerializable("appointType", appointType);
                    bundle.putString("from", MyScheduleActvitiy.class.getSimpleName());
                    ARouter.getInstance().build("/NewDriver/FeedbackActivity")
                            .with(bundle)
                            .navigation();
                }
            } else if (v.getId() ==  R.id.handle_total_ll) {
                Intent intent = new Intent(OrderContentActivity.this, ScheduleCostDetailWebViewActivity.class);
                intent.putExtra("order_id", charteredNewOrder.getIOrderId());
                intent.putExtra("appoint_type", charteredNewOrder.getIOrderAppointType());
                startActivity(intent);
            }
        }
    };

    private void setData(NewOrder order) {
        initRate(order);
        commentLl.setOnClickListener(orderClickListener);
        totalLl.setOnClickListener(orderClickListener);
        int defaultRes = R.drawable.user_head;
        NewOwner owner = order.getOwner();
        if (owner != null) {
            // Gender 0 or 1 keeps the default head image; any other value picks the women's head
            // image. A null owner keeps user_head and passes a null portrait.
            if (order.getOwner().getIGender() != 1 && order.getOwner().getIGender() != 0) {
                defaultRes = R.drawable.user_head_women;
            } else {
                defaultRes = R.drawable.user_head;
            }
        }
        setPortraitImage(ivDriverPhoto, owner != null ? owner.getPortrait() : null, defaultRes);
        String ownerName;
        // Taxi drivers see the actual passenger's name, other drivers the receiver's name; null is
        // shown as empty text.
        if (AndyUtils.isTaxiDriver()) {
            ownerName = order.getActualPassengerName();
        } else {
            ownerName = order.getRecvName();
        }
        driverNameTv.setText(ownerName != null ? ownerName : "");

        rbDriver.setVisibility(View.VISIBLE);
        // orderMode 1 shows the appointed time; any other mode shows the creation time.
        if (order.getOrderMode() == 1) {
            mOrderTimeTV.setText(getTimeStr(order.getAppointedTime()));
        } else {
            mOrderTimeTV.setText(getTimeStr(order.getCreateTime()));
        }

        tvOrderAddressStart.setText(order.getIStartAddress());
        tvOrderAddressEnd.setText(order.getIDestAddress());
        if (getDbHelper().getDriver().getDriverType() == 4) {//加上附加费
            total = order.getTotalCost();
            // Example: total cost 30.00 with dispatch fee 5.00 and status 2 shows 35.00; the same
            // order with status -20, or with a null or zero fee, shows 30.00.
            if (order.getDispatchFee() != null && order.getDispatchFee() != 0 && order.getStatus() != -20)
                total += order.getDispatchFee();
        } else {
            total = order.getTotalCost();
        }
        tvTotalPrice.setVisibility(View.VISIBLE);
        //正常订单显示实际支付金额
        tvTotalPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.text_orderpay_RMB_detail),
                String.valueOf(BigDecimalUtil.keepTwoStr(Double.valueOf(total))))));
        //即时订单和预约订单单独判断是否支付了
        Boolean unpay = order.getIOrderAppointType() == 0 ? !(order.getPaymentStatus() == 1) : !(order.getPaymentStatus() == 4);
        tvTotalNotPay.setVisibility(unpay ? View.VISIBLE : View.GONE);
    }

    private void setData(CharteredOrder order) {
        initRate(order);
        commentLl.setOnClickListener(charteredClickListener);
        totalLl.setOnClickListener(charteredClickListener);
        int defaultRes;

        // Same gender rule as the NewOrder overload, but the owner is read without a null check.
        if (order.getOwner().getIGender() != 1 && order.getOwner().getIGender() != 0) {
            defaultRes = R.drawable.user_head_women;
        } else {
            defaultRes = R.drawable.user_head;
        }

        setPortraitImage(ivDriverPhoto, order.getOwner().getPortrait(), defaultRes);
        String ownerName = order.getRecvName();
        driverNameTv.setText(ownerName != null ? ownerName : "");

        rbDriver.setVisibility(View.VISIBLE);

        mOrderTimeTV.setText(getTimeStr(order.getAppointTime()));

        tvOrderAddressStart.setText(order.getStartAddress());
        // A null starting time counts as 0 and a null distance as "0.0". Example: 90 minutes and
        // 12.5 show the TimeUtil text for 90 followed by "(含12.5公里)".
        double distanceTime = order.getStarttingTime() == null ? 0 : order.getStarttingTime();
        String distance = order.getStarttingDistance() == null ? "0.0" : "" + order.getStarttingDistance();
        tvOrderAddressEnd.setText(TimeUtil.formatminuteToTimeStr(distanceTime) + "" + "(含" +
                distance + "公里)");
        //正常订单显示实际支付金额
        tvTotalPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.text_orderpay_RMB_detail),
                String.valueOf(BigDecimalUtil.keepTwoStr(order.getTotalFee())))));
        // Chartered orders have a single rule: paid only at payment status 4.
        Boolean unpay = !(order.getPaymentStatus() == 4);
        tvTotalNotPay.setVisibility(unpay ? View.VISIBLE : View.GONE);
    }

    private void setAddressMarker(NewOrder order) {
        /* 起点经纬度 */
        LatLng startPos = new LatLng(order.getStartLatitude(), order.getStartLongtitude());
        // Start and end are appended in that order, then the view is fitted to every point
        // collected so far.
        points.add(startPos);

        MarkerOptions startOverlayOptions = new MarkerOptions()
                .position(startPos)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start_n));
        mapFragment.addMarker(startOverlayOptions);


        /* 终点经纬度 */
        LatLng endPos = new LatLng(order.getDestLatitude(), order.getDestLongtitude());
        points.add(endPos);

        MarkerOptions endOverlayOptions = new MarkerOptions()
                .position(endPos)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end_n));
        mapFragment.addMarker(endOverlayOptions);
        zoomToSpan(points);
    }

    private void setAddressMarker(CharteredOrder order) {
        /* 起点经纬度 */
        LatLng startPos = new LatLng(order.getStartLatitude(), order.getStartLongititude());
        // Chartered orders get only a start marker, so the fit covers only the start points.
        points.add(startPos);
        MarkerOptions startOverlayOptions = new MarkerOptions()
                .position(startPos)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start_n));
        mapFragment.addMarker(startOverlayOptions);
        zoomToSpan(points);
    }

    /**
     * 根据当前各点的坐标，设置地图的zoom以及中心点
     */
    public void zoomToSpan(List<LatLng> locationList) {
        // Without a map object there is nothing to fit, so the method returns.
        if (mapFragment.getBaiduMap() == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : locationList) {
            builder.include(point);
        }
        // Fits the bounds into the screen width minus 30px and the map height minus the bottom
        // handle and the address block. Example: 1446 - 400 - 200 = 846px.
        mapFragment.getBaiduMap().setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(),
                ScreenUtils.getScreenWidth(mContext) - 30, mapView.getMeasuredHeight() - handleContent.getMeasuredHeight() - rlAddres.getMeasuredHeight()));
    }

    private String getTimeStr(long orderTime) {
        // Month-day and 24-hour time, with no year, in the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
        return dateFormat.format(new Date(orderTime));

    }
}
