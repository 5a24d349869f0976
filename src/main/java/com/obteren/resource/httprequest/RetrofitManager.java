/*
 * Builds one Retrofit for Config.getHttpDomain() when the holder class first loads and lets
 * callers create any service interface from it. Its client runs BasicInterceptor, then a silent
 * logger, and gives up connecting after 5 seconds, shorter than the providers' 60.
 */
package com.obteren.resource.httprequest;

import com.obteren.resource.App;
import com.obteren.resource.http.BasicInterceptor;
import com.obteren.resource.http.ResponseConverterFactory;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitManager {

    /**
     * Assigned from the constructor, so it stays null until SingletonHolder.INSTANCE is built.
     */
    private static Retrofit retrofit;
    private static HttpApiService apiService;

    private RetrofitManager() {
        Cache cache = new Cache(new File(App.getContext().getCacheDir(), "http_cache"),
                10 * 1024 * 1024);//缓存文件最大10M
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();// 日志显示级别
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new BasicInterceptor())//添加拦截器
                .addInterceptor(logging)  // 添加日志信息
                .connectTimeout(5, TimeUnit.SECONDS)
                .build();
        Converter.Factory factory = new ResponseConverterFactory();

        retrofit = new Retrofit.Builder()
                .baseUrl(Config.getHttpDomain()) //设置URL
                .addConverterFactory(factory) //添加 Json 转换器
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()) // 添加 RxJavaCallAdapterFactory
                .client(client)
                .build();
    }

    public synchronized static RetrofitManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Each call asks Retrofit for a new proxy of the given interface; nothing is cached here.
     */
    public <T> T create(final Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * The JVM initializes this holder on first access to INSTANCE, so construction is lazy and
     * happens once without explicit locking.
     */
    private static class SingletonHolder{
        private static final RetrofitManager INSTANCE = new RetrofitManager();
    }

}
