/*
 * Parses an OkHttp response into a single T by passing it to CommonParse.dealWithResponse.
 */
package com.ixtenix.qzsyxj.base

import java.lang.reflect.Type

import okhttp3.Response

import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.parse.TypeParser

/**
 * json解析器当服务器返回类型为 data类型时用这个
 */
open class ResponseParser<T> : TypeParser<T> {
    protected constructor() {}
    constructor(type: Type) : super(type)

    @Throws(ParseException::class)
    override fun onParse(response: Response): T {
        // types[0] is the Type this parser was built with.
        return CommonParse.dealWithResponse(response, types[0])
    }
}
