/*
 * Shows the referral activity for recommending drivers and lets the driver share it. After
 * onCreate and initView load the driver, getData fetches the activity for the driver's city with
 * type 4. setData then shows either a banner with share buttons or a placeholder. setData also
 * builds the share URL and stores it on the award object, and share() and the QR code popup both
 * read from that object. Taps on the rule link open RecommandRuleActivity; QQ, WeChat and Moments
 * taps go through ShareSDK; the remaining tap shows a QR code of the URL.
 */
package cn.veldevex.menusetting.driver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

public class RecommandDriverFragment extends BaseFragment implements StateLayout.OnViewRefreshListener, View.OnClickListener {

	private ImageView     mIv_show_qr;
	private LinearLayout  llShare;
	private StateLayout   stateLayout;
	private TextView      tvShareQq, tvShareWechat, tvShareWechatMoments, tvDetailRule, tvShareQRCode;
	private TextView      tvNoShare;
	private ImageView     ivShare;
	private Driver        mDriver;
	private String        mWebUrl;
	/**
	 * Screen width in pixels, set in initView; it sizes both the banner height and the square QR
	 * bitmap.
	 */
	private int           size;
	RecommandAward recommandAward;
	/**
	 * Passed both to the award request and to the share URL builder.
	 */
	int type=4;// 4: 推荐司机

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recommand_passenger, container, false);
		initView(view);
		return view;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView later overwrites this with getDriver(), so that value is the one getData and
		// setData use.
		mDriver = getDbHelper().getDriver();
		if (mDriver == null) {
			ToastUtils.error(getString(R.string.toast_data_error));
			getBaseActivity().finish();
		}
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
		mDriver=getDriver();

		stateLayout.setLoadingView(ZebraLoadingUtil.getLoadingView(getActivity()));
		stateLayout.setRefreshListener(this);
		stateLayout.showLoadingView();

		tvShareQq.setOnClickListener(this);
		tvShareWechat.setOnClickListener(this);
		tvShareWechatMoments.setOnClickListener(this);
		tvDetailRule.setOnClickListener(this);
		tvShareQRCode.setOnClickListener(this);

		getData();
	}

	private void getData() {
		if (mDriver == null) {
			return;
		}
		getApi().recommandAward(getPreferenceHelper().getToken(),mDriver.getCity(),type,new CallbackHandler() {

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				// setData runs even if parsing gives null; in that case it takes the placeholder
				// branch.
				recommandAward = MenuParseUtils.parseMode(response.toString(), RecommandAward.class);
				setData();
			}

			@Override
			public void onError(int errCode, String errMsg) {
				super.onError(errCode, errMsg);
				stateLayout.showErrorView(errMsg);
			}


			@Override
			public void onFailure(Throwable throwable) {
				super.onFailure(throwable);
				stateLayout.showErrorView("获取活动数据失败");
			}
		});
	}

	private void setData() {
		// Share content appears only when the award has a share title; the banner image also needs
		// an activity URL.
		if (recommandAward != null && !TextUtils.isEmpty(recommandAward.getShareTitle())) {
			if (!TextUtils.isEmpty(recommandAward.getActivityUrl())) {
				LogHelper.eSuper("iv","width"+size);
				// Banner height is 0.8 of the screen width, for example 1080 px wide gives 864 px;
				// FIT_XY and EXACTLY_STRETCHED stretch the image to fill that box.
				ivShare.getLayoutParams().height=(int) (((double)size)*0.8);
				ivShare.setScaleType(ImageView.ScaleType.FIT_XY);
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
				ImageLoader.getInstance().displayImage(recommandAward.getActivityUrl(),ivShare,options);
			}
			llShare.setVisibility(View.VISIBLE);
			tvNoShare.setVisibility(View.GONE);
			// The URL is built from the award id, the driver id and type, then written onto the
			// award so share() reads it through getShareUrl.
			mWebUrl=UrlUtils.getRecommandDriversUrl(recommandAward.getId(), mDriver.getId(),type);
			Log.i("tttt","tttt"+mWebUrl);
			recommandAward.setShareUrl(mWebUrl);
		} else {
			// With no share title, the placeholder picture is pushed down by 90 dp of top padding
			// and the share row is hidden.
			ivShare.setPadding(0,ScreenUtils.dip2px(getContext(),90.0F),0,0);
			ivShare.setImageResource(R.drawable.pic_recommended);
			tvNoShare.setVisibility(View.VISIBLE);
			llShare.setVisibility(View.GONE);
		}
		// Both branches end on the content view, replacing the loading or error state.
		stateLayout.showContentView();
	}

	@Override
	public void loginClick() {

	}

	@Override
	public void refreshClick() {

	}

	@Override
	public void onClick(View v) {
		// Five views use this listener. The final else branch is reached only by the QR code
		// button.
		if (v.getId() == R.id.tv_detailrule) {//推荐规则
			Intent intent = new Intent(getContext(), RecommandRuleActivity.class);
			intent.putExtra("_rule_url",recommandAward.getActivityRule());
			startActivity(intent);
		} else if (v.getId() == R.id.tv_share_qq) {
			share(new Platform.ShareParams(), QQ.NAME);
		} else if (v.getId() == R.id.tv_share_wechat) {
			share(new Platform.ShareParams(), Wechat.NAME);
		} else if (v.getId() == R.id.tv_share_WechatMoments) {
			share(new Platform.ShareParams(), WechatMoments.NAME);
		} else {//分享二维码
			QRPopupWindow qrPopupWindow=new QRPopupWindow(getActivity());
			mIv_show_qr = qrPopupWindow.getIv_show_qr();
			// The QR code encodes mWebUrl, which only the share branch of setData assigns.
			setBarcode(mWebUrl);
			qrPopupWindow.show();
		}

	}

	private void setBarcode(String url) {
		// A square bitmap of size by size pixels; the last argument is passed to QrCodeUtils
		// unchanged.
		mIv_show_qr.setImageBitmap(QrCodeUtils.makeQRImage(url, size, size,4));
	}
	/**
	 * Fills a webpage-type share from the award's title, description, URL and thumbnail. The URL
	 * goes into both the link and the title link, and the chosen platform is looked up by its
	 * ShareSDK name.
	 */
	public void share(Platform.ShareParams shareParams, String platformName) {
		shareParams.setTitle(recommandAward.getShareTitle());
		shareParams.setText(recommandAward.getShareDesc());
		shareParams.setUrl(recommandAward.getShareUrl());
		shareParams.setTitleUrl(recommandAward.getShareUrl());
		shareParams.setImageUrl(recommandAward.getShareThumbnail());
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		Platform shareSDK = ShareSDK.getPlatform(platformName);
		shareSDK.share(shareParams);
		shareSDK.setPlatformActionListener(new ShareListener() {
			@Override
			public void onSuccess() {
				super.onSuccess();
				ToastUtils.success("分享成功");
			}
		});
	}

}
