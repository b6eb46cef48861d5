package com.ixtenix.qzsyxj.util

import android.content.Context
import com.google.gson.Gson
import com.ixtenix.qzsyxj.BuildConfig
import java.net.URLEncoder

object StringUtils {

    private const val RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

    @JvmStatic
    fun isEmpty(s: CharSequence?): Boolean = s.isNullOrEmpty()

    @JvmStatic
    fun isBlank(s: CharSequence?): Boolean = s.isNullOrBlank()

    /** 随机字母数字串 */
    fun getRandomString(length: Int): String = (1..length).map { RANDOM_CHARS.random() }.joinToString("")

    /** 去掉小数末尾的 0 和点："35.000" → "35"，"1.50" → "1.5" */
    fun subZeroAndDot(s: String?): String {
        if (s == null) return ""
        if (!s.contains('.')) return s
        return s.trimEnd('0').trimEnd('.')
    }

    fun getVersionName(context: Context): String = BuildConfig.VERSION_NAME

    fun getChannelName(context: Context): String =
        Preferences.getAppChannel(context).ifBlank { BuildConfig.FLAVOR }

    /** 每个 POST 请求（及网页加载）带的公共请求头 */
    fun getRequestHeaderMap(context: Context): Map<String, String> = mapOf(
        "token" to Preferences.getToken(context),
        "deviceId" to Preferences.getDeviceId(context),
        "channel" to getChannelName(context),
        "appVersion" to getVersionName(context),
        "os" to "android"
    )

    /** 网页地址的公共参数（不带 "?"），extra 追加在后 */
    fun getWebParamsStr(extra: Map<String, String> = emptyMap()): String =
        (getRequestHeaderMap(ActivityStackManager.app) + extra).entries.joinToString("&") {
            it.key + "=" + URLEncoder.encode(it.value, "UTF-8")
        }

    /**
     * 请求体：参数转成 JSON 后整体 AES 加密，放在 "data" 里。url 不参与（有调用方传空 url）。
     */
    @JvmStatic
    fun <V> getAesEncodeStr(params: Map<String, V>, url: String): Map<String, String> =
        mapOf("data" to AESCipher.aesEncryptString(Gson().toJson(params)))
}
