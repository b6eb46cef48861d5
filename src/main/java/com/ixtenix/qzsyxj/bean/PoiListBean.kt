/*
 * Holds one location entry and passes it between Android components as a Parcelable. The four
 * strings go first, then the two nullable Ints, each behind a 1/0 presence flag, and they are read
 * back in the same order.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @description 获取定位位置list
 */
data class PoiListBean(
    var address: String? = "", // 地址信息
    var distance: String? = "", // 距离
    var name: String? = "", // 地址名称
    var lonlat: String? = "", // 经纬度
    var custom: Int? = 0, // 是否是自定义的  0:不是自定义的 1:自定义的
    var selected: Int? = 0 // 是否选中 0:未选中 1:选中

) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(distance)
        parcel.writeString(name)
        parcel.writeString(lonlat)
        // custom = null writes only 0, while custom = 1 writes 1 then 1.
        if (custom == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(custom!!)
        }
        if (selected == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(selected!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Because equals is declared here, the data class does not generate its own. Two entries with
     * the same address and custom value are equal even if name, distance, lonlat or selected
     * differ, which matters for list lookups and sets.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PoiListBean

        if (custom != other.custom) return false
        return !(address != other.address)
    }

    /**
     * Hashes the same two fields that equals compares. For example, custom = 1 with a null address
     * gives 31 * 1 + 0 = 31.
     */
    override fun hashCode(): Int {
        var result = custom ?: 0
        result = 31 * result + (address?.hashCode() ?: 0)
        return result
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PoiListBean> = object : Parcelable.Creator<PoiListBean> {
            override fun createFromParcel(parcel: Parcel): PoiListBean {
                return PoiListBean(parcel)
            }

            override fun newArray(size: Int): Array<PoiListBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
