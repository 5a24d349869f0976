package com.obteren.resource.util;

import com.obteren.resource.http.HttpResult;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Rx helpers for the API calls.
 */
public class RxUtil {

    /**
     * Runs an API request on the IO scheduler and delivers its result on the main thread.
     */
    public static <T> Observable.Transformer<HttpResult<T>, HttpResult<T>> netWorkSchedules() {
        return new Observable.Transformer<HttpResult<T>, HttpResult<T>>() {
            @Override
            public Observable<HttpResult<T>> call(Observable<HttpResult<T>> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
