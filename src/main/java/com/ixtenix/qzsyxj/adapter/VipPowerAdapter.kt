/*
 * Binds each PowerBean to a row by setting its title and intro text and loading picUrl into the
 * icon view. No adapter state carries over between rows.
 */
package com.ixtenix.qzsyxj.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.PowerBean
import com.ixtenix.qzsyxj.util.ImageLoader

class VipPowerAdapter : BaseQuickAdapter<PowerBean, BaseViewHolder>(R.layout.item_vip_power_layout, null) {
    override fun convert(holder: BaseViewHolder, item: PowerBean) {
        holder.setText(R.id.item_name_tv,item.title)
        holder.setText(R.id.item_intro_tv,item.intro)
        ImageLoader.showOriginImage(holder.getView(R.id.item_icon_iv), item.picUrl)
    }
}
