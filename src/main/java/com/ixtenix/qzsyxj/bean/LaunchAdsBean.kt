/*
 * Carries eight nullable fields, four Ints (sec, effect, jump_type, type) and four Strings (img,
 * id, name, url), through a Parcel and compares them by value. The constructor has no defaults, so
 * every field must be passed, and createFromParcel supplies them positionally. The write order
 * sec, img, effect, id, name, jump_type, type, url is also the read order, so a field that is
 * added or moved must be changed in both methods together.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class LaunchAdsBean(
    var sec: Int?,
    var img: String?,
    var effect: Int?,
    var id: String?,
    var name: String?,
    var jump_type: Int?,
    var type: Int?,
    var url: String?
) :
    Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LaunchAdsBean> {
            // Each Int field takes one or two reads: a 0 flag yields null without reading a value,
            // and any other flag is followed by the value itself; strings, including null, come
            // back as written.
            override fun createFromParcel(parcel: Parcel): LaunchAdsBean {
                return LaunchAdsBean(
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    },
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    },
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    },
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<LaunchAdsBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A null Int writes only a 0. For example, sec = null and effect = 2 produce a parcel that
     * starts with 0, then img, then 1 and 2.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (sec == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sec!!)
        }
        parcel.writeString(img)
        if (effect == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(effect!!)
        }
        parcel.writeString(id)
        parcel.writeString(name)
        if (jump_type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(jump_type!!)
        }
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type!!)
        }
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LaunchAdsBean) return false

        if (sec != other.sec) return false
        if (img != other.img) return false
        if (effect != other.effect) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (jump_type != other.jump_type) return false
        if (type != other.type) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        // A nullable Int's hash is its own value, so it is added as is, with 0 for null; for
        // example, sec = 3 and img = null give 3, then 93 after the img step.
        var result = sec ?: 0
        result = 31 * result + (img?.hashCode() ?: 0)
        result = 31 * result + (effect ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (jump_type ?: 0)
        result = 31 * result + (type ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        return result
    }

}
