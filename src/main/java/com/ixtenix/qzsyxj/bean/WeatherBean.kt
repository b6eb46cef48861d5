/*
 * Holds three weather strings and round-trips them through a Parcel.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

//天气数据
data class WeatherBean(
    var weather: String? = "",
    var real: String? = "",
    var formatStyle1: String? = ""
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order weather, real, formatStyle1 must match the three positional readString calls
        // in createFromParcel, because the Parcel stores no field names; a null field comes back
        // as null.
        dest.writeString(this.weather)
        dest.writeString(this.real)
        dest.writeString(this.formatStyle1)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WeatherBean> {
            override fun createFromParcel(source: Parcel) =
                WeatherBean(source.readString(), source.readString(), source.readString())
            override fun newArray(size: Int) = arrayOfNulls<WeatherBean>(size)
        }
    }
}
