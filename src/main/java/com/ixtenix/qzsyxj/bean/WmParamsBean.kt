/*
 * Keeps a watermark's top, left and size ratios plus an int rotation, parcelled as three floats
 * followed by an int.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

//水印上我们需要的数据
data class WmParamsBean(var topRatio: Float, var leftRatio: Float, var sizeRatio: Float, var rotate: Int) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Keep this order because createFromParcel reads by position; swapping two float writes
        // would silently swap their values with no error.
        dest.writeFloat(topRatio)
        dest.writeFloat(leftRatio)
        dest.writeFloat(sizeRatio)
        dest.writeInt(rotate)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WmParamsBean> {
            override fun createFromParcel(source: Parcel) = WmParamsBean(
                source.readFloat(),
                source.readFloat(),
                source.readFloat(),
                source.readInt()
            )
            override fun newArray(size: Int) = arrayOfNulls<WmParamsBean>(size)
        }
    }
}
