/*
 * Drives a scripted mock order through the driver app. A chosen provider builds a NewOrder for
 * each step, and timed RxJava chains push it as a new order, optionally as an assignment, then as
 * an acceptance, and finally open the trip screen. All state is static and shared: _OrderProvider
 * decides the order flavour, _ORDER holds the latest order of the chain, and _curTripOrderId holds
 * the trip page's order id recorded by findBaseTripFragment. setOrderGenerator is meant to run
 * before sendNewOrderPush, and changeOrderState only acts after an id has been recorded. Delayed
 * callbacks run on RxJava's computation scheduler, so user messages go through toast, which posts
 * to the main looper.
 */
package mock.bmkp.app.mockorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.peppa.app.driver.R;
import cn.veldevex.app.driver.activity.order.BaseTripActivity;
import cn.veldevex.app.driver.commonlib.AppConfig;
import cn.veldevex.app.driver.commonlib.base.BaseApplication;
import cn.veldevex.app.driver.commonlib.utils.ActivityStack;
import cn.veldevex.app.driver.commonlib.utils.OrderUtils;
import cn.veldevex.app.driver.fragment.order.BaseTripFragment;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.service.push.PushController;
import cn.veldevex.imlibrary.utils.ToastUtils;
import cn.veldevex.menusetting.driver.activity.MyScheduleActvitiy;
import cn.veldevex.menusetting.driver.activity.OrderContentActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import mock.bmkp.app.mockorder.provider.AbsOrderProvider;
import mock.bmkp.app.mockorder.provider.AppointedOrderProvider;
import mock.bmkp.app.mockorder.provider.GrabRealTimeOrderProvider;
import mock.bmkp.app.mockorder.provider.RealTimeOrderProvider;
import mock.bmkp.app.mockorder.provider.TaxiOrderProvider;

public class MockManager
{
    /**
     * Main-looper handler used by toast so messages can be shown from Rx worker threads.
     */
    private static Handler _Handler=new Handler(Looper.getMainLooper());
	/**
	 * Counter added to each pushed order's id and then incremented; worked: if the provider
	 * returns id 100 every time, the first push gets 101 and the second gets 102.
	 */
	private static int ID = 1;
	/**
	 * Latest order of the mock chain; each step copies id and orderId from it into the next order
	 * and then replaces it.
	 */
	private static NewOrder _ORDER = null;
	/**
	 * -10999 means no trip order id has been recorded yet, and changeOrderState refuses to act
	 * while it holds that value.
	 */
	private static long _curTripOrderId = -10999;

	/**
	 * Defaults to the appointed-order provider until setOrderGenerator picks another.
	 */
	private static AbsOrderProvider _OrderProvider = new AppointedOrderProvider();

	/**
	 * 设置模拟单生成器，{@link Mock_MainDialog}
	 */
	public static void setOrderGenerator(int type)
	{
		// Types are the Mock_MainDialog constants; any other value keeps the current provider, yet
		// the previous mock order is still scheduled for deletion.
		if(type == Mock_MainDialog.MOCK_ORDER_ASSIGN){
			_OrderProvider = new RealTimeOrderProvider();
		}else if(type == Mock_MainDialog.MOCK_ORDER_GRAB){
			_OrderProvider = new GrabRealTimeOrderProvider();
		}else if(type == Mock_MainDialog.MOCK_ORDER_APPOINTED){
			_OrderProvider = new AppointedOrderProvider();
		}else if(type == Mock_MainDialog.MOCK_ORDER_TAXI){
			_OrderProvider = new TaxiOrderProvider();
		}
		Log.d("Mock", "_OrderGenerator="+_OrderProvider);
		deleteMockOrder();
	}

	public static boolean isInTaxiMode(){
		return _OrderProvider instanceof TaxiOrderProvider;
	}

	/**
	 * 改变订单状态，直接跳转到相应页面
	 */
	public static void changeOrderState(int newState){
		// The id comes from the trip fragment's arguments, recorded by findBaseTripFragment
		// through setPresenterImplByReflect or an earlier status change.
		if(_curTripOrderId==-10999){
			toast("error, mock 未获取到订单id");
			return;
		}
		NewOrder findNewOrder = BaseApplication.getInstance().getDbHelper().getNewOrderById(_curTripOrderId);
		Log.d("Mock", "changeOrderState findNewOrder = "+findNewOrder+" # _curTripOrderId = "+_curTripOrderId);
		if(findNewOrder == null){
			toast("error, mock 未获取到订单信息");
			return;
		}
		Log.d("Mock", "changeOrderState findNewOrder = "+findNewOrder+" #orderId = "+findNewOrder.getOrderId());
		// Checks run in the order feedback, complete, cancel, so a state matching more than one is
		// handled by the first; any other state is applied to the trip page in place.
		if(_OrderProvider.isFeedbackState(newState)){
			toast("即将进入评论界面");
			// gotoFeedbackActivity reads _ORDER before it is replaced below, so it uses the order
			// from the previous step, and deleteMockOrder schedules removal of that same earlier
			// order.
			gotoFeedbackActivity();
			deleteMockOrder();
		}else if(_OrderProvider.isCompleteState(newState)){
			// Like the feedback path, this opens the content page with the previous _ORDER, not
			// with the order just loaded from the database.
			gotoOrderContentActivity(OrderContentActivity.class,_ORDER);
			deleteMockOrder();
		}else if(_OrderProvider.isCancelState(newState)){
			executeCancelOrder(newState);
		}else{
			// The new status is set on the order loaded from the database and handed to the trip
			// activity, which is refreshed only when it is the current activity; the fragment
			// lookup also re-records _curTripOrderId.
			findNewOrder.setStatus(newState);
			if(ActivityStack.getInstance().currentActivity() instanceof BaseTripActivity){
				BaseTripActivity tripActivity = (BaseTripActivity) ActivityStack.getInstance().currentActivity();
				tripActivity.updateOrder(findNewOrder);
				tripActivity.refreshOrderAndView();
				BaseTripFragment baseTripFragment = findBaseTripFragment(tripActivity);
				baseTripFragment.refreshViewByStatus();
			}
		}
		// Every path except the two early returns leaves the database order as _ORDER, so later
		// steps copy their ids from it.
		_ORDER = findNewOrder;
	}

	/**
	 * 延时从数据库中移除当前的模拟订单
	 */
	private static void deleteMockOrder(){
		if(_ORDER !=null) {
            // Copying the reference keeps the delayed delete bound to this order even if _ORDER is
            // replaced during the one-second wait.
            final NewOrder order = _ORDER;
            // Deletes by getIOrderId about one second later off the main thread; with no current
            // order nothing is scheduled.
            Observable.just("").delay(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    BaseApplication.getInstance().getDbHelper().deleteNewOrderById(order.getIOrderId());
                }
            });
        }
    }

    /**
     * 通过反射为正在执行订单的页面设置模拟Presenter
     */
    public static void setPresenterImplByReflect(BaseTripActivity tripActivity) {
        try {
            Log.d("Mock", "tripActivity = "+tripActivity);
            // Looking up the fragment also records _curTripOrderId, which changeOrderState needs
            // later.
            _OrderProvider.setMockPresenterImplByReflect(findBaseTripFragment(tripActivity));
        } catch (Exception e) {
            // In release builds a failure here is swallowed; other builds show a toast, log the
            // exception and open an alert with its message.
            if(AppConfig.getInstance().isBuildRelease()) return;
            toast("反射出错拉,请检查");
            Log.e("Mock", "error", e);
            new AlertDialog.Builder(tripActivity)
                .setMessage("反射出错啦，请检查"+e.getMessage())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                .show();
        }
    }

    /**
     * 找到{@link BaseTripActivity}中用于填充页面数据的Fragment，并记录当前订单id
     */
	private static BaseTripFragment findBaseTripFragment(BaseTripActivity tripActivity){
        // The fragment must sit in fl_trip_content. When it or its arguments are missing, the
        // previously recorded id stays, and arguments without orderId reset it to -10999.
        BaseTripFragment baseTripFragment = (BaseTripFragment) tripActivity.getSupportFragmentManager().findFragmentById(R.id.fl_trip_content);
        if(baseTripFragment != null && baseTripFragment.getArguments() != null){
            Bundle arguments = baseTripFragment.getArguments();
            _curTripOrderId =  arguments.getLong("orderId",-10999);
        }
        Log.d("Mock", "findBaseTripFragment = "+baseTripFragment);
		Log.d("Mock", "baseTripFragment find _curTripOrderId = "+_curTripOrderId);
		return baseTripFragment;
	}

    /**
     * 创建模拟订单并发送Push
     */
	public static void sendNewOrderPush(Activity activity)
	{
		toast("创建订单中");

        NewOrder order = _OrderProvider.createPushOrder();
        // Adding the counter makes ids differ between pushes when the provider returns the same
        // base id.
        order.setId(order.getId()+ID++);
        _ORDER = order;
		Log.d("Mock", "@@Order = "+order + " @ orderId"+order.getId());
		Log.d("Mock", "@@orderId = "+order.getIOrderId()+"@ orderType"+order.getIOrderType()+" status="+order.getIStatus());
		Log.d("Mock", "@@orderType = "+order.getIOrderType());

        // One second later the provider pushes the new order. Providers with an assign state then
        // simulate the dispatch before acceptance, while the others go straight to acceptance.
        Observable.just(order).delay(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe(new Observer<NewOrder>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(NewOrder order) {
                Log.d("Mock", "@@createOrder onNext=" + order);
                _OrderProvider.sendPushNewOrder(order);
                if (_OrderProvider.hasAssignState()) {
                    executeAssignOrder();
                }else{
                    executePickedOrder();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
	}

    /*
     * 模拟指派单
     */
	private static void executeAssignOrder(){
        toast("即将模拟指派订单");

        // Each step builds a fresh order from the provider and copies id and orderId from the
        // previous _ORDER, so the whole chain refers to one order.
        NewOrder order = _OrderProvider.createAssignOrder();
        order.setId(_ORDER.getId());
		order.setOrderId(_ORDER.getOrderId());
		_ORDER = order;
        // Two seconds later the assign order goes to PushController as a real-time push, and
        // acceptance follows.
        Observable.just(order).delay(2, TimeUnit.SECONDS).subscribe(new Observer<NewOrder>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(NewOrder order) {
                Log.d("Mock", "@@executeAssignOrder onNext=" + order);
                PushController.getController().handleRealTimeOrderPush(order);
                executePickedOrder();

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
     * 模拟司机主动取单
     */
	private static void executePickedOrder()
	{
        toast("即将自动确认该订单");
		NewOrder order = _OrderProvider.createAcceptOrder();
        order.setId(_ORDER.getId());
		order.setOrderId(_ORDER.getOrderId());
		_ORDER = order;
        // Two seconds later the provider starts executing the accepted order, and then the
        // trip-screen check is scheduled.
        Observable.just(order).delay(2, TimeUnit.SECONDS).subscribe(new Observer<NewOrder>() {
				@Override
				public void onSubscribe(Disposable d) {
				}

				@Override
				public void onNext(NewOrder order) {
                    Log.d("Mock", "executePickedOrder onNext =" + order);
                    _OrderProvider.startExecutingOrder(order);
                    executeGotoTripMapActivityIfRequired();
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
     * 延时检查，不在走单界面时跳转过去
     */
	private static void executeGotoTripMapActivityIfRequired()
	{
		toast("走单界面检查中....");
        // After two more seconds gotoTripMapActivity runs and reads _ORDER at that moment, so any
        // later replacement is what it opens.
        Observable.just(_ORDER).delay(2, TimeUnit.SECONDS).subscribe(new Observer<NewOrder>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(NewOrder newOrder) {
                gotoTripMapActivity();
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
	 * Pushes a detail order carrying the cancel state and the ids of _ORDER, without replacing
	 * _ORDER; the provider sends it two seconds later.
	 */
	private static void executeCancelOrder(final int orderState)
	{
		toast("即将取消订单");
		NewOrder order = _OrderProvider.createOrderDetail();
        order.setStatus(orderState); //cancel state
		order.setId(_ORDER.getId());
		order.setOrderId(_ORDER.getOrderId());
        Observable.just(order).delay(2, TimeUnit.SECONDS).subscribe(new Observer<NewOrder>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(NewOrder order) {
                    Log.d("Mock", "onNext=" + order);
                    _OrderProvider.startPushCancelOrder(order);
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
    }
	
	public static void gotoTripMapActivity()
	{
		// Copies getIOrderId into orderId before redirecting; nothing opens when a trip activity
		// is already on top.
		_ORDER.setOrderId(_ORDER.getIOrderId());
		
		if(ActivityStack.getInstance().currentActivity() instanceof BaseTripActivity ) {
		    return;
		}else{
		    OrderUtils.redirectToTripActivity(ActivityStack.getInstance().currentActivity(), _ORDER);
		}
	}

	public static void gotoFeedbackActivity()
	{
		// Passes the order, its owner and the schedule activity's simple name as the origin to the
		// feedback route.
		Bundle bundle = new Bundle();
		bundle.putSerializable("order", _ORDER);
		bundle.putSerializable("owner", _ORDER.getOwner());
		bundle.putSerializable("from", MyScheduleActvitiy.class.getSimpleName());
		ARouter.getInstance().build("/NewDriver/FeedbackActivity").with(bundle).navigation();
	}
	
	public static void gotoOrderContentActivity( Class cls,NewOrder order) {
        Activity activity = ActivityStack.getInstance().currentActivity();
        Intent intent = new Intent();
        // id travels as a string built from getId, appointType is derived by OrderUtils from the
        // order, and the target opens from the current activity in ActivityStack.
        intent.putExtra("id", order.getId() + "");
        intent.putExtra("appointType", OrderUtils.getOrderAppointType(order));
        intent.putExtra("order", order);
        intent.putExtra("data", "");
        intent.putExtra("order_owner", order.getOwner());
        intent.setClass(activity, cls);
        activity.startActivity(intent);
	}
	
	private static void toast(final String message)
	{
        // Posting lets callers on any thread show a success toast with the application context.
        _Handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.success(BaseApplication.getInstance(),message );
            }
        });
	}
}
