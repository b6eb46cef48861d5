/*
 * Carries an id, an optional sort value, a picture URL, a title and an intro through Android
 * Parcels. writeToParcel and the Parcel constructor must handle the fields in the same order, with
 * sort preceded by its presence flag.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class PowerBean(
    var id: String?,
    var sort: Int?,
    var picUrl: String?,
    var title: String?,
    var intro:String?
):Parcelable{

    /**
     * Reads a flag first: 0 gives a null sort without consuming another int, and any other value
     * means the next int is the sort. For example, 1 then 5 gives sort 5.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel!!.writeString(id)
        // a leading flag tells whether sort is present
        if (sort == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sort!!)
        }
        parcel.writeString(picUrl);
        parcel.writeString(title);
        parcel.writeString(intro);
    }
    /**
     * The framework uses this creator to rebuild instances through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<PowerBean> {
        override fun createFromParcel(parcel: Parcel): PowerBean {
            return PowerBean(parcel)
        }

        override fun newArray(size: Int): Array<PowerBean?> {
            return arrayOfNulls(size)
        }
    }
}
