/*
 * Holds one banner entry (login power, status, type, picture URL, title, link URL and id) and
 * passes it between Android components as a Parcelable. The three nullable ints are written first,
 * each as a presence flag plus value, then the four strings, and createFromParcel reads them back
 * in that order.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class BannerBean(
    var loginPower: Int? = 0,
    var status: Int? = 0,
    var type: Int? = 0,
    var picUrl: String? = "",
    var title: String? = "",
    var url: String? = "",
    var id: String? = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null writes only 0; a value writes 1 and then the value, so status = 2 becomes 1, 2.
        if (loginPower == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(loginPower!!)
        }
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status!!)
        }
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type!!)
        }
        // The strings follow all three int blocks, matching the read order in createFromParcel.
        parcel.writeString(picUrl)
        parcel.writeString(title)
        parcel.writeString(url)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BannerBean> {
        override fun createFromParcel(parcel: Parcel): BannerBean {
            // Positional reads must follow the constructor's parameter order, which is also the
            // write order.
            return BannerBean(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BannerBean?> {
            return arrayOfNulls(size)
        }
    }
}
