package com.ixtenix.qzsyxj.event

/**
 * '内购'成功
 */
data class PaySuccessEvent(
    var success: Boolean
){

}
