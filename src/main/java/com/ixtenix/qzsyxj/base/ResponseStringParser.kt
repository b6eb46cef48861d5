/*
 * Returns the response body as a String through CommonParse, for endpoints whose payload is plain
 * text rather than an object.
 */
package com.ixtenix.qzsyxj.base

import java.io.IOException

import okhttp3.Response

import rxhttp.wrapper.parse.TypeParser

/**
 * json解析器当服务器返回类型为一般字符串
 */
open class ResponseStringParser : TypeParser<String>(String::class.java) {
    @Throws(IOException::class)
    override fun onParse(response: Response): String {
        return CommonParse.dealWithStringResponse(response)
    }
}
