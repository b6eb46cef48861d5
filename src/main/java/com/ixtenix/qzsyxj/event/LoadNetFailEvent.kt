package com.ixtenix.qzsyxj.event

// 请求加载失败
data class LoadNetFailEvent(
    var errCode: Int,           // 错误码
    var errMsg: String = ""     // 附加的信息
) {

}
