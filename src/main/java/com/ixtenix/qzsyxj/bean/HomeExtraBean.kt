/*
 * Holds a status, a type, an icon URL with its width and height, and an optional nested
 * ExtraJsonBean, and moves them through a Parcel. writeToParcel and CREATOR must stay in step:
 * each nullable Int goes as a presence int followed by its value only when present, strings go
 * directly, and the nested bean follows its own presence int. equals and hashCode cover all six
 * fields.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class HomeExtraBean(
    var status: Int? = 0,
    var type: String? = "",
    var iconUrl: String? = "",
    var iconWidth: Int? = 0,
    var iconHeight: Int? = 0,
    var configJson: ExtraJsonBean? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HomeExtraBean> {
            // Arguments are evaluated left to right, so the reads follow the write order; for a
            // nullable Int the first readInt is the flag, and the second is read only when the
            // flag is non-zero.
            override fun createFromParcel(parcel: Parcel) =
                HomeExtraBean(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readInt().let {
                        // The nested bean is parsed by ExtraJsonBean's own CREATOR from the parcel
                        // position directly after its flag.
                        if (it == 0) null else
                            ExtraJsonBean.CREATOR.createFromParcel(parcel)
                    }
                )

            override fun newArray(size: Int) = arrayOfNulls<HomeExtraBean>(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (status == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(status!!)
        }
        dest.writeString(type)
        dest.writeString(iconUrl)
        if (iconWidth == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(iconWidth!!)
        }
        if (iconHeight == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(iconHeight!!)
        }
        if (configJson == null) dest.writeInt(0) else {
            dest.writeInt(1)
            configJson!!.writeToParcel(dest, flags)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeExtraBean) return false

        if (status != other.status) return false
        if (type != other.type) return false
        if (iconUrl != other.iconUrl) return false
        if (iconWidth != other.iconWidth) return false
        if (iconHeight != other.iconHeight) return false
        if (configJson != other.configJson) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses a 31-multiplier combination in which a null field counts as 0; for example, status
        // = 1 with every other field null gives 1 * 31^5 = 28629151.
        var result = status?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + (iconWidth?.hashCode() ?: 0)
        result = 31 * result + (iconHeight?.hashCode() ?: 0)
        result = 31 * result + (configJson?.hashCode() ?: 0)
        return result
    }
}
