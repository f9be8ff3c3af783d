/*
 * Stand-in for BaseHttpEngine of the maker's network library com.changfeng.core.network (not
 * served): builds the Retrofit service of a subclass on first use, from its getHost() and the
 * interceptors its addInterceptor adds (Gson converter, RxJava 3 call adapter), and runs requests
 * on an I/O thread with their results delivered on the main thread.
 */
package com.changfeng.core.network;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseHttpEngine<T> {
    private static final int TIMEOUT_SECONDS = 20;

    private final Class<T> clazz;
    private T service;

    public BaseHttpEngine(Class<T> clazz) {
        this.clazz = clazz;
    }

    public void addInterceptor(OkHttpClient.Builder builder) {
    }

    public abstract String getHost();

    public synchronized T getService() {
        if (service == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            addInterceptor(builder);
            service = new Retrofit.Builder()
                    .baseUrl(getHost())
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build()
                    .create(clazz);
        }
        return service;
    }

    public <R> void request(Observable<NetworkResult<R>> observable, BaseObserver<R> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
