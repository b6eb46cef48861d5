/*
 * Carries a location's address, altitude, coordinate strings, float coordinates, a format code and
 * an optional nested AddressComBean through Android Parcels. writeToParcel and the Parcel
 * constructor must handle the fields in the same order. Each nullable number or object is preceded
 * by an int flag: 0 means null, and 1 means a value follows.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class SimpleLocationInfo(
    var address: String?="",
    var altitude: String?="", //海拔高度
    var latitude: String?="",
    var longitude: String?="",
    var originLat: Float?=0f,
    var originLong: Float?=0f,
    var addressFormat:Int?=0,
    var location: AddressComBean? = null
):Parcelable{
    /**
     * Reads in exactly the order writeToParcel writes. A flag of 0 yields null rather than the
     * declared default, so a null field stays null after the round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else AddressComBean.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(altitude)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        if (originLat == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(originLat!!)
        }
        if (originLong == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(originLong!!)
        }
        if (addressFormat == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(addressFormat!!)
        }
        if (location == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested object writes its fields inline after the flag, so the constructor hands
            // the same parcel to AddressComBean to read them back.
            location!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimpleLocationInfo> {
        override fun createFromParcel(parcel: Parcel): SimpleLocationInfo {
            return SimpleLocationInfo(parcel)
        }

        override fun newArray(size: Int): Array<SimpleLocationInfo?> {
            return arrayOfNulls(size)
        }
    }
}
