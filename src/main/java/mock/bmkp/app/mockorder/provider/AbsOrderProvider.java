/*
 * Builds mock NewOrder objects and defines the hooks a concrete order provider supplies: pushing a
 * new order, starting execution and pushing a cancel. Detail orders come from parsing a fixed JSON
 * text, and initOrderAttrs then rewrites times and a few display fields. Because initOrderAttrs is
 * overridable and called from createOrderDetail, a subclass's override also shapes the detail and
 * accept orders. setMockPresenterImplByReflect swaps the presenter field of an OrderTripFragment
 * for the mock presenter. Small predicates map status codes to complete, cancel and feedback
 * groups.
 */
package mock.bmkp.app.mockorder.provider;

import cn.veldevex.app.driver.fragment.order.BaseTripFragment;
import cn.veldevex.app.driver.fragment.order.OrderTripFragment;
import cn.veldevex.app.driver.fragment.order.view.IOrderExecuteView;
import cn.veldevex.app.driver.greendao.NewOrder;
import cn.veldevex.app.driver.utills.ParseUtil;

import java.lang.reflect.Field;

import mock.bmkp.app.mockorder.Mock_OrderExecutePresenterImpl;

import org.json.JSONObject;

public abstract class AbsOrderProvider {

    public abstract void sendPushNewOrder(NewOrder order) ;

    public abstract void startExecutingOrder(NewOrder order);

    public abstract void startPushCancelOrder(NewOrder order);

    /**
     * Defaults to false, and subclasses override it when they support an assign state.
     */
    public boolean hasAssignState() {
        return false;
    }

    public abstract NewOrder createAssignOrder();

    public abstract NewOrder createPushOrder();

    /**
     * Delegates to createOrderDetail through virtual dispatch, so an override of that method
     * changes the accept order too.
     */
    public NewOrder createAcceptOrder() {
        return createOrderDetail();
    }

    /**
     * The text is parsed into a JSONObject and converted by ParseUtil, then initOrderAttrs
     * replaces its timestamps. Any parse or conversion failure is swallowed, and the method
     * returns null.
     */
    public NewOrder createOrderDetail() {
        String orderStr = "{\n" +
                "\t\"order\": {\n" +
                "\t\t\"id\": 888,\n" +
                "\t\t\"type\": 3,\n" +
                "\t\t\"orderType\": 3,\n" +
                "\t\t\"orderMode\": 0,\n" +
                "\t\t\"fitRadius\": -1,\n" +
                "\t\t\"paymentStatus\": 1,\n" +
                "\t\t\"broadcastTime\": 1527492018000,\n" +
                "\t\t\"startLatitude\": 30.478957,\n" +
                "\t\t\"startLongtitude\": 114.42715,\n" +
                "\t\t\"startAddress\": \"测试示例大厦@@示例区示例大道1号\",\n" +
                "\t\t\"createTime\": 1527492018000,\n" +
                "\t\t\"updateTime\": 1527492018000,\n" +
                "            \"destAddress\": \"Mock示例花园@@示例区示例路2号(示例路和示例一路交汇处)\",\n" +
                "            \"destLatitude\": 30.45304766434131,\n" +
                "            \"destLongtitude\": 114.44547839269153,\n" +
                "\t\t\"bussId\": 102,\n" +
                "\t\t\"ownerPhone\": \"13800000001\",\n" +
                "\t\t\"status\": 10,\n" +
                "\t\t\"otherFee\": 0,\n" +
                "\t\t\"totalCost\": 0,\n" +
                "\t\t\"distanceCost\": 0,\n" +
                "\t\t\"emptyDistanceCost\": 0,\n" +
                "\t\t\"nightExtraFee\": 0,\n" +
                "\t\t\"loadDistance\": 0,\n" +
                "\t\t\"batchList\": [],\n" +
                "\t\t\"startCost\": 100,\n" +
                "\t\t\"waitFee\": 0,\n" +
                "\t\t\"timeFee\": 0,\n" +
                "\t\t\"owner\": {\n" +
                "\t\t\t\"id\": 300853,\n" +
                "\t\t\t\"name\": \"测试用户\",\n" +
                "\t\t\t\"phone\": \"13800000001\",\n" +
                "\t\t\t\"email\": \"\",\n" +
                "\t\t\t\"portrait\": \"https:\\/\\/cdn.example\\/portrait-1\",\n" +
                "\t\t\t\"createdAt\": 1510642056000,\n" +
                "\t\t\t\"updatedAt\": 1527491102000,\n" +
                "\t\t\t\"balance\": 0,\n" +
                "\t\t\t\"rating\": 4,\n" +
                "\t\t\t\"ratingTotal\": 12,\n" +
                "\t\t\t\"ratingCount\": 3,\n" +
                "\t\t\t\"deviceId\": \"00000000000000000000000000000000\",\n" +
                "\t\t\t\"deviceType\": \"AND\",\n" +
                "\t\t\t\"deviceToken\": \"\",\n" +
                "\t\t\t\"appVersion\": \"4.9.0.100\",\n" +
                "\t\t\t\"deviceKey\": \"000000000000000\",\n" +
                "\t\t\t\"city\": \"武汉市\",\n" +
                "\t\t\t\"gender\": 1,\n" +
                "\t\t\t\"age\": 129,\n" +
                "\t\t\t\"remark\": \"中国好程序猿\",\n" +
                "\t\t\t\"alipayUserId\": \"0000000000000000\"\n" +
                "\t\t},\n" +
                "\t\t\"appointedTime\": 1527499814000,\n" +
                "\t\t\"discount\": 0,\n" +
                "\t\t\"payable\": 0,\n" +
                "\t\t\"estCost\": 100,\n" +
                "\t\t\"businessName\": \"经济型\",\n" +
                "\t\t\"deduction\": 0,\n" +
                "\t\t\"normalTimeCost\": 0,\n" +
                "\t\t\"orderAppointType\": 5,\n" +
                "\t\t\"charteredTime\": 120,\n" +
                "\t\t\"charteredDistance\": 400,\n" +
                "\t\t\"charteredType\": 0,\n" +
                "\t\t\"customer\": {\n" +
                "\t\t\t\"id\": 300853,\n" +
                "\t\t\t\"name\": \"测试用户\",\n" +
                "\t\t\t\"phone\": \"13800000001\",\n" +
                "\t\t\t\"email\": \"\",\n" +
                "\t\t\t\"portrait\": \"https:\\/\\/cdn.example\\/portrait-1\",\n" +
                "\t\t\t\"createdAt\": 1510642056000,\n" +
                "\t\t\t\"updatedAt\": 1527491102000,\n" +
                "\t\t\t\"balance\": 0,\n" +
                "\t\t\t\"rating\": 4,\n" +
                "\t\t\t\"ratingTotal\": 12,\n" +
                "\t\t\t\"ratingCount\": 3,\n" +
                "\t\t\t\"deviceId\": \"00000000000000000000000000000000\",\n" +
                "\t\t\t\"deviceType\": \"AND\",\n" +
                "\t\t\t\"deviceToken\": \"\",\n" +
                "\t\t\t\"appVersion\": \"4.9.0.100\",\n" +
                "\t\t\t\"deviceKey\": \"000000000000000\",\n" +
                "\t\t\t\"city\": \"武汉市\",\n" +
                "\t\t\t\"gender\": 1,\n" +
                "\t\t\t\"age\": 129,\n" +
                "\t\t\t\"remark\": \"中国好程序猿\",\n" +
                "\t\t\t\"alipayUserId\": \"0000000000000000\"\n" +
                "\t\t}\n" +
                "\t}\n" +
                "}";
        try {
            JSONObject jsonObject = new JSONObject(orderStr);
            NewOrder order = ParseUtil.parseQueryNewOrderById(jsonObject);
            // Runs the subclass's override when there is one, so the final field values depend on
            // the concrete provider.
            initOrderAttrs(order);
            return order;
        }catch (Exception e) {
            return null;
        }
    }

    /**
     * 使用反射设置mock的OrderExecutePresenterImpl
     */
    public void setMockPresenterImplByReflect(BaseTripFragment tripFragment) throws Exception{
        // Any other fragment type is silently left unchanged. The field is looked up on the
        // runtime class, so it must be declared there under the name mOrderExecutePresenter, or
        // getDeclaredField throws to the caller.
        if (tripFragment instanceof OrderTripFragment) {
            Field field = ((OrderTripFragment) tripFragment).getClass().getDeclaredField("mOrderExecutePresenter");
            field.setAccessible(true);
            // createPresenterImpl must return a Mock_OrderExecutePresenterImpl here, or this cast
            // throws ClassCastException.
            Mock_OrderExecutePresenterImpl presenter = (Mock_OrderExecutePresenterImpl) createPresenterImpl();
            // The view is attached before the presenter is injected, so the fragment never holds a
            // presenter whose mView is null.
            presenter.viewAttach((IOrderExecuteView) tripFragment);
            field.set(tripFragment, presenter);
        }
    }

    /**
     * Bases the times on the current clock: created and updated now, appointed 1000 ms later. It
     * also fixes appoint type 0, a start distance of 11.11, the business name and a dispatch fee
     * of 199.0.
     */
    protected void initOrderAttrs(NewOrder order) {
        order.setAppointedTime(System.currentTimeMillis() + 1000);
        order.setCreateTime(System.currentTimeMillis());
        order.setUpdateTime(System.currentTimeMillis());
        order.setOrderAppointType(0);
        order.setToStartDistance(11.11);
        order.setBusinessName("卡罗拉");
        order.setDispatchFee(199.0);
    }

    /**
     * presenter type
     */
    protected String getPresenterImplType() {
        return "Mock_OrderExecutePresenterImpl";
    }

    protected Object createPresenterImpl() {
        return new Mock_OrderExecutePresenterImpl();
    }

    protected Class<?> getOrderViewType() {
        return IOrderExecuteView.class;
    }

    /**
     * For example, status 10 returns true and status 8 returns false.
     */
    public boolean isCompleteState(int status) {
        return status == 9 || status == 10;
    }

    /**
     * Only -2, -3 and -5 count. Any other negative code, such as -1, returns false.
     */
    public boolean isCancelState(int status) {
        return status == -2 || status == -5
                || status == -3;
    }

    /**
     * Accepts exactly the codes 6, 7 and 8.
     */
    public boolean isFeedbackState(int status) {
        return status == 6
                || status == 7
                || status == 8;
    }

}
