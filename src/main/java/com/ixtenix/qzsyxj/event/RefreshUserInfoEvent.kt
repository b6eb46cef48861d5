/*
 * Event data pairing a success flag with a message that defaults to empty.
 */
package com.ixtenix.qzsyxj.event

data class RefreshUserInfoEvent(
    var success: Boolean,
    var msg : String = ""
){

}
