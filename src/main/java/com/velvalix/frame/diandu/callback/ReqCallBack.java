package com.velvalix.frame.diandu.callback;

/**
 * 网络请求结果回调
 * Exactly one of the two methods runs for each request.
 */
public interface ReqCallBack<T> {

    void onReqSuccess(T result);

    void onReqFailed(int errorCode, String errorMsg);
}
