/*
 * Pairs a url with ailas and copies them through a Parcel; writeToParcel writes url then ailas,
 * and the Creator reads two strings in that same order.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class FontsBean(
    var url: String?="",
    var ailas: String?=""
):Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(ailas)
    }

    class Creator : Parcelable.Creator<FontsBean> {
        override fun createFromParcel(parcel: Parcel): FontsBean {
            // The first string read is url and the second is ailas; either may be null.
            return FontsBean(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<FontsBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FontsBean> = Creator()
    }
}
