/*
 * Renders each ServerTimeBean's formatedDate as a row. When selected equals 1, the row shows
 * item_select_iv with black, bold, 16dp text. Any other value hides item_select_iv and uses grey,
 * regular, 14dp text.
 */
package com.ixtenix.qzsyxj.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.ServerTimeBean
import com.ixtenix.qzsyxj.setTextSizeDp

class TimeFormatListAdapter :
    BaseQuickAdapter<ServerTimeBean, BaseViewHolder>(R.layout.item_time_format_layout, null) {

    override fun convert(holder: BaseViewHolder, item: ServerTimeBean) {
        val selected: Boolean = item.selected == 1
        var textView = holder.getView<TextView>(R.id.item_format_tv)
        textView.text = item.formatedDate
        // Both branches set the visibility, colour, size and typeface. A recycled holder therefore
        // never keeps the look of the item it showed before.
        if (selected) {
            holder.setVisible(R.id.item_select_iv, true)
            textView.setTextColor(Color.BLACK)
            setTextSizeDp(textView, 16f)
            textView.typeface = Typeface.DEFAULT_BOLD
        } else {
            holder.setVisible(R.id.item_select_iv, false)
            textView.setTextColor(Color.parseColor("#555555"))
            setTextSizeDp(textView, 14f)
            textView.typeface = Typeface.DEFAULT
        }
    }
}
