package cn.ixmebex.moblielibrary.Listener;

/**
 * 点验结果回调(主线程)
 */
public interface ResponseCakllBackListener {

    /**
     * @param resultCode 点验结果码, 0 为成功
     * @param result     网关返回的结果(json)
     */
    void onSuccess(int resultCode, String result);

    void onFail(int rescode, Throwable e);
}
