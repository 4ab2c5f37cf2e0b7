/*
 * Lets request classes hand results back on the main thread. The constructor binds a Handler to
 * the context's main looper, and both dispatch methods post the matching ReqCallBack call through
 * it, so callbacks run on that thread in the order they were posted.
 */
package com.velvalix.frame.diandu.net;

import android.content.Context;
import android.os.Handler;

import com.velvalix.frame.diandu.callback.ReqCallBack;

public abstract class ReqDispatcher<T> {

    public Handler handler;


    public ReqDispatcher(Context mContext) {
        handler = new Handler(mContext.getMainLooper());
    }

    public <T> void dispatchSuccess(final T t, final ReqCallBack callBack){
        handler.post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                callBack.onReqSuccess(t);
            }
        });
    }

    public void dispatchFailed(final int code, final String msg, final ReqCallBack callBack){

        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onReqFailed(code,msg);
            }
        });
    }



}
