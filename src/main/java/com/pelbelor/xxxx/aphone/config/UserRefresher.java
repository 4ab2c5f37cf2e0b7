/*
 * Fetches the user again from the server with request 2 and, on success, stores the user and
 * replaces the cached category ids.
 */
package com.pelbelor.xxxx.aphone.config;

import com.pelbelor.xxxx.aphone.personal.entity.UserEntity;
import com.pelbelor.xxxx.aphone.util.data.UserDataHolder;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Response;

/**
 * 从服务端重新取用户信息（请求 2）并保存，连同用户持有的教材类别
 */
public class UserRefresher {

    public static void refreshUserInfo() {
        // Runs asynchronously; the stored user changes only when the callback fires.
        RequestManager.execute(RequestFactory.create(2), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                // Accepts only a successful response whose data is a UserEntity; any other
                // response leaves the stored state as it was.
                if (response.isSuccess() && response.getData() instanceof UserEntity) {
                    OauthApplicationLike.loginUser(response.getData());
                    // Cleared before adding, so ids from the previous user do not remain; a null
                    // list leaves the set empty.
                    UserDataHolder.categoryIds.clear();
                    if (((UserEntity) response.getData()).category_ids != null) {
                        UserDataHolder.categoryIds.addAll(((UserEntity) response.getData()).category_ids);
                    }
                }
            }

            // A failure is ignored, so the user stored earlier stays in use.
            @Override
            public void onFailure(Request request, String message) {
            }
        });
    }
}
