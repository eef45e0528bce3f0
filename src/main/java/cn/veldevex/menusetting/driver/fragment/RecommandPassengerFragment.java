/*
 * Shows the driver's passenger-recommendation campaign page. initView binds the widgets, shows the
 * loading state and calls getData, which requests the award data for the driver's city and
 * campaign type. On success the response becomes recommandAward, and setData then chooses between
 * a placeholder screen and the share panel, building the share link that it keeps in mWebUrl and
 * writes back onto the award. The click handlers read that shared state: the rule link needs
 * recommandAward, and the QR popup needs mWebUrl, so they rely on a successful load having run
 * first. Errors switch the StateLayout to its error view, whose retry calls getData again.
 */
package cn.veldevex.menusetting.driver.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.veldevex.app.driver.commonlib.base.BaseFragment;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.QrCodeUtils;
import cn.veldevex.app.driver.commonlib.utils.ScreenUtils;
import cn.veldevex.app.driver.commonlib.utils.ShareListener;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.utils.UrlUtils;
import cn.veldevex.app.driver.commonlib.widget.QRPopupWindow;
import cn.veldevex.app.driver.commonlib.widget.zebra.ZebraLoadingUtil;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.menusetting.driver.R;
import cn.veldevex.menusetting.driver.activity.RecommandRuleActivity;
import cn.veldevex.menusetting.driver.model.RecommandAward;
import cn.veldevex.menusetting.driver.utils.MenuParseUtils;
import cn.veldevex.statelayout.StateLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONObject;

/**
 * 推荐乘客
 *
 */
public class RecommandPassengerFragment extends BaseFragment implements StateLayout.OnViewRefreshListener, View.OnClickListener {
    private ImageView ivShare;
    private TextView tvNoShare;
    private LinearLayout llShare;
    private TextView tvShareQq, tvShareWechat, tvShareWechatMoments, tvShareQRCode;
    /**
     * Share link built in setData; it stays null until a response arrives with a non-empty share
     * title.
     */
    private String mWebUrl;
    private TextView tvDetailRule;
    /**
     * Image view of the most recently opened QR popup; it is reassigned on every QR click before
     * setBarcode draws into it.
     */
    private ImageView mIv_show_qr;
    /**
     * Screen width in pixels, read once in initView; it sets the banner height and the QR bitmap
     * size, e.g. width 1080 gives a 864 px banner and a 1080×1080 QR code.
     */
    private int size;
    private StateLayout stateLayout;
    //司机信息
    private Driver mDriver;
    /**
     * The same value is sent with the award request and embedded in the share URL.
     */
    int type = 3;//活动类型

    /**
     * Last parsed response; null until the first success and replaced on each successful refresh.
     */
    RecommandAward recommandAward;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching to the container because the fragment manager
        // attaches the returned view; initView also starts the network load.
        View view = inflater.inflate(R.layout.fragment_recommand_passenger, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        size = ScreenUtils.getScreenWidth(getContext());
        ivShare = (ImageView) view.findViewById(R.id.iv_share);
        tvNoShare = (TextView) view.findViewById(R.id.tv_no_share);
        tvShareQq = (TextView) view.findViewById(R.id.tv_share_qq);
        tvShareWechat = (TextView) view.findViewById(R.id.tv_share_wechat);
        tvShareWechatMoments = (TextView) view.findViewById(R.id.tv_share_WechatMoments);
        tvDetailRule = (TextView) view.findViewById(R.id.tv_detailrule);
        tvShareQRCode = (TextView) view.findViewById(R.id.tv_share_QRCode);
        llShare = (LinearLayout) view.findViewById(R.id.ll_share);
        stateLayout = (StateLayout) view.findViewById(R.id.state_layout);
        //获取司机id和地址
        mDriver = getDriver();
        mDriver.getId();
        mDriver.getAddress();
        // The loading view and refresh listener are installed before showLoadingView, so the state
        // shown now is the zebra view and the error view's retry reaches refreshClick.
        stateLayout.setLoadingView(ZebraLoadingUtil.getLoadingView(getContext()));
        stateLayout.setRefreshListener(this);
        stateLayout.showLoadingView();

        tvShareQq.setOnClickListener(this);
        tvShareWechat.setOnClickListener(this);
        tvShareWechatMoments.setOnClickListener(this);
        tvDetailRule.setOnClickListener(this);
        tvShareQRCode.setOnClickListener(this);
        // The request starts only after all views and listeners are bound, so the callbacks always
        // find them ready.
        getData();
    }

    private void getData() {
        // Sends the saved token, the driver's city and type; success runs setData, and an error or
        // failure shows the error view with the server message or a fixed text.
        getApi().recommandAward(getPreferenceHelper().getToken(), mDriver.getCity(), type, new CallbackHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                // The whole JSON object is parsed into RecommandAward; setData also handles a null
                // result.
                recommandAward = MenuParseUtils.parseMode(response.toString(), RecommandAward.class);
                setData();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                stateLayout.showErrorView(errorMessage);
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                stateLayout.showErrorView("获取活动数据失败");
            }
        });
    }

    private void setData() {
        // A missing award or an empty share title shows the placeholder: a static picture pushed
        // down 90 dp, the "no share" text shown and the share buttons hidden, with mWebUrl left
        // unchanged.
        if (recommandAward == null || TextUtils.isEmpty(recommandAward.getShareTitle())) {
            ivShare.setPadding(0, ScreenUtils.dip2px(getContext(), 90), 0, 0);
            ivShare.setImageResource(R.drawable.pic_recommended);
            tvNoShare.setVisibility(View.VISIBLE);
            llShare.setVisibility(View.GONE);

        } else {
            // The banner is loaded only when an image URL is given; without it the share panel
            // still shows.
            if (!TextUtils.isEmpty(recommandAward.getActivityUrl())) {
                LogHelper.eSuper("iv", "width" + size);

                // Height is fixed to 80% of screen width and both FIT_XY and EXACTLY_STRETCHED
                // stretch the image to fill that box, e.g. 1080 px wide gives 864 px tall.
                ivShare.getLayoutParams().height = (int) (size * 0.8);
                ivShare.setScaleType(ImageView.ScaleType.FIT_XY);

                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                        .build();
                ImageLoader.getInstance().displayImage(recommandAward.getActivityUrl(), ivShare, options);
            }
            llShare.setVisibility(View.VISIBLE);
            tvNoShare.setVisibility(View.GONE);
            // Built from the award id, driver id and type, then stored on the award so share()
            // reads it through getShareUrl.
            mWebUrl = UrlUtils.getRecommandPassengerUrl(recommandAward.getId(), mDriver.getId(), type);
            recommandAward.setShareUrl(mWebUrl);
        }
        // Both branches end here, replacing the loading or error view with the content.
        stateLayout.showContentView();
    }

    @Override
    public void loginClick() {

    }

    @Override
    public void refreshClick() {
        getData();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked id; of the five views registered in initView, only the QR text
        // reaches the final else branch.
        if (v.getId() == R.id.tv_detailrule) {
            Intent intent = new Intent(getContext(), RecommandRuleActivity.class);
            // Passes the award's rule URL to the rule screen under the key "_rule_url".
            intent.putExtra("_rule_url", recommandAward.getActivityRule());
            startActivity(intent);
        } else if (v.getId() == R.id.tv_share_qq) {
            Platform.ShareParams sp = new Platform.ShareParams();
            share(sp, QQ.NAME);
        } else if (v.getId() == R.id.tv_share_wechat) {
            Platform.ShareParams sp = new Platform.ShareParams();
            share(sp, Wechat.NAME);
        } else if (v.getId() == R.id.tv_share_WechatMoments) {
            Platform.ShareParams sp = new Platform.ShareParams();
            share(sp, WechatMoments.NAME);
        } else {
            QRPopupWindow qrPopupWindow = new QRPopupWindow(getActivity());
            // The popup's image view must be fetched before setBarcode, which draws into
            // mIv_show_qr.
            mIv_show_qr = qrPopupWindow.getIv_show_qr();
            setBarcode(mWebUrl);
            qrPopupWindow.show();
        }
    }

    private void setBarcode(String message) {
        // Draws a square QR image of mWebUrl sized to the screen width.
        Bitmap barContent = QrCodeUtils.makeQRImage(message, size, size, 4);
        mIv_show_qr.setImageBitmap(barContent);

    }

    public void share(Platform.ShareParams shareParams, String platForm) {
        // Fills title, text, link, title link and thumbnail from the award and sends it as a
        // webpage share; platForm is a ShareSDK platform name such as QQ.NAME.
        shareParams.setTitle(recommandAward.getShareTitle());
        shareParams.setText(recommandAward.getShareDesc());
        shareParams.setUrl(recommandAward.getShareUrl());
        shareParams.setTitleUrl(recommandAward.getShareUrl());
        shareParams.setImageUrl(recommandAward.getShareThumbnail());
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        Platform platform = ShareSDK.getPlatform(platForm);
        platform.share(shareParams);
        // Only success is overridden, showing a "分享成功" toast; other outcomes use ShareListener's
        // own handling.
        platform.setPlatformActionListener(new ShareListener() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                ToastUtils.success("分享成功");
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only forwards to the superclass; hiding or showing the fragment does not reload data.
        super.onHiddenChanged(hidden);
    }
}
