/*
 * Stand-in for BaseObserver of the maker's network library com.changfeng.core.network (not
 * served): receives a NetworkResult; code 1000 goes to onSuccess with its data, any other code and
 * any error (an HTTP status, an I/O or parse failure) go to onFailure.
 */
package com.changfeng.core.network;

import android.util.Log;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<NetworkResult<T>> {
    private static final String TAG = "BaseObserver";
    private static final int SUCCESS = 1000;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(NetworkResult<T> result) {
        if (result.getCode() == SUCCESS) {
            onSuccess(result.getData());
        } else {
            onFailure(result.getCode(), result.getMsg() == null ? "" : result.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        int code = e instanceof HttpException ? ((HttpException) e).code() : -1;
        onFailure(code, e.getMessage() == null ? e.toString() : e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public void onFailure(int code, String msg) {
        Log.e(TAG, "request failed, code:" + code + ", msg:" + msg);
    }
}
