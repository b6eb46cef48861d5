// Stand-in for RxHttp's rxhttp.RxHttpPlugins (liujingxing/rxhttp, not served here): the OkHttpClient
// every request uses and the hook that sees each request's Param before it is sent.
package rxhttp

import io.reactivex.rxjava3.functions.Consumer
import okhttp3.Call
import okhttp3.OkHttpClient
import rxhttp.wrapper.param.Param

class RxHttpPlugins private constructor() {
    private var client = OkHttpClient()
    private var onParamAssembly: Consumer<in Param<*>>? = null

    fun setOnParamAssembly(consumer: Consumer<in Param<*>>?): RxHttpPlugins {
        onParamAssembly = consumer
        return this
    }

    companion object {
        private val plugins = RxHttpPlugins()

        @JvmStatic
        fun init(okHttpClient: OkHttpClient): RxHttpPlugins {
            plugins.client = okHttpClient
            return plugins
        }

        internal fun newCall(param: Param<*>): Call {
            plugins.onParamAssembly?.accept(param)
            return plugins.client.newCall(param.buildRequest())
        }
    }
}
