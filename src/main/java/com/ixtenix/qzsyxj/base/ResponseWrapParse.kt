/*
 * Parses an OkHttp response into one ListBean<T> page through CommonParse.dealWithResponseWrap,
 * passing the first Type held by the parser.
 */
package com.ixtenix.qzsyxj.base

import java.io.IOException
import java.lang.reflect.Type

import okhttp3.Response

import rxhttp.wrapper.parse.TypeParser

/**
 * json解析器当服务器返回类型为 列表数据类型时用这个
 */
open class ResponseWrapParse<T> : TypeParser<ListBean<T>> {
    protected constructor() {}
    constructor(type: Type) : super(type)

    @Throws(IOException::class)
    override fun onParse(response: Response): ListBean<T> {
        return CommonParse.dealWithResponseWrap(response, types[0])
    }
}
