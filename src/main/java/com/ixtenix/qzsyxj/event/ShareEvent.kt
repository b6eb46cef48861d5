package com.ixtenix.qzsyxj.event

/**
 * 第三方分享事件
 */
data class ShareEvent(
    var success: Boolean
){

}
