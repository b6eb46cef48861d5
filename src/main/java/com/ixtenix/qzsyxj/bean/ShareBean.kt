/*
 * Holds three nullable strings and passes them between Android components as a Parcelable.
 * writeToParcel writes intro, title and url in that order, and the CREATOR reads them back in the
 * same order.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class ShareBean(var intro:String?,
                     var title:String?,
                     var url:String?):Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(intro)
        dest.writeString(title)
        dest.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator :Parcelable.Creator<ShareBean> {

        override fun createFromParcel(parcel: Parcel): ShareBean {
            // The arguments are read in the order writeToParcel wrote them. Reordering either side
            // would silently swap fields.
            return ShareBean(parcel.readString(),parcel.readString(),parcel.readString())
        }

        override fun newArray(size: Int): Array<ShareBean?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ShareBean> = Creator()
    }
}
