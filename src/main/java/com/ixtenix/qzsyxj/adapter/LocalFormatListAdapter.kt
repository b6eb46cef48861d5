/*
 * Lists location format options in the time-format item layout. The row with selected == 1 shows
 * the check icon and black bold 16 text. Other rows hide the icon and use #555555 regular 14 text.
 * Both branches set every property, so recycled rows never keep styling from an earlier item.
 */
package com.ixtenix.qzsyxj.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.FormatedLocalBean
import com.ixtenix.qzsyxj.setTextSizeDp

/**
 * @classname: LocalFormatListAdapter
 * @description: 位置类型列表
 */
class LocalFormatListAdapter : BaseQuickAdapter<FormatedLocalBean, BaseViewHolder>(
    R.layout.item_time_format_layout,
    null
) {

    override fun convert(holder: BaseViewHolder, item: FormatedLocalBean) {
        val isSelected = item.selected == 1
        holder.getView<TextView>(R.id.item_format_tv).apply {
            text = item.text
            if (isSelected) {
                // setVisible(false) makes the icon invisible instead of gone, so it keeps its
                // space and the text stays in the same place in every row.
                holder.setVisible(R.id.item_select_iv, true)
                setTextColor(Color.parseColor("#000000"))
                setTextSizeDp(16f)
                typeface = Typeface.DEFAULT_BOLD
            } else {
                holder.setVisible(R.id.item_select_iv, false)
                setTextColor(Color.parseColor("#555555"))
                setTextSizeDp(14f)
                typeface = Typeface.DEFAULT
            }
        }

    }
}
