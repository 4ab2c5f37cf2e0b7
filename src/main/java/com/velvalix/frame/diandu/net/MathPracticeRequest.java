/*
 * Fetches a book's practice list as soon as a subclass is constructed and reports through
 * onPracticesLoaded or onError. The body is parsed into MathPracticeBean, and only a non-null,
 * nonempty practices list reaches onPracticesLoaded. An empty or missing list, a parse exception
 * and a network failure all report code 917.
 */
package com.velvalix.frame.diandu.net;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.velvalix.frame.diandu.bean.MathPractice;
import com.velvalix.frame.diandu.bean.MathPracticeBean;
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

public abstract class MathPracticeRequest {
    private String tag = "MathPracticeRequest";

    public MathPracticeRequest(Context context, String userId, String bookId) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UrlBuilder.getBaseUrl())//url
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        BookService service = retrofit.create(BookService.class);

        // bookId fills the practice/{bookId}.json path; AppConfig.token and userId go out as the
        // appkey and userID queries.
        Call<JsonObject> appSearchCall = service.getPractice(bookId, AppConfig.token, userId);

        appSearchCall.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    Log.i(tag, call.toString());
                    // Retrofit gives a null body for a non-2xx response, so that case lands in the
                    // catch and reports 917 with the exception's message.
                    MathPracticeBean mathPracticeBean = JsonUtil.getInstance().fromJson(response.body().toString(), MathPracticeBean.class);
                    if (mathPracticeBean != null && mathPracticeBean.getPractices() != null && mathPracticeBean.getPractices().size() != 0) {
                        onPracticesLoaded(mathPracticeBean.getPractices());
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
                // Concatenating with "" turns a null message into the text "null", so onError gets
                // a non-null string here.
                onError(917, "" + t.getMessage());
            }
        });

    }


    public abstract void onError(int errCode, String errMsg);

    public abstract void onPracticesLoaded(List<MathPractice> videos);
}
