/*
 * Carries a titled, sorted sticker group and its optional list of CustomStickerBean items through
 * Android Parcels. writeToParcel emits a presence flag, then a count and each item, then title, id
 * and sort. The Parcel constructor reads them back in that order.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class StickerListBean(
    var stickerList:ArrayList<CustomStickerBean>?=null,
    var title:String?="",
    var id:String?="",
    var sort:Int?=0
):Parcelable{
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else {
            // elements are written back to back, without per-item null markers
            val size = parcel.readInt()
            // For a list of 3, the parcel holds 1, then 3, then three items, each read by CREATOR.
            // A null list is written as just 0, with nothing after it.
            val list = ArrayList<CustomStickerBean>(size)
            repeat(size) {
                list.add(CustomStickerBean.CREATOR.createFromParcel(parcel))
            }
            list
        },
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (stickerList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(stickerList!!.size)
            stickerList!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(title)
        parcel.writeString(id)
        // Sort uses the same 0/1 flag, so a null sort survives the round trip; any other value
        // comes back as written.
        if (sort == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sort!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StickerListBean> {
        override fun createFromParcel(parcel: Parcel): StickerListBean {
            return StickerListBean(parcel)
        }

        override fun newArray(size: Int): Array<StickerListBean?> {
            return arrayOfNulls(size)
        }
    }
}
