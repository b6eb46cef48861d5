/*
 * Wraps a single mealId string so it can travel in a Parcel.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

//套餐的传参
data class WebMealBean(
    var mealId: String? = ""
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.mealId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WebMealBean> {
            // Reads back the one string that writeToParcel wrote, so a null mealId returns as null
            // rather than the "" default.
            override fun createFromParcel(source: Parcel) = WebMealBean(source.readString())
            override fun newArray(size: Int) = arrayOfNulls<WebMealBean>(size)
        }
    }
}
