/*
 * Fetches the book list as soon as a subclass is constructed and hands the result to the abstract
 * callbacks. On errcode 110 the parsed BookList is saved to AppDatabaseDao and the raw response
 * text to PRFileUtil before onBookListLoaded runs; any other errcode goes to onError with the
 * server's code and message. A thrown exception while handling the body reports 915, and a
 * transport failure reports 916.
 */
package com.velvalix.frame.diandu.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.velvalix.frame.diandu.bean.BookList;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.db.AppDatabaseDao;
import com.velvalix.frame.diandu.service.BookService;
import com.velvalix.frame.diandu.utils.PRFileUtil;
import com.velvalix.frame.json.JsonUtil;
import com.velvalix.frame.log.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * desc: 获取 书本列表 请求数据的封装
 */

public abstract class BookListRequest {

    private String tag = "request_BookList";

    public BookListRequest(final Context context, String userID){


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UrlBuilder.getBaseUrl())//url
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        BookService service = retrofit.create(BookService.class);

        Call<JsonObject> appSearchCall;
        // Debug mode asks for a versioned file: with token T the path becomes
        // static/textbook/bookList_T_3_5.json, while the other branch requests bookList_T.json
        // through getBookListAlt.
        if (AppConfig.debugMode) {
            appSearchCall = service.getBookList(AppConfig.token + UrlBuilder.versionTag,AppConfig.token,userID);
        } else {
            appSearchCall = service.getBookListAlt(AppConfig.token,AppConfig.token,userID);
        }


        appSearchCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    BookList bookList = JsonUtil.getInstance().fromJson(response.body().toString(), BookList.class);

                    Logger.debug(tag, response.body().toString());

                    int errcode = bookList.errcode;
                    String errmsg = bookList.errmsg;

                    if (110 == errcode) {
                        // Both stores run before the callback, so a listener that reads the
                        // database or the saved JSON inside onBookListLoaded sees this response.
                        AppDatabaseDao.getInstance().saveBookList(bookList);
                        PRFileUtil.saveBookListJson(response.body().toString());
                        onBookListLoaded(bookList);
                    } else {
                        onError(errcode, errmsg);
                    }

                }catch (Exception e) {
                    e.printStackTrace();
                    onError(915,e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Logger.debug(tag, "获取失败");
                onError(916, t.getMessage());
            }
        });

    }


    public abstract void onError(int errCode, String errMsg);

    public abstract void onBookListLoaded(BookList bookList);
}
