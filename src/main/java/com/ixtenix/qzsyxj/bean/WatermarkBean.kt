/*
 * Holds one watermark's display, selection and download state along with its font list, and can be
 * parcelled between Android components. Each nullable number and the list are preceded by a 0/1
 * presence flag, while strings go straight through writeString. The Parcel constructor replays
 * writeToParcel's order field by field, and clear resets a reused instance to the constructor
 * defaults.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class WatermarkBean(
    var sort: Int? = 0,
    var title: String? = "",
    var coverPicUrl: String? = "",
    /** 别名 */
    var alias: String? = "",
    /** 分类ID */
    var typeId: String? = "",
    var id: String? = "",
    /** 是否选择 */
    var selected: Int? = 0,
    /** 透明度 */
    var alpha: Float? = 1F,
    /** 是否下载 */
    var downloaded: Int? = 0,
    var fontsUrl: ArrayList<FontsBean>? = null,
) : Parcelable {

    /**
     * Each flagged read consumes the flag first. For sort = 5 the stream holds 1 then 5 and the
     * read yields 5, while a null sort leaves only 0 and no value is read.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.let {
            // The list is laid out as a flag, then a size, then each FontsBean in turn; two fonts
            // give 1, 2, font, font.
            if (it.readInt() == 0) null else {
                val size = it.readInt()
                ArrayList<FontsBean>(size).apply {
                    repeat(size) {
                        // Each element is read by FontsBean.CREATOR from the same parcel, so it
                        // must consume exactly what FontsBean.writeToParcel wrote.
                        add(FontsBean.CREATOR.createFromParcel(parcel))
                    }
                }
            }
        }
    ) {
    }

    /**
     * Resets every field to its constructor default, including alpha back to 1F and fontsUrl to
     * null.
     */
    fun clear(){
        sort = 0
        title = ""
        coverPicUrl = ""
        alias = ""
        typeId = ""
        id = ""
        selected = 0
        alpha = 1F
        downloaded = 0
        fontsUrl = null
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (sort == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(sort!!)
        }
        dest.writeString(title)
        dest.writeString(coverPicUrl)
        dest.writeString(alias)
        dest.writeString(typeId)
        dest.writeString(id)
        if (selected == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(selected!!)
        }
        if (alpha == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(alpha!!)
        }
        if (downloaded == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(downloaded!!)
        }

        if (fontsUrl == null){
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(fontsUrl!!.size)
            fontsUrl!!.forEach {
                it.writeToParcel(dest, flags)
            }
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WatermarkBean> {
            override fun createFromParcel(parcel: Parcel): WatermarkBean {
                return WatermarkBean(parcel)
            }

            override fun newArray(size: Int): Array<WatermarkBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
