/*
 * Fetches an access token for a user as soon as the object is constructed and reports the result
 * through onSuccess or onError, which a subclass implements. An empty user id calls onError with
 * 918 at once, with no network call. Otherwise it calls TokenService through Retrofit. On errcode
 * 110 it stores the user id, and the token with its active time, before calling onSuccess.
 */
package com.velvalix.frame.diandu.net;

import android.content.Context;

import com.velvalix.frame.log.Logger;
import com.velvalix.frame.common.util.StringUtils;
import com.velvalix.frame.diandu.bean.Token;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.service.TokenService;
import com.velvalix.frame.diandu.utils.PrefsUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 封装获取 Token
 */
public abstract class TokenRequest {

    private String tag = "request_Token";

    public TokenRequest(Context context, final String userId) {
        // The error is raised inside the constructor, before construction returns to the creator.
        if (StringUtils.isEmpty(userId)) {
            onError(918, "用户未登录");
        } else {
            Retrofit retrofit = new Retrofit.Builder().baseUrl(UrlBuilder.getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create()).build();
            TokenService tokenService = retrofit.create(TokenService.class);
            Call<Token> apiCall;

            // debugMode picks the alternative endpoint; both endpoints get AppConfig.token and the
            // user id.
            if (AppConfig.debugMode) {
                apiCall = tokenService.getAccessTokenAlt(AppConfig.token, userId);
            } else {
                apiCall = tokenService.getAccessToken(AppConfig.token, userId);
            }
            apiCall.enqueue(new Callback<Token>() {
                @Override
                public void onFailure(Call<Token> call, Throwable throwable) {
                    onError(910, throwable.getMessage());
                }

                @Override
                public void onResponse(Call<Token> call, Response<Token> response) {
                    Token token = response.body();
                    // A response with no parsed body, such as an HTTP error, reports the HTTP
                    // status code and message.
                    if (token == null) {
                        Logger.debug(tag, "获取失败" + response.code());
                        onError(response.code(), response.message());
                        return;
                    }
                    // Only errcode 110 counts as success; any other code goes to onError with the
                    // server's errmsg.
                    if (110 == token.errcode) {
                        Logger.debug(tag, "获取成功");
                        // 本地存储用户id　token
                        PrefsUtil.saveStringPref(context, "user_id", userId);

                        PrefsUtil.saveTokenWithExpiry(context, userId, token.access_token, token.active_time);

                        onSuccess(token);
                    } else {
                        Logger.debug(tag, "获取失败" + token.errmsg);
                        onError(token.errcode, token.errmsg);
                    }
                }
            });
        }
    }

    public abstract void onSuccess(Token token);

    public abstract void onError(int errCode, String errMessage);
}
