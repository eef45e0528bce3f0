/*
 * Shows the entry dialog of the mock tool with two buttons: one opens AboutActivity, the other
 * turns on mock mode and lets the tester choose an order flavour. After a flavour is picked, the
 * stored driver's type is checked against it. On a mismatch the tester is offered a change of the
 * stored driver type followed by a forced app exit; on a match MockManager starts the mock chain
 * two seconds later on the main thread. The MOCK_ORDER constants serve both as indices of the
 * flavour list and as the type argument of MockManager.setOrderGenerator.
 */
package mock.bmkp.app.mockorder;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.repo.AndyConstants;
import cn.veldevex.app.driver.commonlib.utils.ActivityStack;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.commonlib.utils.ToastUtils;
import cn.veldevex.app.driver.greendao.Driver;
import cn.veldevex.menusetting.driver.activity.AboutActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class Mock_MainDialog extends DialogFragment implements View.OnClickListener{
    /**
     * The values 0 to 3 must stay in the same order as the item labels in onMockMode, because the
     * clicked index is passed on unchanged as the generator type.
     */
    public static final int MOCK_ORDER_ASSIGN = 0;
    public static final int MOCK_ORDER_GRAB = 1;
    public static final int MOCK_ORDER_APPOINTED = 2;
    public static final int MOCK_ORDER_TAXI = 3;
    /**
     * Declared as TextView but created as buttons; onClick tells them apart by reference.
     */
    TextView rb_develop;
    TextView rb_mock;

    public static Mock_MainDialog newInstance() {
        Mock_MainDialog mockMainDialog = new Mock_MainDialog();
        return mockMainDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        LinearLayout myLayout = new LinearLayout(getContext());
        myLayout.setOrientation(LinearLayout.VERTICAL);

        rb_develop = new Button(getContext());
        rb_develop.setGravity(Gravity.CENTER_HORIZONTAL);
        rb_develop.setText("change api");
        rb_develop.setOnClickListener(this);
        rb_develop.setAllCaps(false);
        myLayout.addView(rb_develop,generateLayoutParams());

        rb_mock = new Button(getContext());
        rb_mock.setGravity(Gravity.CENTER_HORIZONTAL);
        rb_mock.setText("mock创建订单");
        rb_mock.setAllCaps(false);
        rb_mock.setOnClickListener(this);
        myLayout.addView(rb_mock,generateLayoutParams());
        return  new AlertDialog.Builder(getContext())
                .setTitle("Mock Order")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(myLayout)
                .create();
    }

    /**
     * Full width, a fixed height of 120 and margins of 10 on top and right, all in raw pixels
     * rather than density-scaled units.
     */
    private static LinearLayout.LayoutParams generateLayoutParams(){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,120);
        params.setMargins(0, 10, 10, 0);
        return params;
    }

    @Override
    public void onClick(View view) {
        // Any view other than rb_develop counts as the mock button, and the dialog closes after
        // either action.
        if(view == rb_develop){
           onChangeMode(view);
        }else{
            onMockMode(view);
        }
        dismiss();
    }

    /**
     * 打开AboutActivity
     */
    void onChangeMode(View view){
        Intent intent = new Intent(getContext(), AboutActivity.class);
        getContext().startActivity(intent);


    }

    /**
     * 开启模拟模式并选择模拟订单类型
     */
    void onMockMode(final View view){
        // Only a stored driver who is off work blocks mock mode with the 请先出车 toast; with no
        // stored driver the flow continues.
        Driver driver = BaseApplication.getInstance().getDbHelper().getDriver();
        if(driver!=null && !driver.isWork()){
            ToastUtils.error("请先出车");
            return;
        }
        // Mock state is switched on before a flavour is chosen, so it stays on even if the list is
        // dismissed without a choice.
        MockConfig.setMockState(true);
        new AlertDialog.Builder(getContext())
            .setItems(new String[]{"实时单-直接指派", "实时单-先抢后派", "预约单","出租车单"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int index) {
                    // The driver is reread at click time, and the confirm dialogs use the current
                    // activity from ActivityStack as their context.
                    Driver driver = BaseApplication.getInstance().getDbHelper().getDriver();
                    // Index 3 requires OrderUtils.isTaxiDriver to hold, and every other index
                    // requires OrderUtils.isWYCDriver; a failing check asks before rewriting the
                    // driver type.
                    if(index == MOCK_ORDER_TAXI){
                        if(!OrderUtils.isTaxiDriver(driver)){
                            new AlertDialog.Builder(ActivityStack.getInstance().currentActivity())
                                .setTitle("您的身份不为出租车司机, 确定更换?")
                                .setPositiveButton("更换", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // With no stored driver nothing is updated, but the app is
                                        // still shut down.
                                        if (driver != null) {
                                            driver.setDriverType(AndyConstants.DRIVER_TAXI);
                                            BaseApplication.getInstance().getDbHelper().updateDriver(driver);
                                        }
                                        killMyself();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                })
                                .show();
                        }else{
                            startMockProcessor(index);
                        }
                    }else{
                        if(!OrderUtils.isWYCDriver(driver)){
                            new AlertDialog.Builder(ActivityStack.getInstance().currentActivity())
                                .setTitle("您的身份不为网约车司机, 确定更换?")
                                .setPositiveButton("更换", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (driver != null) {
                                            // The non-taxi flavours switch the stored type to
                                            // DRIVER_CAR and then shut the app down the same way.
                                            driver.setDriverType(AndyConstants.DRIVER_CAR);
                                            BaseApplication.getInstance().getDbHelper().updateDriver(driver);
                                        }
                                        killMyself();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                })
                                .show();
                        }else{
                            startMockProcessor(index);
                        }
                    }
                }
            })
            .show();
    }

    /**
     * Waits two seconds, then on the main thread installs the provider for the index and pushes
     * the first mock order; worked: choosing 预约单 (index 2) selects MOCK_ORDER_APPOINTED.
     */
    private void startMockProcessor(int index){
        ToastUtils.info("start mock");
        Observable.just(index).delay(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe( new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Integer pos) {
                    MockManager.setOrderGenerator(pos);
                    MockManager.sendNewOrderPush(getActivity());
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
    }

    /**
     * Warns with 请重新启动, then two seconds later on the main thread finishes every activity in
     * ActivityStack and kills the process, so the user must start the app again.
     */
    private void killMyself(){
        ToastUtils.warning("请重新启动");
        Observable.just("").delay(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String o) {
                    ActivityStack.getInstance().finishAllActivity();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
    }
}
