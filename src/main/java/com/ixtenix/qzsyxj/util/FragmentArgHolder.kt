package com.ixtenix.qzsyxj.util

import com.ixtenix.qzsyxj.bean.WatermarkBean

/**
 * 给ViewPager里的Fragment传列表，不经过Bundle
 */
object FragmentArgHolder {

    /**
     * Index i holds the watermark list of page i.
     */
    var watermarkCategoryLists: List<ArrayList<WatermarkBean>>? = null

    fun clearWatermarkLists() {
        watermarkCategoryLists = null
    }

    /**
     * Sticker pages take their typeId as an argument, so nothing is held for them.
     */
    fun clearStickerLists() {
    }
}
