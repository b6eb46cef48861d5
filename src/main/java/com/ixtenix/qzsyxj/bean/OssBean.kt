/*
 * Packs four nullable strings into an Android Parcel and rebuilds the object from them.
 * writeToParcel and createFromParcel use the same fixed field order, with no flag or tag around
 * each string.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class OssBean(
    var bucket: String?,
    var endpoint: String?,
    var filename: String?,
    var oss_view: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OssBean> {
            // Strings are read by position, so reordering the constructor arguments or the writes
            // without also reordering the other would swap field values.
            override fun createFromParcel(parcel: Parcel) =
                OssBean(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            override fun newArray(size: Int): Array<OssBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bucket)
        dest.writeString(endpoint)
        dest.writeString(filename)
        dest.writeString(oss_view)
    }

    override fun describeContents(): Int {
        return 0
    }
}
