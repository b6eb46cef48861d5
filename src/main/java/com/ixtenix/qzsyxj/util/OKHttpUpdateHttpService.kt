/*
 * Serves GET, POST and download requests through one OkHttp client, and posts every outcome
 * through a single main-thread Handler. Running downloads are kept in a map by URL so
 * cancelDownload can find and stop them.
 */
package com.ixtenix.qzsyxj.util

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.ixtenix.qzsyxj.base.BaseConfig
import com.xuexiang.xupdate.proxy.IUpdateHttpService
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * XUpdate 的网络请求（OkHttp）。相对地址拼在与 RxHttp 相同的根地址后；回调都切回主线程。
 * isPostJson 为 true 时 asyncPost 以 JSON 提交参数，否则以表单提交。
 */
class OKHttpUpdateHttpService(private val isPostJson: Boolean) : IUpdateHttpService {

    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Keyed by the URL as given, so two downloads of the same URL share one entry and the later
     * one replaces the earlier.
     */
    private val downloadCalls = ConcurrentHashMap<String, Call>()

    private fun fullUrl(url: String): String {
        // Absolute http or https URLs pass through unchanged. Otherwise the root comes from the
        // qzsyxj.baseUrl system property, or BaseConfig.baseUrl when that is unset, and is joined
        // with exactly one slash: root a/ and path /b give a/b.
        if (url.startsWith("http://") || url.startsWith("https://")) return url
        val root = System.getProperty("qzsyxj.baseUrl") ?: BaseConfig.baseUrl
        return root.trimEnd('/') + "/" + url.trimStart('/')
    }

    override fun asyncGet(url: String, params: Map<String, Any>, callBack: IUpdateHttpService.Callback) {
        val builder = fullUrl(url).toHttpUrl().newBuilder()
        // Each value is sent through toString, so nested maps or lists are not expanded.
        params.forEach { (k, v) -> builder.addQueryParameter(k, v.toString()) }
        enqueue(Request.Builder().url(builder.build()).get().build(), callBack)
    }

    override fun asyncPost(url: String, params: Map<String, Any>, callBack: IUpdateHttpService.Callback) {
        // In JSON mode Gson serializes the whole map; in form mode each value is flattened with
        // toString.
        val body = if (isPostJson) {
            Gson().toJson(params).toRequestBody("application/json; charset=utf-8".toMediaType())
        } else {
            FormBody.Builder().apply { params.forEach { (k, v) -> add(k, v.toString()) } }.build()
        }
        enqueue(Request.Builder().url(fullUrl(url)).post(body).build(), callBack)
    }

    private fun enqueue(request: Request, callBack: IUpdateHttpService.Callback) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { callBack.onError(e) }
            }

            override fun onResponse(call: Call, response: Response) {
                val result = try {
                    // The body is read and closed on OkHttp's thread. A non-success status gives
                    // null, which becomes an onError carrying the status code.
                    response.use { if (it.isSuccessful) it.body?.string() else null }
                } catch (e: IOException) {
                    mainHandler.post { callBack.onError(e) }
                    return
                }
                mainHandler.post {
                    if (result != null) callBack.onSuccess(result)
                    else callBack.onError(IOException("HTTP ${response.code}"))
                }
            }
        })
    }

    override fun download(url: String, path: String, fileName: String, callback: IUpdateHttpService.DownloadCallback) {
        val call = client.newCall(Request.Builder().url(fullUrl(url)).build())
        downloadCalls[url] = call
        // onStart is posted before the call is queued, so it reaches the main thread ahead of any
        // progress or result posted to the same Handler.
        mainHandler.post { callback.onStart() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                downloadCalls.remove(url)
                mainHandler.post { callback.onError(e) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    response.use {
                        if (!it.isSuccessful) throw IOException("HTTP ${it.code}")
                        val body = it.body ?: throw IOException("empty body")
                        // contentLength is -1 when the server sends no length, and then no
                        // progress is reported.
                        val total = body.contentLength()
                        val file = File(path, fileName)
                        file.parentFile?.mkdirs()
                        var done = 0L
                        body.byteStream().use { input ->
                            file.outputStream().use { output ->
                                val buffer = ByteArray(8192)
                                while (true) {
                                    val n = input.read(buffer)
                                    if (n < 0) break
                                    output.write(buffer, 0, n)
                                    done += n
                                    if (total > 0) {
                                        // Progress is a fraction from 0 to 1, posted after each
                                        // read: 8192 of 81920 bytes gives 0.1.
                                        val progress = done.toFloat() / total
                                        mainHandler.post { callback.onProgress(progress, total) }
                                    }
                                }
                            }
                        }
                        mainHandler.post { callback.onSuccess(file) }
                    }
                } catch (e: Exception) {
                    // Covers HTTP errors, a missing body, file errors and a cancel during the
                    // read, and reports all of them as onError.
                    mainHandler.post { callback.onError(e) }
                } finally {
                    // Runs on success and on failure alike, so a finished URL always leaves the
                    // map.
                    downloadCalls.remove(url)
                }
            }
        })
    }

    override fun cancelDownload(url: String) {
        // Removing the entry first means a second cancel for the same URL does nothing. OkHttp
        // then ends the call through onFailure or a failed read, and both are reported as onError.
        downloadCalls.remove(url)?.cancel()
    }
}
