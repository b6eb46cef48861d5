/*
 * Passes seven nullable string fields through an Android Parcel and back. writeToParcel writes
 * them in constructor order and CREATOR reads them in that order, so both lists must change
 * together.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class PayBean(
    var appId: String?,
    var paySign: String?,
    var partnerId: String?,
    var prepayId: String?,
    var nonceStr: String?,
    var timeStamp: String?,
    var packageStr: String?
) :
    Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PayBean> {
            // Each readString consumes the next string in the parcel, so the nth argument gets
            // whatever the nth writeString stored, and a null string comes back as null.
            override fun createFromParcel(parcel: Parcel) =
                PayBean(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )

            override fun newArray(size: Int): Array<PayBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appId)
        dest.writeString(paySign)
        dest.writeString(partnerId)
        dest.writeString(prepayId)
        dest.writeString(nonceStr)
        dest.writeString(timeStamp)
        dest.writeString(packageStr)
    }

    override fun describeContents() = 0

}
