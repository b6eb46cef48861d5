package com.ixtenix.qzsyxj.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 位置的信息
 */
@Parcelize
data class LocationBean(
    var formattedAddress: String? = "",// address
    var addressType: String? = "",
    var addressComponent: AddressComBean? = null,// info
    var selected :Int? = 0,// 若选中 则是 1
):Parcelable
