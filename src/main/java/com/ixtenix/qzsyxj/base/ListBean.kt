/*
 * One page of results: the items plus page counters and first/last flags.
 */
package com.ixtenix.qzsyxj.base

data class ListBean<T>(
    var totalRow: Int? = 0,
    var pageNumber: Int? = 0,
    var lastPage: Boolean? = false,
    var firstPage: Boolean? = true,
    var totalPage: Int? = 0,
    var pageSize: Int? = 0,
    var list: List<T>? = null
)
