/*
 * Lets an unlock entry travel inside Android Intents and Bundles: writeToParcel writes the four
 * strings and then the status, and Creator.createFromParcel reads them back in the same order into
 * the constructor.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class UnlockBean(
        var intro: String?="",
        var alias: String?="",
        var iconUrl: String?="",
        var title: String?="",
        var status: Int?=0
        ): Parcelable {
        companion object {
                @JvmField val CREATOR: Parcelable.Creator<UnlockBean> = Creator()
        }
        /**
         * Reads are matched to writeToParcel by position only, so reordering or adding a field on
         * one side shifts every later value.
         */
        class Creator : Parcelable.Creator<UnlockBean> {
                // a nullable Int is stored as a presence flag followed by the value
                override fun createFromParcel(source: Parcel) = UnlockBean(
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        if (source.readInt() == 0) null else source.readInt()
                )
                override fun newArray(size: Int): Array<UnlockBean?> = arrayOfNulls(size)
        }
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeString(intro);writeString(alias);writeString(iconUrl)
                writeString(title)
                // The else block runs writeInt(1) before the outer writeInt, so status 5 is
                // written as 1 then 5, while null is written as a single 0.
                writeInt(if(status == null) 0 else { writeInt(1);status!! })
        }
}
