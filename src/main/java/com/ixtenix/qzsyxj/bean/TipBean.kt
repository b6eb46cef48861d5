/*
 * Carries a tip text and three optional integers, status, num and duration, through Android
 * Parcels. Each number is written after a 0/1 presence flag, and the Parcel constructor reads them
 * back in the same order.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class TipBean(
    var tips:String?="",
    var status:Int?=0,
    var num:Int?=0,
    var duration:Int?=0
):Parcelable{
    /**
     * A flag of 0 gives null, not the default 0, so callers must handle null after unparceling.
     * For example, status=null writes 0 and reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tips)
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status!!)
        }
        if (num == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(num!!)
        }
        if (duration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(duration!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TipBean> {
        override fun createFromParcel(parcel: Parcel): TipBean {
            return TipBean(parcel)
        }

        override fun newArray(size: Int): Array<TipBean?> {
            return arrayOfNulls(size)
        }
    }
}
