/*
 * Draws each grid cell from its selected value, which goes through isNullZeroOrElse with 0 as the
 * fallback. Values below 2 show a translucent drawable whose selected state is true only for 1.
 * Values of 2 or more show plain white and leave the view's selected state unchanged.
 */
package com.ixtenix.qzsyxj.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.GridItemBean
import com.ixtenix.qzsyxj.isNullZeroOrElse

/**
 * @classname: GridItemAdapter
 * @description: demo
 */
class GridItemAdapter() :
    BaseQuickAdapter<GridItemBean, BaseViewHolder>(R.layout.item_grid_list_layout, null) {

    override fun convert(holder: BaseViewHolder, item: GridItemBean) {
        val type = item.selected.isNullZeroOrElse(0)
        holder.getView<ImageView>(R.id.item_photo_iv).apply {
            if (type < 2) {
                setImageResource(R.drawable.trans_white_main_bg)
                isSelected = item.selected == 1
            } else {
                setImageResource(R.color.white)
            }
        }
    }
}
