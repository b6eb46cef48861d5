/*
 * Pairs a url with a title and copies them through a Parcel, writing url then title; the Creator
 * reads two strings in that order, so swapping either side would mix up the fields.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class ExtraJsonBean(
    var url:String?="",
    var title:String?=""
):Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(title)
    }

    class Creator : Parcelable.Creator<ExtraJsonBean> {
        override fun createFromParcel(parcel: Parcel): ExtraJsonBean {
            // Null strings written by writeToParcel come back as null.
            return ExtraJsonBean(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ExtraJsonBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExtraJsonBean> = Creator()
    }
}
