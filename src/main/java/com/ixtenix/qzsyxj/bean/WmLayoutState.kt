/*
 * Stores a watermark layer's left and top offsets and its scale, parcelled as two ints and a float
 * in that order.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

//用于保存水印图层位置
data class WmLayoutState(
    var left: Int = LOCATION_UNSET,
    var top: Int = LOCATION_UNSET,
    var scale: Float = -1.0f
) : Parcelable {

    /**
     * True when either coordinate has left the sentinel, e.g. left 0 with top still LOCATION_UNSET
     * returns true.
     */
    fun hasCustomPosition(): Boolean = left != LOCATION_UNSET || top != LOCATION_UNSET

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.left)
        dest.writeInt(this.top)
        dest.writeFloat(this.scale)
    }

    companion object {
        /**
         * Marks a coordinate as unset, so a real offset equal to this value also reads as unset.
         */
        const val LOCATION_UNSET = 123456789

        @JvmField
        val CREATOR = object : Parcelable.Creator<WmLayoutState> {
            override fun createFromParcel(source: Parcel) = WmLayoutState(
                source.readInt(),
                source.readInt(),
                source.readFloat()
            )
            override fun newArray(size: Int) = arrayOfNulls<WmLayoutState>(size)
        }
    }
}
