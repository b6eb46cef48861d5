/*
 * Holds one address split into nation, province, city, county, town, road and point-of-interest
 * parts with their codes, positions, distances and altitude, and passes it between Android
 * components as a Parcelable. writeToParcel and createFromParcel must use the same field order:
 * fourteen strings, three nullable ints each stored as a presence flag and a value, then altitude.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The constructor's parameter order is the order createFromParcel passes its reads in, so
 * reordering fields here also means reordering those reads.
 */
data class AddressComBean(
    var address: String?,
    var town: String?,
    var nation: String?,
    var city: String?,
    var county_code: String?,
    var poi_position: String?,
    var county: String?,
    var city_code: String?,
    var address_position: String?,
    var poi: String?,
    var province_code: String?,
    var town_code: String?,
    var province: String?,
    var road: String?,
    var road_distance: Int?,
    var address_distance: Int?,
    var poi_distance: Int?,
    var altitude: String?
) : Parcelable {

    /**
     *  深度copy
     */
    fun deepCopy(): AddressComBean = AddressComBean(
        address, town, nation, city, county_code, poi_position, county, city_code, address_position,
        poi, province_code, town_code, province, road, road_distance, address_distance, poi_distance, altitude
    )

    /**
     * Each write must match a read in createFromParcel at the same position, or every later field
     * is read from the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(town)
        parcel.writeString(nation)
        parcel.writeString(city)
        parcel.writeString(county_code)
        parcel.writeString(poi_position)
        parcel.writeString(county)
        parcel.writeString(city_code)
        parcel.writeString(address_position)
        parcel.writeString(poi)
        parcel.writeString(province_code)
        parcel.writeString(town_code)
        parcel.writeString(province)
        parcel.writeString(road)
        // A null distance writes only the flag 0, and a set one writes 1 and then the value, so
        // road_distance = 120 becomes the two ints 1, 120.
        if (road_distance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The !! is needed because a mutable var property cannot be smart-cast after the null
            // check.
            parcel.writeInt(road_distance!!)
        }
        if (address_distance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(address_distance!!)
        }
        if (poi_distance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(poi_distance!!)
        }
        // Altitude comes after the three distance blocks, so it is read last.
        parcel.writeString(altitude)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddressComBean> {
        /**
         * Each of the three nullable ints reads a flag first and reads the value only when the
         * flag is not 0, the reverse of the writes above.
         */
        override fun createFromParcel(parcel: Parcel): AddressComBean {
            return AddressComBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AddressComBean?> {
            return arrayOfNulls(size)
        }
    }
}
