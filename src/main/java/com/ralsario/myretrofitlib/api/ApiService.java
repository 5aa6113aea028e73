/*
 * Retrofit interface whose calls each take the request URL at call time, resolved against the base
 * URL, plus a map sent as query parameters, even for POST. The HttpResult methods need a JSON
 * converter. The String methods return the raw body text through the scalars converter.
 */
package com.ralsario.myretrofitlib.api;

import com.ralsario.myretrofitlib.entity.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 功能：请求服务类
 */
public interface ApiService {
    @POST
    Observable<HttpResult<Object>> postData(@Url String url, @QueryMap Map<String, String> queryMap);

    @POST
    Observable<String> postStringData(@Url String url, @QueryMap Map<String, String> queryMap);

    @GET
    Observable<HttpResult<Object>> getData(@Url String url, @QueryMap Map<String, String> queryMap);

    @GET
    Observable<String> getStringData(@Url String url, @QueryMap Map<String, String> map);

    /**
     * The multipart body goes into the request body, while the map still goes into the query
     * string.
     */
    @POST
    Observable<String> uploadFilesWithHttpRequest(@Url String url, @QueryMap Map<String, String> map, @Body MultipartBody multipartBody);
}
