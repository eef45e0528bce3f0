/*
 * Shows the screen where a driver rates the other party once an order ends, and sends that rating
 * and any chosen tags to the server. iniView reads the "from" extra, which holds the simple class
 * name of the launching screen, and uses it to pick which intent extras to read. Those extras fill
 * the portrait, name and rating views and set orderId and appointType. Tag groups load through
 * getTagList into allLabels, each rating change swaps in the matching group through
 * initFlowLayout, and each tag selection rebuilds feedback. Submitting calls one of two endpoints,
 * and FeedbackHandler then either finishes the screen or opens HomeActivity, depending on "from".
 */
package cn.veldevex.app.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veldevex.app.driver.R;
import cn.veldevex.app.driver.commonlib.base.ActionBarActivity;
import cn.veldevex.app.driver.commonlib.event.RefreshOrdersEvent;
import cn.veldevex.app.driver.commonlib.retrofit.CallbackHandler;
import cn.veldevex.app.driver.commonlib.utils.AndyUtils;
import cn.veldevex.app.driver.commonlib.utils.EventUtil;
import cn.veldevex.app.driver.commonlib.utils.LogHelper;
import cn.veldevex.app.driver.commonlib.utils.NaviHelper;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.commonlib.utils.ViewGuard;
import cn.veldevex.app.driver.commonlib.widget.CircularImageView;
import cn.veldevex.app.driver.greendao.CharteredOrder;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.greendao.NewOwner;
import cn.veldevex.app.driver.model.EvaluationLabel;
import cn.veldevex.app.driver.utills.ParseUtil;
import cn.veldevex.menusetting.driver.activity.MyScheduleActvitiy;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单结束评价页
 */
@Route(path = "/NewDriver/FeedbackActivity")
public class FeedbackActivity extends ActionBarActivity {

    /**
     * These view fields are set by ButterKnife.bind in onCreate, so they are null until
     * setContentView and bind have run.
     */
    @BindView(R.id.iv_owner_portrait)
    CircularImageView ivOwnerPortrait;
    @BindView(R.id.tv_owner_name)
    TextView tvOwnerName;
    @BindView(R.id.tv_owner_rating)
    TextView tvOwnerRating;
    @BindView(R.id.ratingbar)
    RatingBar ratingbar;
    /**
     * Comma-joined names of the selected tags. Null until a tag of the shown group is selected, and sent as ""
     * in that case.
     */
    private String feedback;
    @BindView(R.id.flowlayout)
    TagFlowLayout mFlowLayout;
    @BindView(R.id.tv_feedback_function)
    TextView tvFeedbackFunction;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    /**
     * Filled from a string resource during binding; initActionBar reads it, so binding must happen
     * first.
     */
    @BindString(R.string.text_title_flow5)
    String titleFeedback;
    /**
     * The tag group currently shown in mFlowLayout; the selection listener looks up selected
     * positions in this list, so it must be the same list the adapter was given.
     */
    private List<EvaluationLabel> labelList;
    /**
     * Maps a star band key ("one" to "five") to its labels; it starts empty and TagListCallBack
     * replaces it whole.
     */
    private HashMap<String, List<EvaluationLabel>> allLabels = new HashMap();
    private long orderId;//订单ID
    /**
     * Set only after a successful submit; goBack then skips the "rate later" toast.
     */
    private boolean hasComment;
    /**
     * The "appointType" extra; it is read only on the MyScheduleActvitiy path, where 5 selects the
     * CharteredOrder cast.
     */
    private int type;

    /**
     * Decides which extras iniView reads and whether back or a successful submit just finishes or
     * opens HomeActivity.
     */
    private String from;
    /**
     * Sent only to the non-taxi rating endpoint; on the TaxiOrderDetailActivity path it stays 0.
     */
    private int appointType;

    /**
     * Submit handler, reached through the debounced listener installed by the binding class.
     */
    @OnClick(R.id.tv_feedback_function)
    public void click(View view) {
        // A rating of 0 means no star was picked, so submitting stops before any dialog appears.
        if (ratingbar.getRating() == 0.0f) {
            ToastUtils.warning(getString(R.string.text_feedback_rate_tip));
            return;
        }
        // The dialog opens before the driver lookup, so the null-driver exit has to dismiss it
        // itself.
        showProgressDialog(getString(R.string.dialog_on_handle));
        Driver driver = getDbHelper().getDriver();
        if (driver == null) {
            dismissProgressDialog();
            return;
        }
        // Driver type 4 goes to taxiRating, which takes no appointType; every other type uses
        // rating. A null or empty feedback is sent as "".
        if (driver.getDriverType() == 4) {
            getApi().taxiRating(getPreferenceHelper().getToken(), orderId, ratingbar.getRating(), (feedback == null || TextUtils.isEmpty(feedback)) ? "" : feedback, new FeedbackHandler());
        } else {
            getApi().rating(getPreferenceHelper().getToken(), orderId, appointType, ratingbar.getRating(), (feedback == null || TextUtils.isEmpty(feedback)) ? "" : feedback, new FeedbackHandler());
        }
    }

    /**
     * The order of calls matters: the layout is set, views are bound, the action bar reads
     * titleFeedback, and iniView fills the bound views, all before the listeners are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        ButterKnife.bind(this);

        initActionBar();
        iniView();

        // Tags load asynchronously. Until TagListCallBack fills allLabels, rating changes only
        // update the heading text.
        getTagList();

        AndyUtils.setRatingBarParams(ratingbar, this, R.drawable.empty_star_feedback);

        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Bands are closed at the top: 1.0 or lower uses "one", 1.5 falls in (1,2] and
                // uses "two", 3.5 uses "four". If the matching group is missing or empty, the
                // heading changes but the previous tags stay.
                if (rating <= 1) {
                    tvFeedback.setText(getString(R.string.title_feedback1));
                    if (allLabels.size() > 0) {
                        if (allLabels.get("one") != null && allLabels.get("one").size() > 0) {
                            labelList = allLabels.get("one");
                            initFlowLayout();
                        }
                    }
                } else if (rating > 1 && rating <= 2) {
                    tvFeedback.setText(getString(R.string.title_feedback2));
                    if (allLabels.size() > 0) {
                        if (allLabels.get("two") != null && allLabels.get("two").size() > 0) {
                            labelList = allLabels.get("two");
                            initFlowLayout();
                        }
                    }
                } else if (rating > 2 && rating <= 3) {
                    tvFeedback.setText(getString(R.string.title_feedback3));
                    if (allLabels.size() > 0) {
                        if (allLabels.get("three") != null && allLabels.get("three").size() > 0) {
                            labelList = allLabels.get("three");
                            initFlowLayout();
                        }
                    }
                } else if (rating > 3 && rating <= 4) {
                    tvFeedback.setText(getString(R.string.title_feedback4));
                    if (allLabels.size() > 0) {
                        if (allLabels.get("four") != null && allLabels.get("four").size() > 0) {
                            labelList = allLabels.get("four");
                            initFlowLayout();
                        }
                    }
                } else if (rating > 4 && rating <= 5) {
                    tvFeedback.setText(getString(R.string.title_feedback5));
                    if (allLabels.size() > 0) {
                        if (allLabels.get("five") != null && allLabels.get("five").size() > 0) {
                            labelList = allLabels.get("five");
                            initFlowLayout();
                        }
                    }
                }
            }
        });

        // The feedback string is rebuilt from the full selected set every time, in set iteration
        // order. For example, positions {0,2} with names "A" and "C" give "A,C", and an empty set
        // gives "".
        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                Iterator iterator = selectPosSet.iterator();
                feedback = "";
                while (iterator.hasNext()) {
                    if (TextUtils.isEmpty(feedback)) {
                        feedback = feedback + labelList.get((int) iterator.next()).getName();
                    } else {
                        feedback = feedback + "," + labelList.get((int) iterator.next()).getName();
                    }
                }
                LogHelper.d("tag", "feedback: " + feedback);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        NaviHelper.getInstance().replaceBDNaviActivity(this);
    }

    /**
     * Unlike onBackPressed, this button shows the "later" toast on every non-schedule path, even
     * after a successful rating.
     */
    private void initActionBar() {
        setTitle(titleFeedback);
        setLeftLayout("", R.drawable.icon_back_white, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (from.equals("MyScheduleActvitiy")) {
                    finish();
                } else {
                    ToastUtils.info(getString(R.string.toast_feedback_later));
                    toHomeActivity();
                }
            }
        });
    }

    /**
     * The extras keys differ by launcher: "order" for most, "charteredOrder" for the chartered
     * settlement and detail screens, and a long "orderId" for the taxi detail screen.
     */
    private void iniView() {
        ViewGuard.guard(tvFeedbackFunction);
        from = getIntent().getStringExtra("from");
        type = getIntent().getIntExtra("appointType", 0);
        // On this path, type picks the order class: CharteredOrder keeps its own appoint type,
        // while NewOrder goes through OrderUtils.
        if (from.equals(MyScheduleActvitiy.class.getSimpleName())) {
            if (type == 5) {//包车
                CharteredOrder order = (CharteredOrder) getIntent().getExtras().getSerializable("order");
                NewOwner owner = (NewOwner) getIntent().getExtras().getSerializable("owner");
                int defaultPic = -1;
                // A gender of 0 or 1 uses user_head and any other value uses user_head_women;
                // every branch below repeats this rule.
                if (owner.getIGender() == 1 || owner.getIGender() == 0) {
                    defaultPic = R.drawable.user_head;
                } else {
                    defaultPic = R.drawable.user_head_women;
                }
                setPortraitImage(ivOwnerPortrait, owner.getPortrait(), defaultPic);
                tvOwnerName.setText(owner.getName());
                tvOwnerRating.setText(String.valueOf(owner.getRating()));
                orderId = order.getId();
                appointType = order.getIOrderAppointType();
            } else {
                NewOrder order = (NewOrder) getIntent().getExtras().getSerializable("order");
                NewOwner owner = (NewOwner) getIntent().getExtras().getSerializable("owner");
                int defaultPic = -1;
                if (owner.getIGender() == 1 || owner.getIGender() == 0) {
                    defaultPic = R.drawable.user_head;
                } else {
                    defaultPic = R.drawable.user_head_women;
                }
                setPortraitImage(ivOwnerPortrait, owner.getPortrait(), defaultPic);
                tvOwnerName.setText(owner.getName());
                tvOwnerRating.setText(String.valueOf(owner.getRating()));
                orderId = order.getId();
                appointType = OrderUtils.getOrderAppointType(order);
            }
        } else if (from.equals(SettlementConfirmationActivity.class.getSimpleName())) {
            NewOrder order = (NewOrder) getIntent().getExtras().getSerializable("order");
            NewOwner owner = (NewOwner) getIntent().getExtras().getSerializable("owner");
            if (order != null && owner != null) {
                int defaultPic = -1;
                if (owner.getIGender() == 1 || owner.getIGender() == 0) {
                    defaultPic = R.drawable.user_head;
                } else {
                    defaultPic = R.drawable.user_head_women;
                }
                setPortraitImage(ivOwnerPortrait, owner.getPortrait(), defaultPic);
                tvOwnerName.setText(owner.getName());
                tvOwnerRating.setText(String.valueOf(owner.getRating()));
                orderId = order.getId();
                appointType = OrderUtils.getOrderAppointType(order);
            }
        } else if (from.equals(TaxiOrderDetailActivity.class.getSimpleName())) {
            NewOwner owner = (NewOwner) getIntent().getExtras().getSerializable("owner");
            // The boxed extra is unboxed into a long; the owner view is filled only if an owner
            // was sent.
            orderId = (long) getIntent().getExtras().get("orderId");
            if (owner != null) {
                int defaultPic = -1;
                if (owner.getIGender() == 1 || owner.getIGender() == 0) {
                    defaultPic = R.drawable.user_head;
                } else {
                    defaultPic = R.drawable.user_head_women;
                }
                setPortraitImage(ivOwnerPortrait, owner.getPortrait(), defaultPic);
                tvOwnerName.setText(owner.getName());
                tvOwnerRating.setText(String.valueOf(owner.getRating()));
            }
        } else if (from.equals(CharteredSettlementConfirmationActivity.class.getSimpleName())) {
            CharteredOrder order = (CharteredOrder) getIntent().getExtras().getSerializable("charteredOrder");
            NewOwner owner = (NewOwner) getIntent().getExtras().getSerializable("owner");
            if (order != null && owner != null) {
                int defaultPic = -1;
                if (owner.getIGender() == 1 || owner.getIGender() == 0) {
                    defaultPic = R.drawable.user_head;
                } else {
                    defaultPic = R.drawable.user_head_women;
                }
                setPortraitImage(ivOwnerPortrait, owner.getPortrait(), defaultPic);
                tvOwnerName.setText(owner.getName());
                tvOwnerRating.setText(String.valueOf(owner.getRating()));
                orderId = order.getId();
                // Chartered sources always send appointType 5 rather than reading it from the
                // order.
                appointType= 5;
            }
        } else if (from.equals(OrderDetailActivity.class.getSimpleName())) {
            NewOrder order = (NewOrder) getIntent().getExtras().getSerializable("order");
            NewOwner owner = (NewOwner) getIntent().getExtras().getSerializable("owner");
            if (order != null && owner != null) {
                int defaultPic = -1;
                if (owner.getIGender() == 1 || owner.getIGender() == 0) {
                    defaultPic = R.drawable.user_head;
                } else {
                    defaultPic = R.drawable.user_head_women;
                }
                setPortraitImage(ivOwnerPortrait, owner.getPortrait(), defaultPic);
                tvOwnerName.setText(owner.getName());
                tvOwnerRating.setText(String.valueOf(owner.getRating()));
                orderId = order.getId();
                appointType = OrderUtils.getOrderAppointType(order);
            }
        } else if (from.equals(CharteredOrderDetailActivity.class.getSimpleName())) {
            CharteredOrder order  = (CharteredOrder) getIntent().getExtras().getSerializable("charteredOrder");
            NewOwner owner = (NewOwner) getIntent().getExtras().getSerializable("owner");
            if (order != null && owner != null) {
                int defaultPic = -1;
                if (owner.getIGender() == 1 || owner.getIGender() == 0) {
                    defaultPic = R.drawable.user_head;
                } else {
                    defaultPic = R.drawable.user_head_women;
                }
                setPortraitImage(ivOwnerPortrait, owner.getPortrait(), defaultPic);
                tvOwnerName.setText(owner.getName());
                tvOwnerRating.setText(String.valueOf(owner.getRating()));
                orderId = order.getId();
                appointType= 5;
            }
        }
    }

    /**
     * The schedule list gets a plain finish; every other source goes home through goBack.
     */
    @Override
    public void onBackPressed() {
        if (from.equals("MyScheduleActvitiy")) {
            finish();
        } else {
            goBack();
        }
    }

    /**
     * The toast is skipped after a successful submit, because FeedbackHandler sets hasComment
     * before it calls this method.
     */
    private void goBack() {
        if (!hasComment) {
            ToastUtils.info(getString(R.string.toast_feedback_later));
        }
        toHomeActivity();
    }

    private void getTagList() {
        // The parsed result arrives in TagListCallBack on success.
        getApi().getTagList(getPreferenceHelper().getToken(), 10, 2, new TagListCallBack());
    }

    /**
     * The feedback string is cleared because the old selection's names belong to the previous
     * group and must not be sent with the new one.
     */
    private void initFlowLayout() {
        feedback = null;
        if (mFlowLayout != null) {
            mFlowLayout.setAdapter(new TagAdapter<EvaluationLabel>(labelList) {

                @Override
                public View getView(FlowLayout parent, int position, EvaluationLabel evaluationLabel) {
                    TextView tv = (TextView) getLayoutInflater().inflate(R.layout.text,
                            mFlowLayout, false);
                    tv.setText(evaluationLabel.getName());
                    return tv;
                }
            });
        }
    }


    /**
     * On success it sets hasComment first. The schedule path then posts RefreshOrdersEvent and
     * finishes; every other path goes home through goBack with no "later" toast.
     */
    class FeedbackHandler extends CallbackHandler {

        @Override
        public void onSuccess(JSONObject jsonObject) {
            dismissProgressDialog();
            hasComment = true;
            if (from.equals("MyScheduleActvitiy")) {
                ToastUtils.success(getString(R.string.toast_feedback_success));
                EventUtil.sendEvent(new RefreshOrdersEvent());
                finish();
            } else {
                ToastUtils.success(getString(R.string.toast_order_complete));
                goBack();
            }
        }

        /**
         * Only the dialog is dismissed and the error shown, so the user can submit again.
         */
        @Override
        public void onError(int errorCode, String errorMessage) {
            super.onError(errorCode, errorMessage);
            dismissProgressDialog();
            ToastUtils.error(errorMessage);
        }
    }

    /**
     * Opens HomeActivity with a slide animation and finishes this screen, so back does not return
     * here.
     */
    private void toHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    /**
     * Dismisses the dialog before super.onDestroy in case the activity ends while a request is
     * still in progress.
     */
    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * 获取评价标签
     */
    class TagListCallBack extends CallbackHandler {

        /**
         * The first tags shown are always the "five" group, whatever the current rating. If
         * parsing throws, allLabels keeps its previous map.
         */
        @Override
        public void onSuccess(JSONObject response) {
            super.onSuccess(response);
            try {
                allLabels = ParseUtil.parseEvaluationLabelFromRating(response);
                if (allLabels.size() > 0) {
                    if (allLabels.get("five") != null && allLabels.get("five").size() > 0) {
                        labelList = allLabels.get("five");
                        initFlowLayout();
                    }
                }
            } catch (JSONException e) {
                LogHelper.e("tag", e.getMessage());
                ToastUtils.error(e.getMessage());
            }
        }

        /**
         * A server error only shows a toast; rating changes keep using whatever allLabels held
         * before.
         */
        @Override
        public void onError(int errorCode, String errorMessage) {
            super.onError(errorCode, errorMessage);
            ToastUtils.error(errorMessage);
        }

        /**
         * Transport failures are left to the superclass, with no toast of its own here.
         */
        @Override
        public void onFailure(Throwable throwable) {
            super.onFailure(throwable);
        }
    }
}
