/*
 * Describes one media item or list entry by path, video length, media type, shoot date, creation
 * time, selection flag and width/height ratio, and can be passed in a Parcel. itemType tells a
 * multi-type list adapter which layout to use. The secondary constructors build shootDate from the
 * timestamp with DateUtil.formatYmdDate. Two of them also create an id from the current millis
 * plus a 5-character random string. Equality and hashing look only at createTime, itemType,
 * mediaPath and id. A change to selected, ratioWH or the other fields does not change whether two
 * beans match.
 */
package com.ixtenix.qzsyxj.bean

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ixtenix.qzsyxj.util.DateUtil
import com.ixtenix.qzsyxj.util.StringUtils
import kotlinx.parcelize.Parcelize

/**
 * 一个媒體的模板
 */
@Parcelize
data class MediaBean(var mediaPath: String?,   var videoLength: Int?,  var mediaType: Int?,   var shootDate: String?,
                     var createTime: Long?,           var selected :Int? = 0,// 若选中 则是 1
                     /** 标记被改组件的类型 */ override val  itemType:Int  = 1,
                     var id:String? = System.currentTimeMillis().toString() + "_"+ StringUtils.getRandomString(5),
                     var ratioWH:Float? = 1f,// 长/宽 的值    width/height>1 横向 <1纵向
                     var originPhotoPath:String? = ""
):Parcelable,
    MultiItemEntity {
    /* 按日期与类型构建一个条目 */
    constructor(time:Long, type:Int):this("",0,0,DateUtil.formatYmdDate(time),
        time,itemType = type)

    /* 最简构造器：自动生成唯一 ID */
    constructor(path: String, time: Long, ratio: Float) :
            this(path, 0, 0, DateUtil.formatYmdDate(time), time, 0, 1, "${System.currentTimeMillis()}"+"_"+StringUtils.getRandomString(5), ratio,"")

    // 支持第四个参数原始路径
    constructor(path: String, time: Long, ratio: Float, originPath: String) :
            this(path, 0, 0, DateUtil.formatYmdDate(time), time, 0, 1, "${System.currentTimeMillis()}"+"_"+StringUtils.getRandomString(5), ratio, originPath)

    /**
     * 重写 equals()
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MediaBean
        // Items built separately almost never match, because each gets a generated id, even when
        // they have the same path and time.
        if (createTime != other.createTime) return false
        if (itemType != other.itemType) return false
        if (mediaPath != other.mediaPath) return false
        return if (id != other.id) false else true
    }
    /** 关键：HashCode 必须重写，逻辑一致 */
    override fun hashCode(): Int {
        var result: Int = createTime.hashCode()
        result = 31 * result + itemType
        result = 31 * result + (mediaPath?.hashCode() ?: 0)
        result = 31 * result + (id.hashCode() )
        return result
    }

}
