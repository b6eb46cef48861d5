/*
 * Carries a user's account, VIP and login identity fields across Android components through
 * Parcelable. writeToParcel writes the eighteen fields in constructor order, and
 * Creator.createFromParcel reads them back by position into the constructor. Each of the five
 * nullable Ints is written as a single 0 when null, or as 1 followed by the value otherwise. Both
 * sides share only this order, so adding, removing or moving a field means editing both in step.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Only the five Int fields have defaults; every String field must be passed explicitly, though
 * null is accepted.
 */
data class UserBean(
        var phone : String?,
        var vip : Int?=0,
        var id : String?,
        var token : String?,
        var vipEndTime : String?,
        var vipStartTime : String?,
        var intro : String?,
        var nickName : String?,
        var headImg : String?,
        var renewal : Int?=0,
        var deviceId : String?,
        var googleOpenId : String?,
        var renewExpireTime : String?,
        var tickets : Int?=0,
        var unMarks: Int?=0,
        var shootPre: Int?=0,
        var weixinOpenId: String?,
        var huaweiOpenId: String?
) : Parcelable {
        companion object {
                @JvmField val CREATOR: Parcelable.Creator<UserBean> = Creator()
        }
        /**
         * Constructor arguments are evaluated left to right, so the reads consume the parcel in
         * the order writeToParcel produced it. For example, the second argument reads vip's flag
         * and reads a value only when that flag is nonzero.
         */
        class Creator : Parcelable.Creator<UserBean> {
                // each nullable Int is stored as a presence flag followed by the value
                override fun createFromParcel(source: Parcel) = UserBean(
                        source.readString(), if (source.readInt() == 0) null else source.readInt(), source.readString(),
                        source.readString(), source.readString(), source.readString()
                        ,source.readString(), source.readString(), source.readString()
                        , if (source.readInt() == 0) null else source.readInt(), source.readString()
                        ,source.readString(), source.readString(), if (source.readInt() == 0) null else source.readInt()
                        , if (source.readInt() == 0) null else source.readInt(), if (source.readInt() == 0) null else source.readInt()
                        ,source.readString() ,source.readString()
                )
                override fun newArray(size: Int): Array<UserBean?> = arrayOfNulls(size)
        }
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                // With vip = 2 this writes 1 then 2 right after phone; with vip null it writes
                // only 0, which createFromParcel turns back into null.
                writeString(phone);writeInt(if(vip == null) 0 else { writeInt(1);vip!! });writeString(id)
                writeString(token);writeString(vipEndTime);writeString(vipStartTime);writeString(intro)
                writeString(nickName);writeString(headImg);writeInt(if(renewal == null) 0 else { writeInt(1);renewal!! })
                writeString(deviceId);writeString(googleOpenId);writeString(renewExpireTime)
                // tickets, unMarks and shootPre sit between renewExpireTime and weixinOpenId,
                // matching the three consecutive nullable reads in the Creator.
                writeInt(if(tickets == null) 0 else { writeInt(1);tickets!! })
                writeInt(if(unMarks == null) 0 else { writeInt(1);unMarks!! })
                writeInt(if(shootPre == null) 0 else { writeInt(1);shootPre!! })
                writeString(weixinOpenId);writeString(huaweiOpenId)
        }
}
