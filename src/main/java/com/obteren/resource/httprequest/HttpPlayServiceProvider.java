/*
 * Lazily builds two Retrofit-backed HttpApiService instances that differ only in base address:
 * provideApiService targets Config.getHttpDomain(), and provideGetUrlService targets
 * AppInfoSPManager.getInstance().getApiPlay(). Both go through the same static OkHttpClient,
 * converter factory, Gson and cache, which whichever service is requested first creates and the
 * other then reuses. Unlike HttpApiServiceProvider, this client carries no BasicInterceptor, only
 * the logging interceptor. All state is static and never reset, so each base address is read once,
 * on first use.
 */
package com.obteren.resource.httprequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obteren.resource.App;
import com.obteren.resource.http.ResponseConverterFactory;
import com.obteren.resource.manager.AppInfoSPManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class HttpPlayServiceProvider {
    private static HttpPlayServiceProvider instance;

    private HttpPlayServiceProvider() {}

    public static synchronized HttpPlayServiceProvider getInstance() {
        if (instance == null) {
            synchronized (HttpPlayServiceProvider.class) {
                if (instance == null) {
                    instance = new HttpPlayServiceProvider();
                }
            }
        }
        return instance;
    }

    private static Cache cache = null;
    private static Gson gson = null;
    private static Converter.Factory converterFactory = null;

    private static OkHttpClient okHttpClient = null;
    private static volatile Retrofit retrofit = null;
    /**
     * A separate Retrofit for the play address is needed because a Retrofit's base URL is fixed
     * once it is built; it shares the client and converter with retrofit.
     */
    private static volatile Retrofit getUrlRetrofit = null;
    private static HttpLoggingInterceptor httpLoggingInterceptor = null;
    private static volatile HttpApiService apiService = null;
    /**
     * Built from getUrlRetrofit with the same HttpApiService interface as apiService, so the same
     * methods resolve against the other base address.
     */
    private static volatile HttpApiService getUrlService = null;


    private Retrofit provideRetrofit(OkHttpClient okHttpClient, Converter.Factory converterFactory) {
        if (retrofit == null) {
            synchronized (HttpPlayServiceProvider.class) {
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

    /**
     * The play address is read only at the first build, so a value stored later through
     * AppInfoSPManager never reaches this Retrofit; Retrofit's baseUrl throws if the address is
     * null or not a valid HTTP URL.
     */
    private Retrofit provideGetUrlRetrofit(OkHttpClient okHttpClient, Converter.Factory converterFactory) {
        if (getUrlRetrofit == null) {
            synchronized (HttpPlayServiceProvider.class) {
                if (getUrlRetrofit == null) {
                    getUrlRetrofit = new Retrofit.Builder()
                            .baseUrl(AppInfoSPManager.getInstance().getApiPlay())
                            .addConverterFactory(converterFactory)
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(okHttpClient)
                            .build();
                }
            }
        }
        return getUrlRetrofit;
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
        // Requests from both services pass through only the logging interceptor; just the connect
        // timeout is set to 60 seconds, the rest keep OkHttp defaults.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(httpLoggingInterceptor)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    private HttpLoggingInterceptor provideLogger() {
        if (httpLoggingInterceptor == null) {
            httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        return httpLoggingInterceptor;
    }

    private Cache provideCache() {
        if (cache == null) {
            cache = new Cache(new File(App.getContext().getCacheDir(), "http_cache"),
                    10 * 1024 * 1024);

        }
        return cache;
    }

    public HttpApiService provideApiService() {
        if (apiService == null) {
            // Both service getters and both Retrofit builders lock the same class object, so
            // building one service makes a concurrent first request for the other wait.
            synchronized (HttpPlayServiceProvider.class) {
                if (apiService == null) {
                    apiService = provideRetrofit(
                            provideClient(provideCache(), provideLogger()),
                            provideConverter(provideGson()))
                            .create(HttpApiService.class);
                }
            }

        }
        return apiService;
    }

    /**
     * Mirrors provideApiService but swaps in provideGetUrlRetrofit; whichever of the two runs
     * first creates the shared client, cache and converter.
     */
    public HttpApiService provideGetUrlService() {
        if (getUrlService == null) {
            synchronized (HttpPlayServiceProvider.class) {
                if (getUrlService == null) {
                    getUrlService = provideGetUrlRetrofit(
                            provideClient(provideCache(), provideLogger()),
                            provideConverter(provideGson()))
                            .create(HttpApiService.class);
                }
            }

        }
        return getUrlService;
    }
}
