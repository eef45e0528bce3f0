/*
 * Defines an abstract data source: subclasses implement requestData for a type, holder and
 * parameter map, and deliver results through the Response callback that setResponse stores.
 */
package cn.veldevex.menusetting.driver.observer;

import cn.veldevex.menusetting.driver.holder.BaseHolder;

import java.util.Map;

public abstract class BaseObserver {
    public BaseObserver.Response response;

    public void setResponse(BaseObserver.Response response) {
        this.response = response;
    }

    //请求数据
    public abstract void requestData(int type, BaseHolder holder, Map map);

    public interface Response {
        void responseData(boolean isSuccess, int type, BaseHolder holder, Object data);
    }

}
