/*
 * Unwraps server replies for RxHttp parsers. Each entry point reads the BaseResponse envelope,
 * treats status 200 as success, AES-decrypts content with AESCipher and maps the text to the
 * requested type with Gson. On any other status it posts a LoadNetFailEvent to EventBus, then
 * returns null or throws a ParseException carrying the status and message. The overloads differ in
 * how they handle blank content and decrypt failures.
 */
package com.ixtenix.qzsyxj.base

import com.ixtenix.qzsyxj.event.LoadNetFailEvent
import com.ixtenix.qzsyxj.util.AESCipher
import com.ixtenix.qzsyxj.util.StringUtils
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.entity.ParameterizedTypeImpl
import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.utils.GsonUtil
import rxhttp.wrapper.utils.convert
import rxhttp.wrapper.utils.convertTo
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.Type

/**
 * rxhttp 转化器
 * */
object CommonParse {


    /** 返回给定数据对象*/
    inline fun <reified T> dealWithResponse(data: BaseResponse, mType: Type): T? {
        // Returns null instead of throwing in three cases: a non-200 status, a decrypt failure, or
        // blank content whose message is not a T.
        val state = data.status ?: 0
        val msg = data.message ?: ""
        val content = data.content ?: ""
        if (state == 200) {
            if (content.isNullOrBlank()) {
                // Because T is reified, as? returns the message only when it is an instance of T,
                // such as when T is String.
                return msg as? T
            }
            val realContent = try {
                AESCipher.aesDecryptString(content) ?: ""
            } catch (e: Exception) {
                return null
            }
            Logger.i("content--update---->${realContent}")
            return GsonUtil.fromJson<T>(realContent, mType)
        } else {
            // The event is posted before returning null, so callers of this overload see only null
            // while the failure status reaches EventBus subscribers.
            EventBus.getDefault().post(LoadNetFailEvent(state, msg))
        }
        return null
    }

    /** 返回自动实体*/
    @Throws(ParseException::class)
    fun <T> dealWithResponse(response: Response, mType: Type): T {
        val data: BaseResponse
        try {
            data = response.convertTo(BaseResponse::class.java, String::class.java) as BaseResponse
        } catch (e: Exception) {
            // Any failure to read the envelope is reported as code 500.
            throw ParseException("500", "服务器无法连接", response)
        }
        val state = data.status ?: 0
        val msg = data.message ?: ""
        val content = data.content ?: ""
        if (state == 200) {
            //content为空
            var realContent: String?
            try {
                // Blank content returns the message directly only for String targets. Other types
                // go through decryption and the blank-result check below.
                if (content.isNullOrBlank() && mType == String::class.java) {
                    return msg as T
                }
                realContent = AESCipher.aesDecryptString(content)
            } catch (e: Exception) {
                throw ParseException(state.toString(), msg, response)
            }
            realContent = realContent ?: ""
            Logger.i("content------>${realContent}")
            // A decrypted body that is empty or the literal "null" counts as failure, so a missing
            // entity surfaces as a ParseException rather than null.
            if (realContent.isNullOrBlank() || realContent == "null") {
                throw ParseException(state.toString(), msg, response)
            }
            return GsonUtil.fromJson<T>(realContent, mType)
        } else {
            Logger.i("error-----state->${state}----msg--->$msg")
            EventBus.getDefault().post(LoadNetFailEvent(state, msg))
            throw ParseException(state.toString(), msg, response)
        }
    }

    /** 返回列表实体*/
    @Throws(IOException::class)
    fun <T> dealWithResponseWrap(response: Response, mType: Type): ListBean<T> {
        // Unlike the entity overload, errors reading the envelope are not caught here.
        val data = response.convertTo(BaseResponse::class.java, String::class.java) as BaseResponse
        val state = data.status ?: 0
        val msg = data.message ?: ""
        val content = data.content ?: ""
        if (state == 200) {
            //content为空
            if (content.isNullOrBlank()) {
                // Blank content gives an empty ListBean instead of an error.
                return ListBean()
            }
            var realContent: String?
            try {
                realContent = AESCipher.aesDecryptString(content)
            } catch (e: Exception) {
                throw ParseException(state.toString(), msg, response)
            }

            realContent = realContent ?: ""
            Logger.i("content------>${realContent}")
            if (realContent.isNullOrBlank() || realContent == "null") {
                throw ParseException(state.toString(), msg, response)
            }
            // ParameterizedTypeImpl builds ListBean<mType>, so Gson knows the element type that
            // erasure drops from T.
            return GsonUtil.fromJson<ListBean<T>>(
                realContent, ParameterizedTypeImpl(
                    ListBean::class.java, mType
                )
            )
        } else {
            EventBus.getDefault().post(LoadNetFailEvent(state, msg))
            throw ParseException(state.toString(), msg, response)
        }
    }

    /** 返回没有实体的*/
    @Throws(IOException::class)
    fun dealWithStringResponse(response: Response): String {
        // Returns the message for blank content and "" for a decrypted body that is empty or
        // "null". Otherwise it returns the decrypted text parsed by Gson as a String.
        val data = response.convert(
            ParameterizedTypeImpl(
                BaseResponse::class.java, String::class.java
            )
        ) as BaseResponse
        val state = data.status ?: 0
        val msg = data.message ?: ""
        val content = data.content ?: ""
        if (state == 200) {
            if (content.isNullOrBlank()) {
                return msg
            }
            var realContent: String?
            try {
                realContent = AESCipher.aesDecryptString(content)
            } catch (e: Exception) {
                Logger.t("tag").i("onError------>${e.message}")
                throw ParseException(state.toString(), msg, response)
            }
            realContent = realContent ?: ""
            Logger.t("tag").i("content------>${realContent}")
            if (!StringUtils.isEmpty(realContent) && realContent != "null") {
                return GsonUtil.fromJson<String>(realContent, String::class.java)
            }
            return ""

        } else {
            Logger.t("tag").i("onError------>${msg}")
            EventBus.getDefault().post(LoadNetFailEvent(state, msg))
            throw ParseException(state.toString(), msg, response)
        }

    }


}
