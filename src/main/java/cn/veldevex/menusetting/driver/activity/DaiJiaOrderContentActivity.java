/*
 * Shows a completed order from JSON passed in the intent's "data" extra: passenger photo and name,
 * time, start and end addresses, and the total fare. It also puts start and end markers on a map
 * with gestures turned off. The order is parsed in getData before initMap runs, so markers are
 * usually added from the map-loaded callback. The mapLoaded flag and the order field let whichever
 * of the two finishes last place them. Tapping the total opens DaiJiaCostDetailWebViewActivity. A
 * RefreshOrdersEvent asks the order list to refresh and closes this screen.
 */
package cn.veldevex.menusetting.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.event.RefreshOrderListEvent;
import cn.veldevex.app.driver.commonlib.event.RefreshOrdersEvent;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.BigDecimalUtil;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.ScreenUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.widget.CircularImageView;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.map.CommonMapFragment;
import cn.veldevex.app.driver.map.listener.OnMapLoadedListener;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.utils.MenuParseUtils;
import cn.veldevex.statelayout.StateLayout;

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

@Route(path = "/MenuSetting/DaiJiaOrderContentActivity")
public class DaiJiaOrderContentActivity extends ActionBarActivity implements StateLayout.OnViewRefreshListener {
    private CircularImageView ivDriverPhoto;
    private TextView mOrderTimeTV;
    private TextView tvOrderAddressStart;
    private TextView tvOrderAddressEnd;
    private TextView tvTotalPrice;
    private TextView tvTotalNotPay;

    private CommonMapFragment mapFragment;
    private RelativeLayout rlAddres;
    private RelativeLayout mapView;
    /**
     * Collects the marker positions that zoomToSpan fits the camera to.
     */
    private ArrayList<LatLng> points = new ArrayList<LatLng>();
    /**
     * Set by the map-loaded callback. getData checks it so markers are only drawn on a loaded map.
     */
    private boolean mapLoaded = false;

    private RelativeLayout handle;
    private StateLayout stateLayout;

    private String titleOrderContent;

    long orderId;
    private double total;
    private LinearLayout totalLl;
    private TextView driverNameTv;
    private NewOrder order = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daijia_order_content_new);
        initView();
        stateLayout.setRefreshListener(this);
        getData();
        initMap();
        setDefaultBar(titleOrderContent);
    }

    private void initView() {
        mapView = (RelativeLayout) findViewById(R.id.mapView);
        mOrderTimeTV = (TextView) findViewById(R.id.tv_order_time);
        tvOrderAddressStart = (TextView) findViewById(R.id.tv_order_address_start);
        tvOrderAddressEnd = (TextView) findViewById(R.id.tv_order_address_end);
        rlAddres = (RelativeLayout) findViewById(R.id.rl_content_address);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tvTotalNotPay = (TextView) findViewById(R.id.tv_total_not_pay);
        ivDriverPhoto = (CircularImageView) findViewById(R.id.iv_driver_photo);
        handle = (RelativeLayout) findViewById(R.id.handle);
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        titleOrderContent = getString(R.string.daijia_schedule_complete);
        totalLl = (LinearLayout) findViewById(R.id.handle_total_ll);
        driverNameTv = (TextView) findViewById(R.id.iv_driver_name);
        tvTotalPrice.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onEventMainThread(RefreshOrdersEvent event) {
        // Removes the received event through EventUtil, posts a RefreshOrderListEvent, then closes
        // this screen.
        EventUtil.removeEvent(event);
        EventUtil.sendEvent(new RefreshOrderListEvent());
        finish();
    }

    private void initMap() {
        // Without a network the map is not set up at all, and refreshClick later calls this again.
        if (!AndyUtils.isNetworkAvailable(this)) {
            stateLayout.showNoNetworkView();
            return;
        }
        mapFragment = (CommonMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_fragment);
        ViewGroup.LayoutParams layoutParams = mapView.getLayoutParams();
        // The map fills the screen width and the screen height minus 158dp.
        layoutParams.height = ScreenUtils.getScreenHeight(this) - ScreenUtils.dip2px(this, 158);
        layoutParams.width = ScreenUtils.getScreenWidth(this);
        mapView.setLayoutParams(layoutParams);
        mapFragment.setAllGesturesEnabled(false);
        mapFragment.setOnMapLoadedListener(new OnMapLoadedListener() {

            @Override
            public void onMapLoaded() {
                // 地图顶部留出地址栏高度的padding
                mapFragment.getBaiduMap().setPadding(20, rlAddres.getMeasuredHeight() + 20, 20, 0);
                mapLoaded = true;
                // Covers the case where the order was parsed before the map finished loading.
                if (order != null)
                    setAddressMarker(order);
            }
        });
    }

    private void getData() {
        orderId = this.getIntent().getLongExtra("id", 0);

        JSONObject order = null;
        try {
            // A parse failure leaves the JSON null. The result then depends on how
            // parseQueryNewOrderById handles null, and a null order leads to the error view.
            order = new JSONObject(getIntent().getStringExtra("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.order = MenuParseUtils.parseQueryNewOrderById(order);
        if (this.order != null) {
            setData(this.order);
            if (mapLoaded) {
                setAddressMarker(this.order);
            }
            stateLayout.showContentView();
        } else {
            ToastUtils.error(getString(R.string.label_load_data_error));
            stateLayout.showErrorView(getString(R.string.label_load_data_error));
        }
    }

    @Override
    public void refreshClick() {
        // Retries map setup. The order is not parsed again, so the view only changes to content
        // when an order was already loaded.
        initMap();
        if (AndyUtils.isNetworkAvailable(this)) {
            if (order != null) {
                stateLayout.showContentView();
            } else {
                stateLayout.showErrorView(getString(R.string.label_load_data_error));
            }
        }
    }

    View.OnClickListener orderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.handle_total_ll) {
                Intent intent = new Intent(DaiJiaOrderContentActivity.this, DaiJiaCostDetailWebViewActivity.class);
                // Passes the order's id and appointment type in the extras that the cost detail
                // screen reads.
                intent.putExtra("order_id", order.getIOrderId());
                intent.putExtra("appoint_type", order.getIOrderAppointType());
                startActivity(intent);
            }
        }
    };

    private void setData(NewOrder order) {
        totalLl.setOnClickListener(orderClickListener);
        int int_driver_default_image = R.drawable.user_head;
        // A gender value other than 0 or 1 selects the women's default portrait. Both 0 and 1 keep
        // the default head.
        if (order.getOwner().getIGender() != 1
                && order.getOwner().getIGender() != 0) {
            int_driver_default_image = R.drawable.user_head_women;
        }
        setPortraitImage(ivDriverPhoto, order.getOwner().getPortrait(), int_driver_default_image);
        driverNameTv.setText(order.getRecvName());
        mOrderTimeTV.setText(getTimeStr(order.getCreateTime()));
        tvOrderAddressStart.setText(order.getIStartAddress());
        tvOrderAddressEnd.setText(order.getIDestAddress());
        // The total is total cost plus bridge and parking fees when they are present. For example,
        // 50 + 5 + 10 gives 65, which is shown through BigDecimalUtil.keepTwoStr.
        total = order.getTotalCost();
        if (order.getBridgeFee() != null)
            total += order.getBridgeFee();
        if (order.getParkingFee() != null)
            total += order.getParkingFee();
        tvTotalPrice.setVisibility(View.VISIBLE);
        tvTotalPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.text_orderpay_RMB_detail), String.valueOf(BigDecimalUtil.keepTwoStr(total)))));
        // The "not paid" label is hidden only when payment status is 1.
        tvTotalNotPay.setVisibility(order.getPaymentStatus() == 1 ? View.GONE : View.VISIBLE);
    }

    private void setAddressMarker(NewOrder order) {

        LatLng startLatlng = new LatLng(order.getStartLatitude(), order.getStartLongtitude());
        // Each call appends to the list, and the camera is then fitted to every point added so
        // far.
        points.add(startLatlng);
        MarkerOptions передачаStart = new MarkerOptions()
                .position(startLatlng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start_n));
        mapFragment.addMarker(передачаStart);

        LatLng endLatlng = new LatLng(order.getDestLatitude(), order.getDestLongtitude());
        points.add(endLatlng);
        MarkerOptions передачаEnd = new MarkerOptions()
                .position(endLatlng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end_n));
        mapFragment.addMarker(передачаEnd);
        zoomToSpan(points);
    }

    public void zoomToSpan(List<LatLng> points) {
        // Returns without moving the camera if the map object is not ready yet.
        if (mapFragment.getBaiduMap() == null) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }

        // The fit area is the screen width minus 30px, and the map height minus the total bar and
        // the address bar. For example, 1000 - 150 - 200 gives 650px.
        mapFragment.getBaiduMap().setMapStatus(
                MapStatusUpdateFactory.newLatLngBounds(builder.build(), ScreenUtils.getScreenWidth(mContext) - 30, mapView.getMeasuredHeight() - totalLl.getMeasuredHeight() - rlAddres.getMeasuredHeight())
        );
    }

    @Override
    public void loginClick() {
    }

    private String getTimeStr(long timeStr) {
        // Formats the millisecond timestamp as month, day and 24-hour time, using Chinese month
        // and day characters.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
        return dateFormat.format(new Date(timeStr));
    }
}
