/*
 * Records a popup's id and creation time and parcels them as a string followed by a long, read
 * back in that order through CREATOR.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

/**
 *弹框实体
 */
data class PopData(
    var popId: String, // 弹窗id
    var createTime: Long // 创建时间
) : Parcelable {
    /**
     * popId is non-null, so writeToParcel always puts a string here. The !! throws
     * NullPointerException if a null string is read instead.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(popId)
        parcel.writeLong(createTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PopData> = object : Parcelable.Creator<PopData> {
            override fun createFromParcel(parcel: Parcel): PopData {
                return PopData(parcel)
            }

            override fun newArray(size: Int): Array<PopData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
