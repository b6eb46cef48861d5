/*
 * Describes a reminder with its punch type id, titles, push text, a time string, comma-separated
 * repeat days and an enable flag. Instances pass through an Android Parcel in a fixed field order.
 * weekDaysText turns repeatDays into display labels.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class PunchReminderBean(
    var id: Long = 0L,
    var punchTypeId: Long = 0L,
    var title: String = "",
    var pushTitle: String = "",
    var pushContent: String = "",
    var pushTime: String = "08:00",
    var repeatDays: String = "1,2,3,4,5",
    var enable: Int = 1
) : Parcelable {

    /**
     * The reads must follow the order used by writeToParcel. Each string is read with !!, so a
     * null string in the Parcel throws. writeToParcel writes non-null strings because those
     * properties are non-nullable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(punchTypeId)
        parcel.writeString(title)
        parcel.writeString(pushTitle)
        parcel.writeString(pushContent)
        parcel.writeString(pushTime)
        parcel.writeString(repeatDays)
        parcel.writeInt(enable)
    }

    override fun describeContents(): Int = 0

    /**
     * Keeps only entries that parse to integers in 1..7, removes duplicates and sorts the rest.
     * For example, " 3,1,9,x,1" keeps 1 and 3 and joins their labels with spaces.
     */
    val weekDaysText: String
        get() {
            if (repeatDays.isBlank()) {
                return ""
            }
            val dayNames = listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
            return repeatDays.split(',')
                .mapNotNull { it.trim().toIntOrNull() }
                .filter { it in 1..7 }
                .distinct()
                .sorted()
                .joinToString(" ") { dayNames[it - 1] }
        }

    companion object CREATOR : Parcelable.Creator<PunchReminderBean> {
        override fun createFromParcel(parcel: Parcel): PunchReminderBean {
            return PunchReminderBean(parcel)
        }

        override fun newArray(size: Int): Array<PunchReminderBean?> {
            return arrayOfNulls(size)
        }
    }
}
