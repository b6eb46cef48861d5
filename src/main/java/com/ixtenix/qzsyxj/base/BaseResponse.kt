/*
 * Reply envelope read by CommonParse: status 200 means success, and content holds encrypted
 * payload text.
 */
package com.ixtenix.qzsyxj.base

data class BaseResponse(
    var status: Int?,
    var message: String?,
    var content: String?
) {


    override fun toString(): String {
        return "BaseResponse(state=${status}, message=$message, content=$content)"
    }
}
