// Stand-in for RxHttp's rxhttp.ObservableCall (liujingxing/rxhttp, not served here): an Observable
// that runs one OkHttp call and emits what the parser makes of the response. It runs on
// Schedulers.io() unless syncRequest() asks for the subscribing thread; disposing cancels the call.
package rxhttp

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.schedulers.Schedulers
import rxhttp.wrapper.param.Param
import rxhttp.wrapper.parse.Parser

class ObservableCall<T : Any>(private val param: Param<*>, private val parser: Parser<T>) : Observable<T>() {
    private var sync = false

    fun syncRequest(): ObservableCall<T> {
        sync = true
        return this
    }

    override fun subscribeActual(observer: Observer<in T>) {
        val source = create<T> { emitter ->
            val call = RxHttpPlugins.newCall(param)
            emitter.setCancellable { call.cancel() }
            val value = call.execute().use { parser.onParse(it) }
            emitter.onNext(value)
            emitter.onComplete()
        }
        (if (sync) source else source.subscribeOn(Schedulers.io())).subscribe(observer)
    }
}
