/*
 * Declares the Retrofit endpoints the reading module calls; Retrofit builds the implementation
 * from these annotations against whatever base URL the caller's builder uses. Many calls come in
 * pairs, a plain path and an Alt path under jx_click_api/, and callers choose between them. Paths
 * that start with "/" resolve from the host root and drop any path the base URL has, while the
 * others resolve under it. Every call returns the raw reply as a JsonObject for the caller to map.
 */
package com.velvalix.frame.diandu.service;

import okhttp3.RequestBody;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * desc: 点读的Retrofit服务接口
 */

public interface BookService {

    /**
     * {appkey} fills the file name, and a value can also go out as the appkey query.
     * BookListRequest passes token plus versionTag for the path and token alone for the query.
     */
    @GET("static/textbook/bookList_{appkey}.json")
    Call<JsonObject> getBookList(@Path("appkey") String appkey,
                                 @Query("appkey") String appkeyWord,
                                 @Query("userID") String userID);


    @GET("static/textbook/{bookId}.json")
    Call<JsonObject> getTextbook(@Path("bookId") String bookId,
                                 @Query("appkey") String appkeyWord,
                                 @Query("userID") String userID);

    /**
     * Unlike its neighbours, this call sends no appkey or userID query, only the book id in the
     * path.
     */
    @GET("static/textbook/chapter/{bookId}.json")
    Call<JsonObject> getChapter(@Path("bookId") String bookId);


    @GET("static/textbook/knowledges/{bookId}.json")
    Call<JsonObject> getKnowledges(@Path("bookId") String bookId,
                                   @Query("appkey") String appkeyWord,
                                   @Query("userID") String userID);


    @GET("static/textbook/practice/{bookId}.json")
    Call<JsonObject> getPractice(@Path("bookId") String bookId,
                                 @Query("appkey") String appkeyWord,
                                 @Query("userID") String userID);


    @FormUrlEncoded
    @POST("user/{appkey}/{userId}/auth30000.json")
    Call<JsonObject> authorize(@Path("appkey") String appkey,
                               @Path("userId") String userId,
                               @FieldMap Map<String, String> map);

    /**
     * The leading slash makes this path resolve from the host root: against a base URL whose path
     * is /api/, it becomes /learn/{ak}/is_evaluation.anys, not /api/learn/....
     */
    @POST("/learn/{ak}/is_evaluation.anys")
    Call<JsonObject> checkEvaluation(@Path("ak") String ak);

    /**
     * Whether the user may share evaluations; errcode "110" answers, invalid tells which way.
     */
    @POST("/learn/{ak}/share_permission.anys")
    Call<JsonObject> checkSharePermission(@Path("ak") String ak);

    /**
     * checkSharePermission under the relative jx_click_api/ prefix, used in debug mode.
     */
    @POST("jx_click_api/learn/{ak}/share_permission.anys")
    Call<JsonObject> checkSharePermissionDebug(@Path("ak") String ak);


    /**
     * The RequestBody is sent as given; the headers only declare it and the expected reply as
     * JSON, and the token travels as the access_token query.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("learn/ak/{ak}/user/{userId}/saveLearnRecode.json")
    Call<JsonObject> saveLearnRecord(@Body RequestBody requestBody,
                                     @Path("ak") String ak,
                                     @Path("userId") String userId,
                                     @Query("access_token") String token);


    @POST("/learn/ak/{ak}/englishCatalog/{catalogid}.anys")
    Call<JsonObject> getEnglishCatalog(@Path("ak") String ak,
                                       @Path("catalogid") String catalogid,
                                       @Query("access_token") String token);

    @GET("resources/ak/{ak}/user/{userId}/uploadSignature.json")
    Call<JsonObject> getUploadSignature(@Path("ak") String ak,
                                        @Path("userId") String userId,
                                        @Query("fileName") String fileName,
                                        @Query("access_token") String token);

    @GET("resources/ak/{ak}/user/{userId}/urlSignature.json")
    Call<JsonObject> getUrlSignature(@Path("userId") String userId,
                                     @Path("ak") String ak,
                                     @Query("access_token") String token,
                                     @Query("fileNameUrl") String fileNameUrl,
                                     @Query("flag") String flag);



    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("/learn/ak/{ak}/user/{user_id}/save_user_english.json")
    Call<JsonObject> saveUserEnglish(@Body RequestBody requestBody,
                                     @Path("ak") String ak, @Path("user_id") String user_id,
                                     @Query("access_token") String token);




    /**
     * Declares the same path and parameters as getBookList, so both build identical requests.
     */
    @GET("static/textbook/bookList_{appkey}.json")
    Call<JsonObject> getBookListAlt(@Path("appkey") String appkey,
                                    @Query("appkey") String appkeyWord,
                                    @Query("userID") String userID);


    @FormUrlEncoded
    @POST("jx_click_api/user/{appkey}/{userId}/auth30000.json")
    Call<JsonObject> authorizeAlt(@Path("appkey") String appkey,
                                  @Path("userId") String userId,
                                  @FieldMap Map<String, String> map);

    /**
     * Unlike checkEvaluation, this path has no leading slash, so it resolves under the base URL's
     * path with the jx_click_api/ prefix.
     */
    @POST("jx_click_api/learn/{ak}/is_evaluation.anys")
    Call<JsonObject> checkEvaluationAlt(@Path("ak") String ak);


    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("jx_click_api/learn/ak/{ak}/user/{userId}/saveLearnRecode.json")
    Call<JsonObject> saveLearnRecordAlt(@Body RequestBody requestBody,
                                        @Path("ak") String ak,
                                        @Path("userId") String userId,
                                        @Query("access_token") String token);



    @GET("jx_click_api/resources/ak/{ak}/user/{userId}/uploadSignature.json")
    Call<JsonObject> getUploadSignatureAlt(@Path("ak") String ak,
                                           @Path("userId") String userId,
                                           @Query("fileName") String fileName,
                                           @Query("access_token") String token);


    /**
     * Same parameter order as getUrlSignature, with userId first.
     */
    @GET("jx_click_api/resources/ak/{ak}/user/{userId}/urlSignature.json")
    Call<JsonObject> getUrlSignatureAlt(@Path("userId") String userId,
                                        @Path("ak") String ak,
                                        @Query("access_token") String token,
                                        @Query("fileNameUrl") String fileNameUrl,
                                        @Query("flag") String flag);



}
