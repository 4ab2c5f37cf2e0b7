/*
 * Obtains a signed download URL for a resource and delivers it on the main thread. request uses
 * the user's stored active token when there is one, and otherwise first obtains a token through
 * TokenRequest. Either way, requestSignature builds the signature URL, fetches it with the SDK's
 * OkHttp client and reads url_signature from the JSON reply. Every outcome reaches the ReqCallBack
 * through the inherited dispatch methods, and failures carry code 999.
 */
package com.velvalix.frame.diandu.net;

import android.content.Context;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import com.velvalix.frame.diandu.PRSDKManager;
import com.velvalix.frame.diandu.bean.Token;
import com.velvalix.frame.diandu.callback.ReqCallBack;
import com.velvalix.frame.diandu.utils.PrefsUtil;
import com.velvalix.frame.log.Logger;
import com.velvalix.frame.common.util.StringUtils;

import java.io.IOException;

import org.json.JSONObject;

/**
 * desc: 获取资源url的签名下载地址
 */

public class UrlRequest extends ReqDispatcher {

    private static volatile UrlRequest instance;
    private static String TAG = "UrlRequest";

    private UrlRequest(Context mContext) {
        super(mContext);
    }


    /**
     * Double-checked locking on the volatile field creates one instance; only the first caller's
     * context is used, to find the main looper for the Handler.
     */
    public static UrlRequest getInstance(Context mContext) {
        if (instance == null) {
            synchronized (UrlRequest.class) {
                if (instance == null) {
                    instance = new UrlRequest(mContext);
                }
            }
        }
        return instance;
    }


    public void request(final Context context, final String userid, final String resName, final ReqCallBack callBack) {


        if (StringUtils.isEmpty(PrefsUtil.getActiveToken(context, userid))) {

            // The token fetch is asynchronous, so the signature request starts from onSuccess with
            // the new access_token.
            new TokenRequest(context, userid) {
                @Override
                public void onSuccess(Token token) {
                    UrlRequest.this.requestSignature(userid, token.access_token, resName, callBack);
                }

                @Override
                public void onError(int code, String msg) {
                    UrlRequest.this.dispatchFailed(999, "获取签名失败", callBack);
                }
            };

        } else {
            String token = PrefsUtil.getActiveToken(context, userid);
            requestSignature(userid, token, resName, callBack);

        }
    }


    private void requestSignature(String userid, String token, String resName, final ReqCallBack callBack) {
        // The resource name is made absolute against getSzjcBaseUrl(): "a/b.mp3" becomes that base
        // followed by a/b.mp3, which is sent as fileNameUrl with flag "1".
        String realResName = UrlBuilder.getSzjcBaseUrl() + resName;

        String url = UrlBuilder.getUrlSignatureUrl(userid, token, realResName, "1");

        // FORCE_NETWORK makes OkHttp skip any cached reply and ask the server.
        Request request = new Request.Builder()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .url(url)
                .build();
        PRSDKManager.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call httpCall, IOException e) {
                dispatchFailed(999, "获取签名下载地址失败", callBack);
                Logger.debug(TAG, "获取签名下载地址失败");
            }

            @Override
            public void onResponse(Call httpCall, Response httpResponse) {
                try {

                    JSONObject object = new JSONObject(httpResponse.body().string());
                    // optString returns "" when the field is absent, so a reply without
                    // url_signature still reaches onReqSuccess, with an empty string.
                    String result = object.optString("url_signature");
                    Logger.debug(TAG, "获取下载地址成功" + result.toString());
                    dispatchSuccess(result, callBack);

                } catch (Exception e) {
                    e.printStackTrace();
                    dispatchFailed(999, "获取签名解析失败", callBack);
                }

            }
        });

    }
}
