/*
 * Passes photo layout settings (grid, per-row counts, save mode, title and paper ratio) between
 * Android components as a Parcelable. writeToParcel writes each field in declaration order and
 * puts a 1/0 presence flag before every nullable Int. The Parcel constructor, reached through
 * CREATOR, reads them back in exactly that order. A new field must go at the same position in both
 * methods, or every later value is read shifted.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @description 照片排版传参bean
 */
data class PhotoCompositionBean(
    var gridNum: Int? = 1, // 0:竖1:横
    var maxSingleNum: Int? = 2, // 一排一条
    var maxTwoNum: Int? = 2, // 一排二条
    var maxThreeNum: Int? = 3, // 一排三条
    var maxFourNum: Int? = 4, // 一排四条
    var saveSingle: Int? = 0, //0分开保存1:合成一张
    var addTitle: Int? = 0,// 是否添加标题 0:不添加 1添加
    var photoTitle: String? = "工作汇报",// 标题内容
    var ratioType: Int? = 0 // 纸张大小比例
) : Parcelable {

    /**
     * Each nullable Int is read as a flag first: 0 means null with no value after it, and anything
     * else means the next int is the value. The title string sits between the addTitle and
     * ratioType pairs, matching writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null field costs one int (0) and a present one costs two, so gridNum = 1 writes 1 then
        // 1. The default bean therefore writes eight flag/value pairs plus the title.
        if (gridNum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(gridNum!!)
        }
        if (maxSingleNum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maxSingleNum!!)
        }
        if (maxTwoNum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maxTwoNum!!)
        }
        if (maxThreeNum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maxThreeNum!!)
        }
        if (maxFourNum == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(maxFourNum!!)
        }
        if (saveSingle == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(saveSingle!!)
        }
        if (addTitle == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(addTitle!!)
        }
        // The title has no flag of its own, because writeString records null itself and readString
        // returns it as null.
        parcel.writeString(photoTitle)

        if (ratioType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(ratioType!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks it up when
         * unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoCompositionBean> = object : Parcelable.Creator<PhotoCompositionBean> {
            override fun createFromParcel(parcel: Parcel): PhotoCompositionBean {
                return PhotoCompositionBean(parcel)
            }

            override fun newArray(size: Int): Array<PhotoCompositionBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
