/*
 * Holds an optional timestamp, a format string, a formatted date text and an optional selected
 * value for transfer through an Android Parcel. The nullable timestamp and selected values are
 * each written after an int flag, 0 for absent and 1 for present.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class ServerTimeBean(
    var timestamp:Long?,
    var formatStr:String?="",
    var formatedDate:String?="",
    var selected:Int?=0
):Parcelable{
    /**
     * Builds an instance with a null timestamp. If sel is omitted, selected is 0.
     */
    constructor(
        fs:String,
        fsd:String,
        sel:Int?=0
    ) : this(null,fs,fsd,sel)

    /**
     * Named arguments are evaluated in the order they are listed here. That keeps the reads
     * aligned with writeToParcel, and a zero flag restores null without consuming a value.
     */
    constructor(
        parcel: Parcel
    ) : this(
        timestamp = if (parcel.readInt() != 0) parcel.readLong() else null,
        formatStr = parcel.readString(),
        formatedDate = parcel.readString(),
        selected = if (parcel.readInt() != 0) parcel.readInt() else null

    )
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        if (timestamp == null) {
            parcel!!.writeInt(0)
        } else {
            parcel!!.writeInt(1)
            parcel!!.writeLong(timestamp!!)
        }
        parcel!!.writeString(formatStr)
        parcel!!.writeString(formatedDate)
        if (selected==null){
            parcel!!.writeInt(0)
        }else{
            parcel!!.writeInt(1)
            parcel!!.writeInt(selected!!)
        }
    }

    override fun describeContents(): Int {
        return 0;
    }

    companion object CREATOR : Parcelable.Creator<ServerTimeBean> {
        override fun createFromParcel(parcel: Parcel): ServerTimeBean {
            return ServerTimeBean(parcel)
        }

        override fun newArray(size: Int): Array<ServerTimeBean?> {
            return arrayOfNulls(size)
        }
    }

}
