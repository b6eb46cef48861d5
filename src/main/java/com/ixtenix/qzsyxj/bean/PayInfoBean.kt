/*
 * Sends two optional lists, one of MealBean and one of PowerBean, through an Android Parcel. Each
 * list is written as a presence flag, then its size, then each element through its own
 * writeToParcel. createFromParcel reverses this into new ArrayLists. Nothing marks where one
 * element ends, so each element's reader and writer must agree exactly.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class PayInfoBean(
    var mealList: List<MealBean>? = null,
    var powerList: List<PowerBean>? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PayInfoBean> {
            override fun createFromParcel(parcel: Parcel) =
                PayInfoBean(
                    if (parcel.readInt() == 0) null else ArrayList<MealBean>().apply {
                        repeat(parcel.readInt()) {
                            add(
                                kotlinx.parcelize.parcelableCreator<MealBean>().createFromParcel(
                                    parcel
                                )
                            )
                        }
                    },
                    if (parcel.readInt() == 0) null else ArrayList<PowerBean>().apply {
                        repeat(parcel.readInt()) {
                            add(
                                PowerBean.CREATOR.createFromParcel(
                                    parcel
                                )
                            )
                        }
                    }
                )

            override fun newArray(size: Int): Array<PayInfoBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (mealList == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(mealList!!.size)
            mealList!!.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        if (powerList == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(powerList!!.size)
            powerList!!.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    override fun describeContents() = 0

}
