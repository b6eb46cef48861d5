/*
 * Parcelable holder for a meal's id, name, label, intro, price text, sort, selection and a
 * duration that defaults to 0.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MealBean(
    var sort: Int? ,
    var label: String? ,
    var selection: Int? ,
    var price: String? ,
    var intro: String? ,
    var name: String?,
    var id: String? ,
    var duration: Int? = 0
):Parcelable
