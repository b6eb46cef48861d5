// Stand-in for RxHttp's Response.convert/convertTo extensions (rxhttp.wrapper.utils, liujingxing/
// rxhttp, not served here): the response body read as JSON into the given type; a non-2xx
// response throws.
package rxhttp.wrapper.utils

import okhttp3.Response
import rxhttp.wrapper.entity.ParameterizedTypeImpl
import java.io.IOException
import java.lang.reflect.Type

@Throws(IOException::class)
fun <R> Response.convert(type: Type): R {
    if (!isSuccessful) throw IOException("HTTP $code $message")
    return GsonUtil.fromJson(body!!.string(), type)
}

@Throws(IOException::class)
fun <R> Response.convertTo(rawType: Class<*>, vararg types: Type): R =
    convert(if (types.isEmpty()) rawType else ParameterizedTypeImpl(rawType, *types))
