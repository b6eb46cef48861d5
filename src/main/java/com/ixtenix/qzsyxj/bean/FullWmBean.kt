/*
 * Sends three nullable strings through a Parcel: writeToParcel writes company, local and time in
 * that order, and CREATOR reads them back into the constructor in the same order.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 水印中的信息，公司，位置，时间
 */
data class FullWmBean(
    var company: String? = "",
    var local: String? = "",
    var time: String? = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FullWmBean> {
            override fun createFromParcel(parcel: Parcel) = FullWmBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<FullWmBean>(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Keep this order matched with createFromParcel, since swapping two writes would swap those
     * fields when read back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(company)
        dest.writeString(local)
        dest.writeString(time)
    }
}
