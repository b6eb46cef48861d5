/*
 * Parcelable group of nullable texts (title, subtitle, button, and two cards' title and
 * description), each defaulting to a non-null string.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class AdUnlockBean(
    var buttonText: String? = "123",
    var leftCardDesp: String? = "122",
    var subTitle: String? = "3333",
    var leftCardTitle: String? = "444",
    var title: String? = "555",
    var rightCardDesp: String? = "666",
    var rightCardTitle: String? = "777"
) : Parcelable
