/*
 * Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push), which is not served
 * by Maven Central: the result callback of register, bindAccount and unbindAccount.
 */
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
