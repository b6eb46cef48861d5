/*
 * Chains three asynchronous calls: two RxHttp JSON posts, then an OkHttp PUT. Each call starts
 * only inside the previous one's success handler, and an error in any of them goes to the single
 * fail handler with false.
 */
package com.ixtenix.qzsyxj.util

import android.app.Activity
import com.ixtenix.qzsyxj.base.BaseApi
import com.ixtenix.qzsyxj.base.ParamsString
import com.ixtenix.qzsyxj.bean.OssBean
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import rxhttp.RxHttp
import java.io.File
import java.io.IOException

/**
 * 上传文件到 OSS：先向后端取存放路径（app/oss/getPath），再取签名（app/oss/sign，签名内容为
 * "PUT\n" + filename），最后 PUT 文件到 endpoint + filename。
 * type：1 头像，2 贴纸/logo。成功时头像回调完整地址（ossRoot + filename，调用方直接保存），
 * 贴纸回调 filename（调用方自己拼 ossRoot）；失败回调错误信息。回调都在主线程。
 */
class OssUtil private constructor() {

    private val client = OkHttpClient()

    fun uploadFile(context: Activity, localPath: String, type: Int, callback: (Boolean, String) -> Unit) {
        // All error paths end here and move to the UI thread; an exception with no message reports
        // a generic upload failure text.
        val fail: (Throwable) -> Unit = { e ->
            context.runOnUiThread { callback.invoke(false, e.message ?: "上传失败") }
        }
        val pathParams = ParamsString(BaseApi.getOssFileName)
            .add("type", type.toString())
            .add("ext", File(localPath).extension)
        RxHttp.postJson(pathParams.url).addAll(pathParams.param)
            .toObservableResponse(OssBean::class.java)
            .subscribe({ oss ->
                val filename = oss.filename ?: ""
                // The view root is saved before signing, so a later failure still leaves the new
                // root stored.
                Preferences.setOssRoot(context, oss.oss_view ?: "")
                // The signed content covers only the method and the filename, joined by a newline.
                val signParams = ParamsString(BaseApi.getOssSignContent).add("content", "PUT\n$filename")
                RxHttp.postJson(signParams.url).addAll(signParams.param)
                    .toObservableResponse(String::class.java)
                    .subscribe({ signature ->
                        put(oss, filename, signature, localPath, {
                            // With view root r/ and filename a.jpg, type 1 reports r/a.jpg and any
                            // other type reports a.jpg.
                            val value = if (type == 1) (oss.oss_view ?: "") + filename else filename
                            context.runOnUiThread { callback.invoke(true, value) }
                        }, fail)
                    }, fail)
            }, fail)
    }

    private fun put(
        oss: OssBean, filename: String, signature: String, localPath: String,
        success: () -> Unit, fail: (Throwable) -> Unit
    ) {
        // A null endpoint becomes an empty string, and the file is sent as raw octet-stream bytes.
        val request = Request.Builder()
            .url((oss.endpoint ?: "") + filename)
            .header("Authorization", "OSS $signature")
            .put(File(localPath).asRequestBody("application/octet-stream".toMediaType()))
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = fail(e)

            override fun onResponse(call: Call, response: Response) {
                // Runs on an OkHttp thread, but success and fail both move to the UI thread
                // themselves; any non-success status becomes a failure carrying its code.
                response.use { if (it.isSuccessful) success() else fail(IOException("上传失败：${it.code}")) }
            }
        })
    }

    companion object {
        private val single by lazy { OssUtil() }

        fun getInstance(): OssUtil = single
    }
}
