/*
 * Holds an error code, its description and an optional integer status, and moves them through an
 * Android Parcel.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class PayResultBean(//支付结果返回对象
    var ERR_CODE: String?,
    var ERR_CODE_DES: String?,
    var status: Int?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PayResultBean> {
            override fun createFromParcel(parcel: Parcel) =
                PayResultBean(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )

            override fun newArray(size: Int): Array<PayResultBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The two strings go first, then status as a presence flag and value. For status = 2 the tail
     * is 1, 2, and for null it is only 0, which the reader maps back to null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(ERR_CODE)
        dest.writeString(ERR_CODE_DES)
        if (status == null) dest.writeInt(0) else {
            dest.writeInt(1)
            status?.let { dest.writeInt(it) }
        }
    }

    override fun describeContents() = 0

}
