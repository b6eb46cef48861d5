/*
 * Mutable data holder pairing an integer state with a nullable message.
 */
package com.ixtenix.qzsyxj.event

data class WxPayEvent(var state: Int, var msg: String? = "")
