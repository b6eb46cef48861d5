/*
 * Fills each UnlockBean row with an icon loaded from iconUrl, plus its title and intro text. The
 * adapter keeps no state of its own, so each row depends only on the item bound to it.
 */
package com.ixtenix.qzsyxj.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.UnlockBean
import com.ixtenix.qzsyxj.util.ImageLoader

class UnlockLogoListAdapter :
    BaseQuickAdapter<UnlockBean, BaseViewHolder>(R.layout.item_unlock_logo_layout, null) {
    override fun convert(holder: BaseViewHolder, item: UnlockBean) {
        ImageLoader.showOriginImage(holder.getView(R.id.item_icon_iv), item.iconUrl)
        holder.setText(R.id.item_title_tv, item.title)
        holder.setText(R.id.item_intro_tv, item.intro)
    }
}
