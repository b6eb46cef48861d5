/*
 * Describes a sticker with its picture size, picUrl, typeId, name, id, sort and selected value,
 * and copies it through a Parcel. The four nullable ints go through writeNullableInt as a flag
 * plus a value, with the four strings written between them. The Creator must read in exactly the
 * same order, or every later field shifts.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class CustomStickerBean(
    var picWidth: Int? = 0,
    var picHeight: Int? = 0,
    var picUrl: String? = "",
    var typeId: String? = "",
    var name: String? = "",
    var id: String? = "",
    var sort: Int? = 0,
    var selected: Int? = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeNullableInt(parcel, picWidth)
        writeNullableInt(parcel, picHeight)
        parcel.writeString(picUrl)
        parcel.writeString(typeId)
        parcel.writeString(name)
        parcel.writeString(id)
        writeNullableInt(parcel, sort)
        writeNullableInt(parcel, selected)
    }

    // Writes a presence flag followed by the value when it is not null
    private fun writeNullableInt(parcel: Parcel, value: Int?) {
        // A null value costs one int (0) and a present one costs two, so picWidth = 300 becomes 1,
        // 300.
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(value)
        }
    }

    class Creator : Parcelable.Creator<CustomStickerBean> {
        override fun createFromParcel(parcel: Parcel): CustomStickerBean {
            return CustomStickerBean(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CustomStickerBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomStickerBean> = Creator()
    }
}
