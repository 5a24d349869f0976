/*
 * Lazily builds one shared HttpApiService and the objects it depends on. provideApiService creates
 * the cache and the logger first, then the OkHttp client, the converter factory and finally
 * Retrofit. Each object is stored in a static field and reused on later calls. getInstance is
 * synchronized, while the provide methods are not.
 */
package com.obteren.resource.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obteren.resource.App;
import com.obteren.resource.BuildConfig;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpApiServiceProvider {

    /**
     * All collaborators are static, so every provider instance shares the same objects.
     */
    private static HttpApiServiceProvider instance;

    private static Gson gson;
    private static Cache cache;
    private static HttpLoggingInterceptor httpLoggingInterceptor;
    private static OkHttpClient okHttpClient;
    private static Converter.Factory converterFactory;
    private static Retrofit retrofit;

    private static HttpApiService apiService;

    private HttpApiServiceProvider() {
    }

    /**
     * Synchronized so that concurrent first calls still receive a single instance.
     */
    public synchronized static HttpApiServiceProvider getInstance() {
        if (instance == null) {
            instance = new HttpApiServiceProvider();
        }
        return instance;
    }

    private Retrofit provideRetrofit(OkHttpClient client, Converter.Factory converterFactory) {
        if (retrofit == null) {
            // Retrofit asks converter factories in the order they were added, so
            // ResponseConverterFactory gets the first chance and GsonConverterFactory handles only
            // the types it declines.
            retrofit = new Retrofit.Builder().baseUrl(Config.getHttpDomain()).addConverterFactory(converterFactory).addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(client).build();
        }
        return retrofit;
    }

    private Converter.Factory provideConverter(Gson gson) {
        if (converterFactory == null) {
            converterFactory = new ResponseConverterFactory();
        }
        return converterFactory;
    }

    public Gson provideGson() {
        if (gson == null) {
            gson = new GsonBuilder().create();
        }
        return gson;
    }

    private OkHttpClient provideClient(Cache cache, HttpLoggingInterceptor httpLoggingInterceptor) {
        if (okHttpClient == null) {
            // Application interceptors run in the order they were added, so BasicInterceptor runs
            // before the logger and the logs include its changes. The connect timeout is 5
            // seconds, and read and write keep OkHttp's defaults.
            okHttpClient = new OkHttpClient.Builder().addInterceptor(new BasicInterceptor()).addInterceptor(httpLoggingInterceptor).connectTimeout(5, TimeUnit.SECONDS).build();
        }
        return okHttpClient;
    }

    private HttpLoggingInterceptor provideLogger() {
        if (httpLoggingInterceptor == null) {
            httpLoggingInterceptor = new HttpLoggingInterceptor();
            // BODY logs headers and full bodies in debug builds; release builds log nothing.
            if (BuildConfig.DEBUG) {
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            } else {
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            }
        }
        return httpLoggingInterceptor;
    }

    private Cache provideCache() {
        if (cache == null) {
            // The size limit is 10 * 1024 * 1024 = 10,485,760 bytes in the "http_cache" folder,
            // and App.getContext() must already be available.
            cache = new Cache(new File(App.getContext().getCacheDir(), "http_cache"), 10 * 1024 * 1024);
        }
        return cache;
    }

    public HttpApiService provideApiService() {
        // The first call builds the whole chain, and later calls return the stored service.
        if (apiService == null) {
            Cache cache = provideCache();
            HttpLoggingInterceptor httpLoggingInterceptor = provideLogger();
            OkHttpClient client = provideClient(cache, httpLoggingInterceptor);
            Converter.Factory converterFactory = provideConverter(provideGson());
            Retrofit retrofit = provideRetrofit(client, converterFactory);
            apiService = retrofit.create(HttpApiService.class);
        }
        return apiService;
    }

}
