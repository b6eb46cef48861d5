// Stand-in for RxLife's com.rxjava.rxlife.ObservableLife (liujingxing/rxlife-rxjava3, not served
// here): subscribes with results observed on the Android main thread and hands the subscription
// to a scope that disposes it (a lifecycle event, or the view detaching).
package com.rxjava.rxlife

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.functions.Functions

class ObservableLife<T : Any> internal constructor(
    private val upstream: Observable<T>,
    private val bind: (Disposable) -> Unit
) {
    fun subscribe(): Disposable = subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING)

    fun subscribe(onNext: Consumer<in T>): Disposable = subscribe(onNext, Functions.ON_ERROR_MISSING)

    fun subscribe(onNext: Consumer<in T>, onError: Consumer<in Throwable>): Disposable {
        val disposable = upstream.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, onError)
        bind(disposable)
        return disposable
    }
}
