/*
 * Binds MealBean rows. The container is marked selected when selection equals 1, and the row shows
 * the name, the intro and the price after it passes through StringUtils.subZeroAndDot.
 */
package com.ixtenix.qzsyxj.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.MealBean
import com.ixtenix.qzsyxj.util.StringUtils

class VipMealAdapter : BaseQuickAdapter<MealBean, BaseViewHolder>(R.layout.item_vip_meal_layout, null) {
    override fun convert(holder: BaseViewHolder, item: MealBean) {
        holder.getView<View>(R.id.item_container_layout).isSelected = item.selection == 1
        holder.setText(R.id.item_name_tv,item.name)
        holder.setText(R.id.item_intro_tv,item.intro)
        holder.setText(R.id.item_price_tv, StringUtils.subZeroAndDot(item.price))
        // The test is true for a null label as well as a blank one, and both cases hide the label
        // view. Only non-blank text is shown.
        if(item.label?.isBlank() != false){
            holder.setGone(R.id.item_label_tv, true)
        }else{
            holder.setGone(R.id.item_label_tv, false)
            holder.setText(R.id.item_label_tv, item.label)
        }
    }
}
