/*
 * Builds, on first use, a separate Retrofit proxy for multipart image upload and returns it from
 * getInstance. It starts from APIManager's client settings, drops the cache and adds basic
 * logging. It targets port 9090 on the host named by the SERVER_HOSTNAME resource instead of
 * APIManager's base URL. No content-type interceptor is added, so the multipart body keeps its own
 * type.
 */
package com.garlerex.traffic.mobile.passenger.http;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;
import com.garlerex.traffic.mobile.passenger.MyApplication;
import com.garlerex.traffic.mobile.passenger.R;
import com.garlerex.traffic.mobile.passenger.bean.ResponseUploadAvatar;

import java.util.Map;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;

/** 
 * 负责生产UploadApi的工厂类
 */
public class UploadAPIManager {

    private static UploadAPIManager mUploadAPIManager;
    private static UploadApi mUploadApi;

    /**
     * 使用Retrofit.create方法，动态生成UploadApi
     * 由Retrofit来负责代理工作
     */
    public UploadAPIManager() {
        // Okhttp
        OkHttpClient client = APIManager.provideOkHttpClient();
        // APIManager's client already keeps its cache in the same folder; uploads need none
        client.setCache(null);
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // 只记录请求行和响应行，不记录报文
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        client.interceptors().add(interceptor);

        Retrofit retrofit = new Retrofit.Builder()
                                 .baseUrl("http://" + MyApplication.getInstance().getString(R.string.SERVER_HOSTNAME) + ":9090")
                                 .client(client)
                                 .addConverterFactory(GsonConverterFactory.create())
                                 .build();

        mUploadApi = retrofit.create(UploadApi.class);
    }

    /**
     * Returns the static proxy; the manager instance only marks that construction has happened.
     */
    public static UploadApi getInstance() {
        if (mUploadAPIManager == null) {
            mUploadAPIManager = new UploadAPIManager();
        }
        return mUploadApi;
    }

    /**
     * Each map entry becomes one multipart part, with the key naming the part and the RequestBody
     * carrying its content and media type.
     */
    public interface UploadApi {
        @Multipart
        @POST("/systools-web/commonFileUpload/upload.action")
        Call<ResponseUploadAvatar> uploadImage(@PartMap Map<String, RequestBody> image);
    }
}
