/*
 * Parcels three nullable strings for a VIP entry. writeToParcel writes btnText, intro and title in
 * that order, and the Parcel constructor reads them back in the same order.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class VipEntryBean(
    var btnText: String?,
    var intro: String?,
    var title: String?
) : Parcelable {
    /**
     * A null written by writeString comes back as null from readString, so null fields survive the
     * round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(btnText)
        dest.writeString(intro)
        dest.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VipEntryBean> {
            override fun createFromParcel(parcel: Parcel): VipEntryBean {
                return VipEntryBean(parcel)
            }

            override fun newArray(size: Int): Array<VipEntryBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
