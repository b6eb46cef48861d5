/*
 * Carries camera shoot settings along with the scale, position and per-key layout states of a
 * video watermark and an image watermark as a Parcelable. writeToParcel flattens every field into
 * one fixed sequence. Creator.createFromParcel reads that sequence back and rebuilds the object
 * through the positional constructor. Nullable ints and maps are preceded by a 0/1 presence flag,
 * and each map entry delegates to WmLayoutState's own parcel code, so the writer, the reader and
 * WmLayoutState must stay in step.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcel
import android.os.Parcelable

data class ShootSettingData(var ratio:Int = 0,                                              // 显示比例
                            var direction:Int = 1,                                          // 前置or后置摄像头
                            var countdown:Int = 0,                                          // 倒计时
                            var guideline:Int = 1,                                          // 网格线
                            var flash:Int = 10,                                             // 闪光灯
                            var quality:Int = 1080,                                         // 视频清晰度
                            var wmScale:Float = -1F,                                        // 视频水印缩放
                            var wmTop: Int? = 123456789,                                    // 视频水印top
                            var wmLeft: Int? = 123456789,                                   // 视频水印left
                            var wmLayoutMap: HashMap<String, WmLayoutState>? = null,        // 视频水印位置状态
                            var imageWmScale:Float = -1F,                                   // 图片水印缩放
                            var imageWmTop: Int? = 123456789,                               // 图片水印top
                            var imageWmLeft: Int? = 123456789,                              // 图片水印left
                            var imageWmLayoutMap: HashMap<String, WmLayoutState>? = null):Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is a contract with createFromParcel. It is six ints, then the video
     * watermark group, then the image watermark group. Adding or moving a field means changing
     * both methods identically.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(ratio)
        dest.writeInt(direction)
        dest.writeInt(countdown)
        dest.writeInt(guideline)
        dest.writeInt(flash)
        dest.writeInt(quality)
        dest.writeFloat(wmScale)

        // 视频水印
        if (wmTop==null)
            // Null is written as a single 0 with nothing after it. A non-null value is written as
            // 1 followed by the value, so the reader checks the flag before reading.
            dest.writeInt(0)
        else{
            dest.writeInt(1)
            dest.writeInt(wmTop!!)
        }
        if (wmLeft==null)
            dest.writeInt(0)
        else{
            dest.writeInt(1)
            dest.writeInt(wmLeft!!)
        }
        // A map is laid out as its presence flag, its size, and then each key followed by its
        // state. For example, two entries become 1, 2, key1, state1, key2, state2.
        if (wmLayoutMap==null)
            dest.writeInt(0)
        else{
            dest.writeInt(1)
            dest.writeInt(wmLayoutMap!!.size)

            // HashMap iteration order is not fixed, but the reader rebuilds entries by key, so the
            // order in the parcel does not matter.
            for ((key,state) in wmLayoutMap!!.entries){
                dest.writeString(key)
                state.writeToParcel(dest,flags)
            }
        }

        // 图片水印
        dest.writeFloat(imageWmScale)
        // The image watermark group repeats the video group's layout exactly: a float scale, then
        // flagged top and left, then the flagged map.
        if (imageWmTop==null)
            dest.writeInt(0)
        else{
            dest.writeInt(1)
            dest.writeInt(imageWmTop!!)
        }
        if (imageWmLeft==null)
            dest.writeInt(0)
        else{
            dest.writeInt(1)
            dest.writeInt(imageWmLeft!!)
        }
        if (imageWmLayoutMap==null)
            dest.writeInt(0)
        else{
            dest.writeInt(1)
            dest.writeInt(imageWmLayoutMap!!.size)

            for ((key,state) in imageWmLayoutMap!!.entries){
                dest.writeString(key)
                state.writeToParcel(dest,flags)
            }
        }
    }

    class Creator :Parcelable.Creator<ShootSettingData>{

        /**
         * The suppression covers the casts from HashMap<String?, …> to HashMap<String, …> when the
         * maps are rebuilt.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ShootSettingData {
            // Each read here must match the write at the same position in writeToParcel. A single
            // mismatch shifts every later field.
            val ratio = parcel.readInt()
            val direction = parcel.readInt()
            val countDown = parcel.readInt()
            val guideline = parcel.readInt()
            val flash = parcel.readInt()
            // This value is passed positionally into the quality parameter.
            val resolution = parcel.readInt()
            val wmScale = parcel.readFloat()

            val wmTop:Int? =
                if (parcel.readInt()==0)
                    null
                else
                    parcel.readInt()
            val wmLeft:Int? =
                if (parcel.readInt()==0)
                    null
                else
                    parcel.readInt()
            val wmLayoutMap:HashMap<String,WmLayoutState>? =
                if (parcel.readInt()==0)
                    null
                else{
                    val length = parcel.readInt()
                    // The keys are typed as nullable because readString returns String?. The map
                    // is presized to the stored entry count.
                    val tmpMap = HashMap<String?,WmLayoutState>(length)

                    for (i in 0 until length){
                        // WmLayoutState.CREATOR must consume exactly what state.writeToParcel
                        // wrote, so that the next readString lands on the following key.
                        tmpMap[parcel.readString()] = WmLayoutState.CREATOR.createFromParcel(parcel)
                    }
                    tmpMap as HashMap<String,WmLayoutState>
                }

            // The image group is read in the same order it was written after the video group.
            val imageWmScale = parcel.readFloat()
            val imageWmTop:Int? =
                if (parcel.readInt()==0)
                    null
                else
                    parcel.readInt()
            val imageWmLeft:Int? =
                if (parcel.readInt()==0)
                    null
                else
                    parcel.readInt()
            val imageWmLayoutMap:HashMap<String,WmLayoutState>? =
                if (parcel.readInt()==0)
                    null
                else{
                    val length = parcel.readInt()
                    val tmpMap = HashMap<String?,WmLayoutState>(length)

                    for (i in 0 until length){
                        tmpMap[parcel.readString()] = WmLayoutState.CREATOR.createFromParcel(parcel)
                    }
                    tmpMap as HashMap<String,WmLayoutState>
                }

            // The arguments follow the constructor's declaration order. This is how resolution
            // ends up in quality.
            return ShootSettingData(
                ratio, direction, countDown, guideline, flash, resolution, wmScale, wmTop, wmLeft, wmLayoutMap,
                imageWmScale,imageWmTop,imageWmLeft,imageWmLayoutMap
            )
        }

        override fun newArray(size: Int): Array<ShootSettingData?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ShootSettingData> = Creator()
    }
}
