// Stand-in for RxLife's lifeOnMain extensions (com.rxjava.rxlife, liujingxing/rxlife-rxjava3, not
// served here): results on the main thread; the subscription is disposed when the owner's
// lifecycle reaches `event`, or when the view is detached from its window.
package com.rxjava.rxlife

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.core.Observable

fun <T : Any> Observable<T>.lifeOnMain(
    owner: LifecycleOwner,
    event: Lifecycle.Event = Lifecycle.Event.ON_DESTROY
): ObservableLife<T> = ObservableLife(this) { d ->
    onMain {
        val lifecycle = owner.lifecycle
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            d.dispose()
        } else if (!d.isDisposed) {
            lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, e: Lifecycle.Event) {
                    if (e == event || e == Lifecycle.Event.ON_DESTROY) {
                        lifecycle.removeObserver(this)
                        d.dispose()
                    }
                }
            })
        }
    }
}

/** ignoreAttach: the stand-in never fails a view that is not yet attached; it waits for the detach. */
fun <T : Any> Observable<T>.lifeOnMain(view: View, ignoreAttach: Boolean = false): ObservableLife<T> =
    ObservableLife(this) { d ->
        onMain {
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    d.dispose()
                }
            })
        }
    }

private fun onMain(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
}
