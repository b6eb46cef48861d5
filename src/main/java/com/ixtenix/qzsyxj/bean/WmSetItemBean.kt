/*
 * Models one entry in a watermark settings list: its text values, hide and edit flags, layout
 * location, optional logo, and the item type used by a multi-type list adapter. It is Parcelable,
 * so writeToParcel and createFromParcel must handle the fields in the same order. logoCropRatio
 * goes through the parcel behind a 0/1 presence flag so that null survives the trip. Equality and
 * hashing use only itemType and alias, so entries that differ only in other fields compare equal.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.MultiItemEntity

data class WmSetItemBean(
    var alias: String? = "",

    var label: String? = "",
    var content: String? = "",
    var canHide: Boolean = true,       // 该项是否可以隐藏
    var hideState: Int = 1,             // 隐藏状态
    var location: Int = 0,              // 水印的布局位置
    var contentEditMode: Int = 0,
    var isLabelEditable: Boolean = false,
    var canDelete: Boolean = false,
    var logoPath: String? = "",
    var logoCropRatio: Float? = 1f,

    override var itemType: Int = LIST_ITEM_SET

) : Parcelable, MultiItemEntity {

    /**
     * Reads values by position into the constructor's parameter order, which matches the write
     * order in writeToParcel; adding a field means changing both.
     */
    companion object CREATOR : Parcelable.Creator<WmSetItemBean> {
        override fun createFromParcel(parcel: Parcel): WmSetItemBean {
            return WmSetItemBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt().let { flag ->
                    if (flag == 0) {
                        // Flag 0 means writeToParcel wrote no float, so nothing more is read and
                        // the ratio stays null.
                        null
                    } else {
                        parcel.readFloat()
                    }
                },
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<WmSetItemBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Items with the same itemType and alias are equal even when label, content or the other
     * fields differ; hashCode uses the same two fields to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WmSetItemBean

        if (itemType != other.itemType) return false
        if (alias != other.alias) return false

        return true
    }

    override fun hashCode(): Int {
        var result = itemType
        // A null alias adds 0, so itemType 1 with a null alias hashes to 31.
        result = 31 * result + (alias?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(alias)
        parcel.writeString(label)
        parcel.writeString(content)
        parcel.writeInt(if (canHide) 1 else 0)
        parcel.writeInt(hideState)
        parcel.writeInt(location)
        parcel.writeInt(contentEditMode)
        parcel.writeInt(if (isLabelEditable) 1 else 0)
        parcel.writeInt(if (canDelete) 1 else 0)
        parcel.writeString(logoPath)
        // The presence flag comes first because a float cannot hold null.
        if (logoCropRatio == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(logoCropRatio!!)
        }
        // Written last to match the final readInt in createFromParcel.
        parcel.writeInt(itemType)
    }

    override fun describeContents(): Int {
        return 0
    }
}
