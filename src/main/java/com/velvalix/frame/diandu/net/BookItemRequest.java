/*
 * Fetches one textbook's JSON as soon as a subclass is constructed, and reports back through the
 * two abstract methods. The constructor builds a Retrofit client on UrlBuilder.getBaseUrl() and
 * enqueues BookService.getTextbook; the callback turns the body into a BookList. On errcode 110
 * with book info present, it replaces the stored copy in AppDatabaseDao before calling
 * onBookItemLoaded. Every other outcome ends in onError, with code 917 for a thrown exception or a
 * network failure.
 */
package com.velvalix.frame.diandu.net;

import com.google.gson.JsonObject;
import com.velvalix.frame.diandu.bean.BookList;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.db.AppDatabaseDao;
import com.velvalix.frame.diandu.service.BookService;
import com.velvalix.frame.json.JsonUtil;
import com.velvalix.frame.log.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * desc: 获取单本书 请求数据的封装
 */

public abstract class BookItemRequest {

    private String tag = "request_BookItem";

    public BookItemRequest(String userId, String bookId){

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UrlBuilder.getBaseUrl())//url
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        BookService service = retrofit.create(BookService.class);

        // bookId fills the path, while AppConfig.token goes out as the appkey query and userId as
        // userID.
        Call<JsonObject> appSearchCall = service.getTextbook(bookId,AppConfig.token,userId);

        appSearchCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try{
                    BookList bookList = JsonUtil.getInstance().fromJson(response .body().toString(), BookList.class);

                    Logger.debug(tag, response.body().toString());

                    int errcode = bookList.errcode;
                    String errmsg = bookList.errmsg;

                    if (bookList != null && bookList.bookinfo!= null) {
                        if (110 == errcode) {
                            // Removing the row with this book_id first means the insert that
                            // follows leaves the freshly fetched bookinfo as the stored version.
                            AppDatabaseDao.getInstance().deleteBook(bookList.bookinfo.book_id);
                            AppDatabaseDao.getInstance().insertBook(bookList.bookinfo);
                            onBookItemLoaded(bookList.bookinfo);

                        } else {
                            onError(errcode, errmsg);
                        }
                    } else {
                        onError(errcode, errmsg);
                    }

                }catch (Exception ex){
                    ex.printStackTrace();
                    onError(917,ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Logger.debug(tag, "获取失败");
                onError(917,t.getMessage());
            }
        });
    }


    public abstract void onError(int errCode, String errMsg);

    public abstract void onBookItemLoaded(BookList.TextbooksBean bookItem);
}
