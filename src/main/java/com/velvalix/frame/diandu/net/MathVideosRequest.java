/*
 * Fetches a book's knowledge videos as soon as a subclass is constructed and reports through
 * onVideosLoaded or onError. The body is parsed into MathVideoData, and its getBook() list is
 * passed on only when it is non-null and nonempty. Every other outcome, including parse exceptions
 * and network failures, reports code 917.
 */
package com.velvalix.frame.diandu.net;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.velvalix.frame.diandu.bean.MathVideoBean;
import com.velvalix.frame.diandu.bean.MathVideoData;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.service.BookService;
import com.velvalix.frame.json.JsonUtil;
import com.velvalix.frame.log.Logger;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class MathVideosRequest {
    private String tag = "MathVideosRequest";

    public MathVideosRequest(Context context, String userId, String bookId) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UrlBuilder.getBaseUrl())//url
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        BookService service = retrofit.create(BookService.class);

        // Requests static/textbook/knowledges/{bookId}.json, sending AppConfig.token as appkey and
        // userId as userID.
        Call<JsonObject> appSearchCall = service.getKnowledges(bookId, AppConfig.token, userId);

        appSearchCall.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    Log.i(tag, call.toString());
                    // A non-2xx response has a null body, so toString throws and the catch reports
                    // 917.
                    MathVideoData mathVideoData = JsonUtil.getInstance().fromJson(response.body().toString(), MathVideoData.class);
                    if (mathVideoData != null && mathVideoData.getBook() != null && mathVideoData.getBook().size() != 0) {
                        onVideosLoaded(mathVideoData.getBook());
                    } else {
                        onError(917, "视频列表为空");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    onError(917, ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Logger.debug(tag, "获取失败");
                // The "" prefix keeps the message non-null: a failure without a message is
                // reported as "null".
                onError(917, "" + t.getMessage());
            }
        });

    }


    public abstract void onError(int errCode, String errMsg);

    public abstract void onVideosLoaded(List<MathVideoBean> videos);


}
