/*
 * Wraps RxBus subscriptions for callers implementing OnEventListener: each method subscribes to
 * events of one class, forwards each to onEvent, and turns any error into an ErrorBean built from
 * ErrorCode's fixed code and description. The main-thread variants move delivery to the Android
 * main thread, and the variants taking a CompositeDisposable register the subscription there, so
 * disposing or clearing it cancels delivery.
 */
package com.prideno.guoguo.rx;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 描述：RxBus的工具类
 */

public class RxBusHelper {


    public static void post(Object o) {
        RxBus.getDefault().post(o);
    }

    public static <T> void doOnMainThread(Class<T> clazz, final OnEventListener<T> lisener) {
        RxBus.getDefault().toFlowable(clazz)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lisener::onEvent, (throwable) -> {
                            lisener.onError(new ErrorBean(ErrorCode.ERROR_CODE_RXBUS, ErrorCode.ERROR_DESC_RXBUS));
                        }
                );
    }

    public static <T> void doOnChildThread(Class<T> clazz, final OnEventListener<T> lisener) {
        // subscribeOn only moves the subscribing step to a new thread; the processor then calls
        // onEvent on whichever thread calls post.
        RxBus.getDefault().toFlowable(clazz)
                .subscribeOn(Schedulers.newThread())
                .subscribe(lisener::onEvent, (throwable) -> {
                            lisener.onError(new ErrorBean(ErrorCode.ERROR_CODE_RXBUS, ErrorCode.ERROR_DESC_RXBUS));
                        }
                );
    }

    public static <T> void doOnMainThread(Class<T> clazz, CompositeDisposable compositeDisposable, final OnEventListener<T> lisener) {
        compositeDisposable.add(RxBus.getDefault().toFlowable(clazz)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lisener::onEvent, (throwable) -> {
                            lisener.onError(new ErrorBean(ErrorCode.ERROR_CODE_RXBUS, ErrorCode.ERROR_DESC_RXBUS));
                        })
        );
    }

    public static <T> void doOnChildThread(Class<T> clazz, CompositeDisposable compositeDisposable, final OnEventListener<T> lisener) {
        compositeDisposable.add(RxBus.getDefault().toFlowable(clazz)
                .subscribeOn(Schedulers.newThread())
                .subscribe(lisener::onEvent, (throwable) -> {
                            lisener.onError(new ErrorBean(ErrorCode.ERROR_CODE_RXBUS, ErrorCode.ERROR_DESC_RXBUS));
                        }));
    }

    public interface OnEventListener<T> {
        void onError(ErrorBean errorBean);

        /**
         * 这个事件需要执行的操作
         *
         * @param o
         */
        void onEvent(T o );
    }
}
