/*
 * Pairs non-null text with an int selected value that defaults to 0, and copies both through a
 * Parcel, text first and then selected.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class FormatedLocalBean(
    var text: String,
    var selected: Int = 0
):Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeInt(selected)
    }

    class Creator : Parcelable.Creator<FormatedLocalBean> {
        override fun createFromParcel(parcel: Parcel): FormatedLocalBean {
            // text is never null when written, so the !! holds for parcels made by writeToParcel;
            // selected is read back as a plain int.
            return FormatedLocalBean(parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<FormatedLocalBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FormatedLocalBean> = Creator()
    }
}
