/*
 * Pairs a punch type id with an optional title and passes them through an Android Parcel, the long
 * id first and the title second. The Parcel constructor reads them back in that order, so a null
 * title survives the round trip.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class PunchTypeBean(
    var id: Long = 0L,
    var title: String? = ""
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PunchTypeBean> {
        override fun createFromParcel(parcel: Parcel): PunchTypeBean {
            return PunchTypeBean(parcel)
        }

        override fun newArray(size: Int): Array<PunchTypeBean?> {
            return arrayOfNulls(size)
        }
    }
}
