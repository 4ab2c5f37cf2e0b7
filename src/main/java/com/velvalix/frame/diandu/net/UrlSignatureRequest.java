/*
 * Gets a signed download address for a resource path and passes it to onUrlReceived, or calls
 * onUrlError if that fails. With a stored active token, the signature request goes out at once;
 * without one, a TokenRequest runs first and its access token is used. The path is added to
 * UrlBuilder.getSzjcBaseUrl to form the address that gets signed.
 */
package com.velvalix.frame.diandu.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.velvalix.frame.log.Logger;
import com.velvalix.frame.common.util.StringUtils;
import com.velvalix.frame.diandu.bean.Token;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.service.BookService;
import com.velvalix.frame.diandu.utils.PrefsUtil;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 资源下载，获取签名 API
 */
public abstract class UrlSignatureRequest {

    private String tag = "UrlRequest";

    public UrlSignatureRequest(Context context, final String userId, final String path) {
        String token = PrefsUtil.getActiveToken(context, userId);
        if (StringUtils.isEmpty(token)) {
            // Every token error, including 918 for an empty user id, becomes onUrlError with the
            // numeric code as text, for example "918", and a fixed message.
            new TokenRequest(context, userId) {
                @Override
                public void onSuccess(Token token) {
                    requestDownloadUrl(userId, token.access_token, path);
                }

                @Override
                public void onError(int errCode, String errMessage) {
                    onUrlError(errCode + "", "获取签名失败");
                }
            };
        } else {
            requestDownloadUrl(userId, PrefsUtil.getActiveToken(context, userId), path);
        }
    }

    private void requestDownloadUrl(final String userId, final String token, String path) {
        String url = UrlBuilder.getSzjcBaseUrl() + path;

        Retrofit retrofit = new Retrofit.Builder().baseUrl(UrlBuilder.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create()).build();
        BookService bookService = retrofit.create(BookService.class);

        Call<JsonObject> urlSign;

        if (AppConfig.debugMode) {
            // An empty user id is sent as "pr_android"; debugMode picks the alternative endpoint.
            urlSign = bookService.getUrlSignatureAlt(StringUtils.isEmpty(userId) ? "pr_android" : userId,
                    AppConfig.token, token, url, "1");
        } else {
            urlSign = bookService.getUrlSignature(StringUtils.isEmpty(userId) ? "pr_android" : userId,
                    AppConfig.token, token, url, "1");

        }
        urlSign.enqueue(new Callback<JsonObject>() {

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                // Network failures and parse failures both report code 999, each with its own
                // message.
                onUrlError("999", "获取签名下载地址失败");
                Logger.debug(tag, "获取签名下载地址失败");
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A missing body makes toString throw, which the catch reports as error 999; a
                    // missing url_signature key yields optString's default value without raising
                    // an error.
                    JSONObject jo = new JSONObject(response.body().toString());
                    String urlWithSignature = jo.optString("url_signature");
                    Logger.debug(tag, "获取下载地址成功" + urlWithSignature.toString());

                    onUrlReceived(urlWithSignature);
                } catch (Exception e) {
                    e.printStackTrace();
                    onUrlError("999", "获取签名解析失败");
                }
            }
        });
    }

    public abstract void onUrlReceived(String url);

    public abstract void onUrlError(String code, String msg);
}
