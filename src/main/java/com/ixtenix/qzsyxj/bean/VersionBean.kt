/*
 * Passes a version record between Android components through a Parcel. writeToParcel writes the
 * seven fields in declaration order, and CREATOR rebuilds the object by reading them back in that
 * same order.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class VersionBean(
    var os: String?,
    var version: Int = 0,
    var id: String?,
    var name: String?,
    var content: String?,
    var url: String?,
    var force: Int = 0
) : Parcelable {

    /**
     * Reads must mirror writeToParcel exactly, because moving one read shifts every field after
     * it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(os)
        dest.writeInt(version)
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(content)
        dest.writeString(url)
        dest.writeInt(force)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VersionBean> {
            override fun createFromParcel(parcel: Parcel): VersionBean {
                return VersionBean(parcel)
            }

            override fun newArray(size: Int): Array<VersionBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
