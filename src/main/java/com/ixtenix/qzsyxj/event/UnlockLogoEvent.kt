/*
 * Event data holding only a message, which defaults to an empty string.
 */
package com.ixtenix.qzsyxj.event

data class UnlockLogoEvent(
    var msg: String = ""
){

}
