/*
 * Turns an update-check response into an UpdateEntity for the XUpdate library. The JSON is read as
 * a BaseResponse. On status 200 its content is decrypted with AESCipher and parsed as a
 * VersionBean; any other status is posted to EventBus as a LoadNetFailEvent. The entity reports an
 * update only when the parsed version is greater than the installed version code.
 */
package com.ixtenix.qzsyxj.util

import android.content.Context
import com.ixtenix.qzsyxj.base.BaseResponse
import com.ixtenix.qzsyxj.bean.VersionBean
import com.ixtenix.qzsyxj.event.LoadNetFailEvent
import com.ixtenix.qzsyxj.toJson
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.xuexiang.xupdate.entity.UpdateEntity
import com.xuexiang.xupdate.listener.IUpdateParseCallback
import com.xuexiang.xupdate.proxy.IUpdateParser
import com.xuexiang.xupdate.utils.UpdateUtils
import java.lang.reflect.Type
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.utils.GsonUtil

class CustomUpdateParse(val context: Context) : IUpdateParser {
    override fun parseJson(json: String?): UpdateEntity? {
        return null
    }

    override fun parseJson(json: String?, callback: IUpdateParseCallback?) {
        if (json.isNullOrBlank()) {
            callback?.onParseResult(null)
            return
        }
        // A null parse result reaches the callback as null rather than as an entity without an
        // update.
        val parseResult: BaseResponse? = Gson().fromJson(json, BaseResponse::class.java)
        Logger.t("frag").i("customUpdate---data---->${parseResult?.toJson()}")
        if (parseResult == null) {
            callback?.onParseResult(null)
            return
        }

        val type: Type = VersionBean::class.java
        // A missing status defaults to 0, so such a response takes the failure branch and posts an
        // event with code 0.
        val status = parseResult.status ?: 0
        val message = parseResult.message ?: ""
        val content = parseResult.content ?: ""
        val bean: VersionBean? = if (status == 200) {
            if (content.isBlank()) {
                message as? VersionBean
            } else {
                // 解密失败时视为无数据
                val decrypted = try {
                    // A decryption exception becomes null, which leaves bean null and therefore
                    // reports no update.
                    AESCipher.aesDecryptString(content) ?: ""
                } catch (e: Exception) {
                    null
                }
                if (decrypted == null) {
                    null
                } else {
                    Logger.i("content--update---->$decrypted")
                    GsonUtil.fromJson<VersionBean>(decrypted, type)
                }
            }
        } else {
            // A non-200 response is broadcast to subscribers, and the check then ends as no
            // update.
            EventBus.getDefault().post(LoadNetFailEvent(status, message))
            null
        }
        Logger.t("frag").i("customUpdate------->${bean?.toJson()}")
        val updateEntity = UpdateEntity()
        if (bean == null) {
            updateEntity.setHasUpdate(false)
            callback?.onParseResult(updateEntity)
            return
        }

        // Equal versions count as no update: server version 12 against installed 12 gives
        // hasUpdate false, while 13 gives true.
        if (bean.version <= UpdateUtils.getVersionCode(context)) {
            updateEntity.setHasUpdate(false)
            callback?.onParseResult(updateEntity)
            return
        }

        updateEntity.apply {
            setHasUpdate(true)
            // Only force equal to 1 makes the update mandatory; any other value leaves it
            // optional.
            setForce(bean.force == 1)
            setUpdateContent(bean.content)
            setVersionCode(bean.version)
            setVersionName(bean.name)
            setDownloadUrl(bean.url)
        }
        callback?.onParseResult(updateEntity)
    }

    /**
     * Returning true marks this parser as asynchronous, so results come through the callback
     * overload rather than the one that returns null.
     */
    override fun isAsyncParser(): Boolean {
        return true
    }
}
