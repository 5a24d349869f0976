/*
 * Lazily builds one Retrofit-backed HttpApiService for the base address from
 * Config.getHttpDomain() and shares it through a singleton. provideApiService is the entry point:
 * it asks provideCache, provideLogger, provideClient, provideGson and provideConverter for their
 * parts, then passes the client and converter to provideRetrofit and creates the service interface
 * from it. Every part sits in a static field, so once built it is reused by every later call, and
 * nothing here rebuilds or clears it.
 */
package com.obteren.resource.httprequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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

public class HttpApiServiceProvider {
    private static HttpApiServiceProvider instance;

    private HttpApiServiceProvider() {}

    public static synchronized HttpApiServiceProvider getInstance() {
        if (instance == null) {
            synchronized (HttpApiServiceProvider.class) {
                if (instance == null) {
                    instance = new HttpApiServiceProvider();
                }
            }
        }
        return instance;
    }

    private static Cache cache = null;
    private static Gson gson = null;
    private static Converter.Factory converterFactory = null;

    private static OkHttpClient okHttpClient = null;
    /**
     * Volatile so the unlocked null check in provideRetrofit sees a fully constructed Retrofit
     * once another thread has published it.
     */
    private static volatile Retrofit retrofit = null;
    private static HttpLoggingInterceptor httpLoggingInterceptor = null;
    private static volatile HttpApiService apiService = null;


    /**
     * Only the first call uses its arguments; later calls return the stored Retrofit and ignore
     * whatever client and factory are passed.
     */
    private Retrofit provideRetrofit(OkHttpClient okHttpClient, Converter.Factory converterFactory) {
        if (retrofit == null) {
            synchronized (HttpApiServiceProvider.class) {
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl(Config.getHttpDomain())
                            .addConverterFactory(converterFactory)
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(okHttpClient)
                            .build();
                }
            }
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
            // Interceptors run in the order they are added, so BasicInterceptor sees each request
            // before the logger; connecting gives up after 60 seconds, while other timeouts keep
            // OkHttp defaults.
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new BasicInterceptor())
                    .addInterceptor(httpLoggingInterceptor)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    private HttpLoggingInterceptor provideLogger() {
        if (httpLoggingInterceptor == null) {
            httpLoggingInterceptor = new HttpLoggingInterceptor();
            // Level NONE keeps the interceptor in the chain but makes it write nothing.
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        return httpLoggingInterceptor;
    }

    private Cache provideCache() {
        if (cache == null) {
            // The cache folder is http_cache under the app cache directory, capped at 10 * 1024 *
            // 1024 = 10,485,760 bytes; App.getContext() must return a context when this first
            // runs.
            cache = new Cache(new File(App.getContext().getCacheDir(), "http_cache"),
                    10 * 1024 * 1024);

        }
        return cache;
    }

    public HttpApiService provideApiService() {
        if (apiService == null) {
            synchronized (HttpApiServiceProvider.class) {
                if (apiService == null) {
                    // The chain is assembled only inside the lock and only while apiService is
                    // still null, so concurrent first callers end up sharing one service.
                    apiService = provideRetrofit(
                            provideClient(provideCache(), provideLogger()),
                            provideConverter(provideGson()))
                            .create(HttpApiService.class);
                }
            }

        }
        return apiService;
    }
}
