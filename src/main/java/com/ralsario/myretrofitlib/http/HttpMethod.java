/*
 * Builds and starts Retrofit requests through RxJava. Each public request method builds a new
 * OkHttp client with an interceptor that adds common headers from configPreference and a signature
 * computed from the same parameter map. It then creates a fresh Retrofit and ApiService, runs the
 * call on the io scheduler, and delivers results on the Android main thread. setPreference must be
 * called before any request, since the base URL and most headers come from configPreference.
 * String paths use only the scalars converter; DataBean paths also add a lenient Gson converter
 * and then either unwrap HttpResult with HttpResultFunl or apply a caller's function. Overloads
 * that take an RxActivity or RxFragment end the stream on DESTROY.
 */
package com.ralsario.myretrofitlib.http;

import com.ralsario.myretrofitlib.ConfigPreference;
import com.ralsario.myretrofitlib.api.ApiService;
import com.ralsario.myretrofitlib.entity.HttpResult;
import com.ralsario.myretrofitlib.progress.OnNextListener;
import com.ralsario.myretrofitlib.subscriber.Subscriber;
import com.ralsario.myretrofitlib.utils.Md5Util;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.RxActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.dortefen.dswuxian.wh.pluginloader.session.UserSession;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 功能：网络请求  网络请求具体配置 包括拦截器  超时的设置等等
 */
public class HttpMethod {

    //核心配置类实例----单例模式
    private volatile static HttpMethod httpMethod;
    //网络请求接口实例
    private static ApiService apiService;
    //超时时间设置
    private final int DEFAULT_TIMEOUT = 30;
    //OkHTTP配置类
    private OkHttpClient okHttpClient = new OkHttpClient();
    //Http请求处理类
    private Retrofit retrofit;
    /**
     * 配置属性类
     */
    private ConfigPreference configPreference;

    /**
     * 私有构造
     */
    private HttpMethod() {
    }

    /**
     * 获取核心类实例
     */
    public static HttpMethod getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from creating two instances. The volatile
        // field makes the fully built object visible to other threads.
        if (httpMethod == null) {
            synchronized (HttpMethod.class) {
                if (httpMethod == null) {
                    httpMethod = new HttpMethod();
                }
            }
        }
        return httpMethod;
    }

    /**
     * 请求拦截
     */
    private Interceptor getCommonInterceptor(final Map<String, String> param) {
        // The interceptor keeps the map from build time but reads configPreference and the session
        // cookie on every request. A later setPreference call therefore changes the headers of
        // clients that were built earlier.
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The signature comes from the captured map, not from the URL actually sent, so it
                // matches only because callers pass that same map to the ApiService call as
                // @QueryMap.
                String c = Md5Util.encryptMapURL(param, configPreference.getMd5Key());
                UserSession mUserSession = UserSession.getInstance();
                // OkHttp's addHeader rejects null values, so this cookie and each configPreference
                // value below must be non-null. Otherwise intercept throws and the error reaches
                // the subscriber from the io thread.
                String cookie = mUserSession.getCookie();
                Request.Builder builder = chain.request().newBuilder();
                //添加公共请求头
                builder.addHeader("version", configPreference.getAppVersion())
                        .addHeader("imei", configPreference.getAppImei())
                        .addHeader("i", configPreference.getMd5Version())
                        .addHeader("from", configPreference.getFromClient())
                        .addHeader("c", c)
                        .addHeader("Cookie", cookie)
                        .addHeader("sellerState", configPreference.getSellerState())
                        .addHeader("logintype", configPreference.getLogintype());
                Request request = builder.build();

                return chain.proceed(request);
            }
        };
    }

    /**
     * 构造OKHTTP请求工具
     */
    private OkHttpClient.Builder getCommonBuilder(Map<String, String> map) {
        OkHttpClient.Builder builder;
        Interceptor commonInterceptor = getCommonInterceptor(map);
        // newBuilder keeps the base client's connection pool and dispatcher while adding this
        // request's interceptor. Only the connect timeout is set, to 30 seconds; read and write
        // timeouts keep OkHttp's defaults.
        builder = okHttpClient.newBuilder()
                .addInterceptor(commonInterceptor).connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        return builder;
    }

    /**
     * 构建网络请求处理类
     */
    public Retrofit getCommonRetrofit(Map<String, String> map) {
        OkHttpClient.Builder okHttpClientBuilder = getCommonBuilder(map);
        // setLenient lets Gson accept slightly malformed JSON. Retrofit asks converters in the
        // order they were added, and Gson accepts any type, so in this Retrofit even String return
        // types go through Gson. The String paths use getStringRetrofit instead.
        Gson gson = new GsonBuilder().setLenient().create();
        // The shared retrofit field is overwritten on every build, so it always holds the most
        // recently built instance, whatever request that was for.
        retrofit = new Retrofit.Builder()
                .client(okHttpClientBuilder.build())
                .baseUrl(configPreference.getWebHost())
                //json转换
                .addConverterFactory(GsonConverterFactory.create(gson))
                //string转换
                .addConverterFactory(ScalarsConverterFactory.create())
                //rxjava
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        return retrofit;
    }

    /**
     * 构建网络请求处理类
     */
    public Retrofit getStringRetrofit(Map<String, String> map) {
        OkHttpClient.Builder okHttpClientBuilder = getCommonBuilder(map);
        // The only converter here is the scalars one, so responses arrive as the raw body String
        // with no JSON parsing.
        retrofit = new Retrofit.Builder()
                .client(okHttpClientBuilder.build())
                .baseUrl(configPreference.getWebHost())
                .addConverterFactory(ScalarsConverterFactory.create())
                //rxjava
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit;
    }

    /**
     * 获取网络请求接口
     */
    private ApiService getApiServiceForDataBean(Map<String, String> map) {
        // Used by every DataBean path, so HttpResult bodies are parsed with the Gson converter.
        retrofit = getCommonRetrofit(map);
        return retrofit.create(ApiService.class);
    }

    /**
     * 获取网络请求接口
     */
    public ApiService getApiServiceForString(Map<String, String> map) {
        // Used by every String path and by the upload methods.
        retrofit = getStringRetrofit(map);
        return retrofit.create(ApiService.class);
    }

    /**
     * 创建接口实例
     * @param tClass
     * @param <T>
     * @return
     */
    public <T> T getUrApiService(Class<T> tClass, Map<String, String> map) {
        // Lets callers use their own Retrofit interface with the same headers and converters. The
        // map given here is the one that gets signed, so it should be the map the caller then
        // sends as query parameters.
        return getCommonRetrofit(map).create(tClass);
    }

    /**
     * 创建返回String的请求
     * @param tClass
     * @param <T>
     * @return
     */
    public <T> T getUrStringApiService(Class<T> tClass, Map<String, String> map) {
        return getStringRetrofit(map).create(tClass);
    }

    /**
     * 用于统一设置请求线程
     */
    private <T> void toSubscribe(Observable<T> o, Subscriber s,RxActivity mRxActivity) {
        // subscribeOn runs the HTTP call on the io pool, and observeOn delivers results and errors
        // on the main thread. bindUntilEvent ends the stream when the activity reaches DESTROY, so
        // no callbacks arrive after that.
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mRxActivity.<T>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(s);
    }

    /**
     * 用于统一设置请求线程
     */
    private <T> void toSubscribe(Observable<T> o, Subscriber s) {
        // With no lifecycle binding, the request runs to completion even if the screen that
        // started it is gone.
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * Same thread setup as the activity version, but tied to the fragment's DESTROY event.
     */
    private <T> void toSubscribe(Observable<T> o, Subscriber s,RxFragment mRxFragment) {
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mRxFragment.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(s);
    }

    /**
     * 设置参数配置类
     */
    public void setPreference(ConfigPreference configPreference) {
        // Must be called before the first request. Passing null throws a NullPointerException at
        // the getter call on the next line.
        this.configPreference = configPreference;
        configPreference.getAppImei();
    }

    /**
     * 网络请求解析成功后的处理
     */
    public class HttpResultFunl<T> implements Function<HttpResult<T>, T> {
        @Override
        public T apply(@NonNull HttpResult<T> httpResult) throws Exception {
            // Any code other than 0 becomes an ApiException carrying codeMsg, which goes to the
            // subscriber's error path. On 0 only data is passed on, and a null data makes RxJava's
            // map raise an error instead.
            if (httpResult.code != 0) {
                throw new ApiException(httpResult.codeMsg);
            }
            return httpResult.data;
        }
    }

    /**
     * 获取返回JSON数据, 需要处理 OnNextListener的这个类 （扩展用）
     * @param url        KEY
     * @param map        参数
     * @param mOnNextListener 回调
     */
    public void getStringResponse(String url, Map<String, String> map, OnNextListener<String> mOnNextListener) {
        // The map both signs the request in the interceptor and becomes the query string, so each
        // request carries a signature over its own parameters.
        ApiService mApiService = getApiServiceForString(map);
        Observable observable = mApiService.getStringData(url, map);
        Subscriber subscriber = new Subscriber(mOnNextListener);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取返回JSON数据, 需要处理 OnNextListener的这个类 （扩展用）
     * @param mRxActivity  生命周期接口 activity 可在页面关闭时取消请求
     * @param url          KEY
     * @param map          参数
     * @param mOnNextListener   回调
     */
    public void getStringResponse(RxActivity mRxActivity, String url, Map<String, String> map, OnNextListener<String> mOnNextListener) {
        // Same as the plain overload, but bound to the activity's lifecycle.
        ApiService mApiService = getApiServiceForString(map);
        Observable observable = mApiService.getStringData(url, map);
        Subscriber subscriber = new Subscriber(mOnNextListener);
        toSubscribe(observable, subscriber, mRxActivity);
    }
    /**
     * 获取返回JSON数据, 需要处理 OnNextListener的这个类 （扩展用）
     * @param mRxFragment  生命周期接口 Fragment 可在页面关闭时取消请求
     * @param url          KEY
     * @param map          参数
     * @param mOnNextListener   回调
     */
    public void getStringResponse(RxFragment mRxFragment, String url, Map<String, String> map, OnNextListener<String> mOnNextListener) {
        ApiService mApiService = getApiServiceForString(map);
        Observable observable = mApiService.getStringData(url, map);
        Subscriber subscriber = new Subscriber(mOnNextListener);
        toSubscribe(observable, subscriber, mRxFragment);
    }

    /**
     * 获取返回JSON数据, 需要处理 OnNextListener的这个类 （扩展用）
     * @param url            KEY
     * @param map            参数
     * @param mOnNextListener     回调
     * @param function       转换
     */
    public void getStringResponse(String url, Map<String, String> map, OnNextListener<String> mOnNextListener, Function<?, ?> function) {
        ApiService mApiService = getApiServiceForString(map);
        // The raw cast lets any function be applied. Its input must accept the response String, or
        // the call fails at run time with a ClassCastException that goes to the error path.
        Observable observable = mApiService.getStringData(url, map).map((Function) function);
        Subscriber subscriber = new Subscriber(mOnNextListener);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取返回JSON数据, 需要处理 OnNextListener的这个类 （扩展用）
     * @param mRxFragment         生命周期接口 Fragment 可在页面关闭时取消请求
     * @param url           KEY
     * @param map           参数
     * @param mOnNextListener    回调
     */
    public void getStringResponse(RxFragment mRxFragment, String url, Map<String, String> map, OnNextListener mOnNextListener, Function<?, ?> function) {
        ApiService mApiService = getApiServiceForString(map);
        // Same mapping as above, bound to the fragment's lifecycle.
        Observable observable = mApiService.getStringData(url, map).map((Function) function);
        Subscriber subscriber = new Subscriber(mOnNextListener);
        toSubscribe(observable, subscriber, mRxFragment);
    }

    /**
     * 获取返回DataBean数据
     * @param mRxActivity         生命周期接口 activity 可在页面关闭时取消请求
     * @param url           KEY
     * @param map            DataBean 接口返回DataBean解析使用HttpResultFunl函数进行解析
     * @param mOnNextListener   回调
     */
    public void getDataBeanResponse(RxActivity mRxActivity, String url, Map<String, String> map, OnNextListener mOnNextListener) {
        ApiService mApiService = getApiServiceForDataBean(map);
        // HttpResultFunl is created raw, so the listener gets whatever Gson built for data as an
        // Object, such as a map, a list, a number or a string.
        Observable observable = mApiService.getData(url, map).map(new HttpResultFunl());
        Subscriber subscriber = new Subscriber(mOnNextListener);
        toSubscribe(observable, subscriber, mRxActivity);
    }

    /**
     * 获取返回DataBean数据
     * @param mRxFragment   生命周期接口 Fragment 可在页面关闭时取消请求
     * @param url           KEY
     * @param map            DataBean 接口返回DataBean解析使用HttpResultFunl函数进行解析
     * @param mOnNextListener   回调
     */
    public void getDataBeanResponse(RxFragment mRxFragment, String url, Map<String, String> map, OnNextListener mOnNextListener) {
        ApiService mApiService = getApiServiceForDataBean(map);
        Observable observable = mApiService.getData(url, map).map(new HttpResultFunl());
        Subscriber subscriber = new Subscriber(mOnNextListener);
        toSubscribe(observable, subscriber, mRxFragment);
    }

    /**
     * 获取返回DataBean数据, 需要处理 OnNextListener的这个类 （扩展用）
     * @param mRxActivity         生命周期接口 activity 可在页面关闭时取消请求
     * @param url           KEY
     * @param map            DataBean 接口返回DataBean解析使用HttpResultFunl函数进行解析
     * @param mOnNextListener   回调
     */
    public void getDataBeanResponse(RxActivity mRxActivity, String url, Map<String, String> map, OnNextListener mOnNextListener, Function<?, ?> function) {
        ApiService mApiService = getApiServiceForDataBean(map);
        // Here the caller's function replaces HttpResultFunl, so it receives the whole HttpResult
        // and must check code itself.
        Observable observable = mApiService.getData(url, map).map((Function) function);
        Subscriber subscriber = new Subscriber(mOnNextListener);
        toSubscribe(observable, subscriber, mRxActivity);
    }

    /**
     * 获取返回DataBean数据, 需要处理 OnNextListener的这个类 （扩展用）
     * @param mRxFragment           生命周期接口 Fragment 可在页面关闭时取消请求
     * @param url                  KEY
     * @param map                  DataBean 接口返回DataBean解析使用HttpResultFunl函数进行解析
     * @param mOnNextListener           回调
     * @param function      数据转换（可以在数据返回时处理）
     */
    public void getDataBeanResponse(RxFragment mRxFragment, String url, Map<String, String> map, OnNextListener mOnNextListener, Function<?, ?> function) {
        ApiService mApiService = getApiServiceForDataBean(map);
        Observable observable = mApiService.getData(url, map).map((Function) function);
        Subscriber subscriber = new Subscriber(mOnNextListener);
        toSubscribe(observable, subscriber, mRxFragment);
    }

    /**
     * POST提交返回JSON数据, 需要处理 OnNextListener的这个类 （扩展用）
     * @param mRxActivity         生命周期接口 activity 可在页面关闭时取消请求
     * @param url           KEY
     * @param map           参数
     * @param mOnNextListener    回调
     */
    public void postStringResponse(RxActivity mRxActivity, String url, Map<String,String> map, OnNextListener mOnNextListener) {
        ApiService mApiService = getApiServiceForString(map);
        // POST that still sends the parameters in the query string rather than as a form body, and
        // returns the raw body text.
        Observable observable = mApiService.postStringData(url, map);
        Subscriber subscriber = new Subscriber(mOnNextListener);
        toSubscribe(observable, subscriber, mRxActivity);
    }

    /**
     * POST提交返回JSON数据, 需要处理 OnNextListener的这个类 （扩展用）
     * @param mRxFragment          生命周期接口 Fragment 可在页面关闭时取消请求
     * @param url           KEY
     * @param map           参数
     * @param mOnNextListener    回调
     */
    public void postStringResponse(RxFragment mRxFragment, String url, Map<String,String> map, OnNextListener mOnNextListener) {
        ApiService mApiService = getApiServiceForString(map);
        Observable observable = mApiService.postStringData(url, map);
        Subscriber subscriber = new Subscriber(mOnNextListener);
        toSubscribe(observable, subscriber, mRxFragment);
    }

    /**
     * POST提交返回JSON数据, 需要处理 OnNextListener的这个类 （扩展用）
     * @param url            KEY
     * @param map            参数
     * @param mOnNextListener     回调
     */
    public void postStringResponse(String url, Map<String,String> map, OnNextListener mOnNextListener) {
        ApiService mApiService = getApiServiceForString(map);
        Observable observable = mApiService.postStringData(url, map);
        Subscriber subscriber = new Subscriber(mOnNextListener);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取返回DataBean数据, 需要处理 OnNextListener的这个类 （扩展用）
     * @param mRxFragment           生命周期接口 Fragment 可在页面关闭时取消请求
     * @param url                   KEY
     * @param map                   参数
     * @param mOnNextListener            回调
     * @param function       数据转换（可以在数据返回时处理）
     */
    public void postDataBeanResponse(RxFragment mRxFragment, String url, Map<String,String> map, OnNextListener mOnNextListener, Function<?, ?> function) {
        ApiService mApiService = getApiServiceForDataBean(map);
        // The function receives the whole HttpResult from a POST, with no check of code.
        Observable observable = mApiService.postData(url, map).map((Function) function);
        Subscriber subscriber = new Subscriber(mOnNextListener);
        toSubscribe(observable, subscriber, mRxFragment);
    }

    /**
     * 获取返回DataBean数据, 需要处理 OnNextListener的这个类 （扩展用）
     * @param mRxActivity           生命周期接口 activity 可在页面关闭时取消请求
     * @param url                   KEY
     * @param map                   参数
     * @param mOnNextListener            回调
     * @param function       数据转换（可以在数据返回时处理）
     */
    public void postDataBeanResponse(RxActivity mRxActivity, String url, Map<String,String> map, OnNextListener mOnNextListener, Function<?, ?> function) {
        ApiService mApiService = getApiServiceForDataBean(map);
        Observable observable = mApiService.postData(url, map).map((Function) function);
        Subscriber subscriber = new Subscriber(mOnNextListener);
        toSubscribe(observable, subscriber, mRxActivity);
    }

    /**
     * 获取返回DataBean数据
     * @param mRxFragment           生命周期接口 Fragment 可在页面关闭时取消请求
     * @param url                   KEY
     * @param map                   参数
     * @param mOnNextListener            回调
     */
    public void postDataBeanResponse(RxFragment mRxFragment, String url, Map<String,String> map, OnNextListener mOnNextListener) {
        ApiService mApiService = getApiServiceForDataBean(map);
        // POST counterpart of getDataBeanResponse: a non-zero code reaches the listener's error
        // path as an ApiException.
        Observable observable = mApiService.postData(url, map).map(new HttpResultFunl());
        Subscriber subscriber = new Subscriber(mOnNextListener);
        toSubscribe(observable, subscriber, mRxFragment);
    }

    /**
     * 获取返回DataBean数据
     * @param mRxActivity           生命周期接口 activity 可在页面关闭时取消请求
     * @param url                   KEY
     * @param map                   参数
     * @param mOnNextListener            回调
     */
    public void postDataBeanResponse(RxActivity mRxActivity, String url, Map<String,String> map, OnNextListener mOnNextListener) {
        ApiService mApiService = getApiServiceForDataBean(map);
        Observable observable = mApiService.postData(url, map).map(new HttpResultFunl());
        Subscriber subscriber = new Subscriber(mOnNextListener);
        toSubscribe(observable, subscriber, mRxActivity);
    }


    /**
     * 上传多张图片（文件）Retrofit+OkHttp。。
     * @param url                 KEY
     * @param map                 参数
     * @param mRequestBody        上传数据
     * @param mOnNextListener     回调
     */
    public void uploadFileResponse(String url, Map<String,String> map, MultipartBody mRequestBody, OnNextListener mOnNextListener) {
        // With no multipart body, the call falls back to a plain POST of the parameters through
        // the three-argument overload.
        if (mRequestBody == null) {
            uploadFileResponse(url, map, mOnNextListener);
        }else {
            ApiService apiService = getApiServiceForString(map);
            // The files go in the multipart body and the map in the query string; the response
            // comes back as raw String text with no lifecycle binding.
            Observable mObservable = apiService.uploadFilesWithHttpRequest(url, map, mRequestBody);
            Subscriber subscriber = new Subscriber(mOnNextListener);
            toSubscribe(mObservable, subscriber);
        }
    }
    /**
     * 无上传数据时按普通POST提交
     * @param url                 KEY
     * @param map                 参数
     * @param mOnNextListener     回调
     */
    public void uploadFileResponse(String url, Map<String,String> map, OnNextListener mOnNextListener) {
        ApiService apiService = getApiServiceForString(map);
        // Behaves like postStringResponse without a lifecycle binding.
        Observable mObservable = apiService.postStringData(url, map);
        Subscriber subscriber = new Subscriber(mOnNextListener);
        toSubscribe(mObservable, subscriber);
    }

}
