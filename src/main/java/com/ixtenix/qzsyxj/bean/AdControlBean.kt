/*
 * Parcelable ad settings: version, status and show_jump, all nullable Ints.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class AdControlBean(
    var version: Int?,
    var status: Int? = 0,
    var show_jump : Int? = 0,
) : Parcelable
