/*
 * Declares the token and unbind endpoints, each as a plain path and a jx_click_api/ variant.
 * getAccessToken returns a Call<Token>, so the converter maps the reply straight into a Token,
 * while unbind sends its map as form fields and returns raw JSON.
 */
package com.velvalix.frame.diandu.service;

import com.google.gson.JsonObject;
import com.velvalix.frame.diandu.bean.Token;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * desc: Token的Retrofit服务接口
 */

public interface TokenService {

    /**
     * The POST carries no body or query; appkey and userId in the path are the only inputs this
     * call declares.
     */
    @POST("user/{appkey}/{userId}/access_token.json")
    Call<Token> getAccessToken(@Path("appkey") String appkey,
                           @Path("userId") String userId);


    @FormUrlEncoded
    @POST("user/{appkey}/{userId}/unbind.json")
    Call<JsonObject> unbind(@Path("appkey") String appkey,
                               @Path("userId") String userId,
                               @FieldMap HashMap<String,String> map);






    @POST("jx_click_api/user/{appkey}/{userId}/access_token.json")
    Call<Token> getAccessTokenAlt(@Path("appkey") String appkey,
                                     @Path("userId") String userId);


    @FormUrlEncoded
    @POST("jx_click_api/user/{appkey}/{userId}/unbind.json")
    Call<JsonObject> unbindAlt(@Path("appkey") String appkey,
                               @Path("userId") String userId,
                               @FieldMap HashMap<String,String> map);
}
