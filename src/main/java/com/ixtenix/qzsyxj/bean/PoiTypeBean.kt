/*
 * Holds a selectable type's title, code and data category and passes it between Android components
 * as a Parcelable. The three strings are written in declaration order and read back in that order
 * through CREATOR.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 页面选择类型的实体
 */
data class PoiTypeBean(
    var title: String? = "", // 名称
    var code: String? = "", // 类型代码
    var dataTypes: String? = "" // 数据类别
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Nullable strings need no flag here, since writeString records null and readString restores
     * it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(code)
        parcel.writeString(dataTypes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PoiTypeBean> = object : Parcelable.Creator<PoiTypeBean> {
            override fun createFromParcel(parcel: Parcel): PoiTypeBean {
                return PoiTypeBean(parcel)
            }

            override fun newArray(size: Int): Array<PoiTypeBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
