/*
 * Holds a title and id and copies them through a Parcel: writeToParcel writes both strings in
 * order, and the Creator reads them back in that same order.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class BrandTypeBean(
    var title: String? = "",
    var id: String? = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(id)
    }

    class Creator : Parcelable.Creator<BrandTypeBean> {
        override fun createFromParcel(parcel: Parcel): BrandTypeBean {
            // Left-to-right argument evaluation makes the first read title and the second id.
            return BrandTypeBean(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<BrandTypeBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrandTypeBean> = Creator()
    }
}
