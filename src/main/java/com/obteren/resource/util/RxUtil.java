package com.obteren.resource.util;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Rx helpers for the API calls.
 */
public class RxUtil {

    /**
     * Runs the request on the IO scheduler and delivers its result on the main thread.
     */
    public static <T> Observable.Transformer<T, T> netWorkSchedules() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
