/*
 * Builds, on first use, the single Retrofit proxy for HTTPInterface and returns it through
 * getInstance. The constructor takes a client from provideOkHttpClient and adds basic logging plus
 * a network interceptor that sets a JSON-RPC content type on every request. It then binds the
 * proxy to the base URL from resources with a Gson converter. Both fields are static and the
 * constructor assigns mHTTPInterface, so the first getInstance call builds everything and later
 * calls reuse it.
 */
package com.garlerex.traffic.mobile.passenger.http;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;
import com.garlerex.traffic.mobile.passenger.MyApplication;
import com.garlerex.traffic.mobile.passenger.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/** 
 * 负责生产HTTPInterface的工厂类
 */
public class APIManager {

    private static APIManager mAPIManager;
    private static HTTPInterface mHTTPInterface;

    /**
     * 使用Retrofit.create方法，动态生成HTTPInterface
     * 由Retrofit来负责代理工作
     */
    public APIManager() {
        // Okhttp
        OkHttpClient client = provideOkHttpClient();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // 只记录请求行和响应行，不记录含会话和验证码的报文
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        client.interceptors().add(interceptor);

        // As a network interceptor it runs after the body's own content type has been applied, so
        // header() replaces whatever value the converter supplied.
        client.networkInterceptors().add(new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request().newBuilder().header("Content-Type", "application/json-rpc; charset=utf-8").build();
                return chain.proceed(request);
            }
        });

        Retrofit retrofit = new Retrofit.Builder()
                                 .baseUrl(MyApplication.getInstance().getString(R.string.BASE_URL))
                                 .client(client)
                                 .addConverterFactory(GsonConverterFactory.create())
                                 .build();

        mHTTPInterface = retrofit.create(HTTPInterface.class);
    }

    /**
     * Connect and read timeouts share one integer resource read as milliseconds. The response
     * cache lives in the app cache directory, sized by another integer resource. UploadAPIManager
     * also starts from this method.
     */
    public static OkHttpClient provideOkHttpClient() {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(MyApplication.getInstance().getResources().getInteger(R.integer.OKHTTP_TIMEOUT), TimeUnit.MILLISECONDS);
        okHttpClient.setReadTimeout(MyApplication.getInstance().getResources().getInteger(R.integer.OKHTTP_TIMEOUT), TimeUnit.MILLISECONDS);
        okHttpClient.setCache(new com.squareup.okhttp.Cache(MyApplication.getInstance().getCacheDir(),
                MyApplication.getInstance().getResources().getInteger(R.integer.OKHTTP_CACHE_SIZE)));
        return okHttpClient;
    }

    /**
     * Returns the proxy rather than the manager; the manager instance only marks that the
     * constructor has already run.
     */
    public static HTTPInterface getInstance() {
        if (mAPIManager == null) {
            mAPIManager = new APIManager();
        }
        return mHTTPInterface;
    }
}
