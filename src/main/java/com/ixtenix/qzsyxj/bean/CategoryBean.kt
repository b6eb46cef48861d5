/*
 * Carries an id, title and nullable sort through a Parcel; writeToParcel and the Creator must
 * agree field by field on the order and on the flag that comes before sort.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class CategoryBean(
    var id :String? = "",
    var title :String? = "",
    var sort :Int? = 0
):Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        // A leading flag marks whether sort is present
        val sort = this.sort
        if (sort == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sort)
        }
    }

    class Creator : Parcelable.Creator<CategoryBean> {
        override fun createFromParcel(parcel: Parcel): CategoryBean {
            return CategoryBean(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CategoryBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryBean> = Creator()
    }

}
