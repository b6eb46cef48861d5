/*
 * Moves a watermark template's id, title and optional WatermarkBean list through a Parcel;
 * writeToParcel and CREATOR share one field order: id, title, null flag, then size and elements.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class WatermarkTemplateBean(
    var id: String?,
    var title: String? = "",
    var tempList: ArrayList<WatermarkBean>? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.title)
        // Null writes only flag 0, while an empty list writes 1 then size 0, so the two stay
        // distinct after a round trip.
        if (this.tempList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.tempList!!.size)
            for (i in this.tempList!!) {
                // Elements are written inline, so WatermarkBean.CREATOR must read exactly what
                // this writes or later data misaligns.
                i.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WatermarkTemplateBean> =
            object : Parcelable.Creator<WatermarkTemplateBean> {
                override fun createFromParcel(source: Parcel): WatermarkTemplateBean {
                    val id = source.readString()
                    val title = source.readString()
                    // A leading 0 marks a null list
                    val tempList = if (source.readInt() == 0) null else {
                        // Size bounds the loop, e.g. size 3 reads three records back to back.
                        val size = source.readInt()
                        ArrayList<WatermarkBean>(size).apply {
                            for (i in 0 until size) {
                                add(WatermarkBean.CREATOR.createFromParcel(source))
                            }
                        }
                    }
                    return WatermarkTemplateBean(id, title, tempList)
                }

                override fun newArray(size: Int): Array<WatermarkTemplateBean?> = arrayOfNulls(size)
            }
    }
}
