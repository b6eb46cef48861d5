// Stand-in for rxhttp.RxHttp (liujingxing/rxhttp), which rxhttp-compiler normally generates from the
// app's parsers; neither is served here, so it is written out: the toObservableXxx methods use the
// app's own parsers (base/ResponseParser, ResponseWrapParse, ResponseStringParser).
// Relative urls are joined to the default domain: the system property "qzsyxj.baseUrl" when set
// (this is what points runs and tests at the local stand-in backend, e.g. http://127.0.0.1:PORT/),
// else BaseConfig.baseUrl (the generated class takes it from the app's @DefaultDomain).
package rxhttp

import com.ixtenix.qzsyxj.base.BaseConfig
import com.ixtenix.qzsyxj.base.ListBean
import com.ixtenix.qzsyxj.base.ResponseParser
import com.ixtenix.qzsyxj.base.ResponseStringParser
import com.ixtenix.qzsyxj.base.ResponseWrapParse
import okhttp3.Response
import rxhttp.wrapper.entity.ParameterizedTypeImpl
import rxhttp.wrapper.param.Method
import rxhttp.wrapper.param.Param
import rxhttp.wrapper.parse.Parser
import java.io.File
import java.io.IOException

class RxHttp private constructor(private val param: Param<Any>) {

    fun addAll(map: Map<String, *>): RxHttp {
        param.addAll(map)
        return this
    }

    fun <T : Any> toObservable(parser: Parser<T>): ObservableCall<T> = ObservableCall(param, parser)

    fun <T : Any> toObservableResponse(type: Class<T>): ObservableCall<T> = toObservable(ResponseParser<T>(type))

    fun <T : Any> toObservableResponseList(type: Class<T>): ObservableCall<List<T>> =
        toObservable(ResponseParser<List<T>>(ParameterizedTypeImpl(List::class.java, type)))

    fun <T : Any> toObservableListBean(type: Class<T>): ObservableCall<ListBean<T>> =
        toObservable(ResponseWrapParse<T>(type))

    fun toObservableResponseString(): ObservableCall<String> = toObservable(ResponseStringParser())

    /** Writes the response body to destPath and emits destPath. */
    fun toDownloadObservable(destPath: String): ObservableCall<String> = toObservable(object : Parser<String> {
        override fun onParse(response: Response): String {
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} ${response.message}")
            val file = File(destPath)
            file.parentFile?.mkdirs()
            response.body!!.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            return destPath
        }
    })

    companion object {
        @JvmStatic
        fun postJson(url: String, vararg formatArgs: Any?): RxHttp = RxHttp(Param(fullUrl(url, formatArgs), Method.POST))

        @JvmStatic
        fun get(url: String, vararg formatArgs: Any?): RxHttp = RxHttp(Param(fullUrl(url, formatArgs), Method.GET))

        private fun fullUrl(url: String, formatArgs: Array<out Any?>): String {
            val u = if (formatArgs.isEmpty()) url else String.format(url, *formatArgs)
            if (u.startsWith("http://") || u.startsWith("https://")) return u
            val base = System.getProperty("qzsyxj.baseUrl") ?: BaseConfig.baseUrl
            return base.trimEnd('/') + "/" + u.trimStart('/')
        }
    }
}
