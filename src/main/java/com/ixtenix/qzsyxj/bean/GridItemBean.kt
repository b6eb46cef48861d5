package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable
import com.ixtenix.qzsyxj.util.StringUtils

data class GridItemBean(
    var id: String? = "",
    var selected: Int? = 0
) : Parcelable {
    /**
     * Runs after the constructor arguments are assigned, so a passed non-empty id is kept. An
     * instance without one gets an id like "grid_<millis>_<5 random chars>".
     */
    init {
        if (id.isNullOrEmpty()) {
            id = "grid_${System.currentTimeMillis()}_${StringUtils.getRandomString(5)}"
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GridItemBean> {
            // The id string is read first so that the following int flag and value line up.
            override fun createFromParcel(parcel: Parcel) =
                GridItemBean(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )

            override fun newArray(size: Int) = arrayOfNulls<GridItemBean>(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * A null selected is written as a single 0. Otherwise 1 is written, then the value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(id)
        val value = selected
        if (value == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(value)
        }
    }

    /**
     * Only id decides equality; selected is ignored. hashCode uses the same field to stay
     * consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GridItemBean

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }


}
