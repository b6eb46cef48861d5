/*
 * Holds a count and a status as nullable integers and moves them through an Android Parcel. Each
 * field is written as a presence flag followed by its value, and CREATOR reads them back in that
 * same order.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class MsgNumBean(
    var num: Int? = 0,
    var status: Int? = 0
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MsgNumBean> {
            override fun createFromParcel(parcel: Parcel) =
                MsgNumBean(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )

            override fun newArray(size: Int): Array<MsgNumBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For num = 5 and status = null the parcel receives 1, 5, 0.
        if (num == null) dest.writeInt(0) else {
            dest.writeInt(1)
            num?.let { dest.writeInt(it) }
        }
        if (status == null) dest.writeInt(0) else {
            dest.writeInt(1)
            status?.let { dest.writeInt(it) }
        }
    }

    override fun describeContents() = 0

}
