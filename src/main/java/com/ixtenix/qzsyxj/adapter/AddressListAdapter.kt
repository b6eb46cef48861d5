/*
 * Binds PoiListBean rows that can swipe open to a delete action. Taps on the content area and on
 * the delete label are reported through the adapter's child click listener. enableSwipe is read at
 * bind time, so setEnableSwipe only affects rows bound after it is called.
 */
package com.ixtenix.qzsyxj.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.PoiListBean
import com.mcxtzhang.swipemenulib.SwipeMenuLayout

/**
 * @description 地址列表适配器
 **/
class AddressListAdapter : BaseQuickAdapter<PoiListBean, BaseViewHolder>(
    R.layout.item_address_list_layout
) {
    private var enableSwipe = false
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        addChildClickViewIds(R.id.item_content_layout, R.id.item_delete_tv)
    }

    fun setEnableSwipe(swipe: Boolean) {
        enableSwipe = swipe
    }

    override fun convert(holder: BaseViewHolder, item: PoiListBean) {
        (holder.itemView as? SwipeMenuLayout)?.setSwipeEnable(enableSwipe)
        holder.setText(R.id.item_title_tv, item.name)
        item.apply {
            val content = "$distance  $address"
            // Entries with custom == 1 never show the intro line. It is also hidden when the
            // distance and address text is whitespace only.
            if (content.isBlank() || custom == 1) {
                holder.setGone(R.id.item_intro_tv, true)
            } else {
                holder.setVisible(R.id.item_intro_tv, true).setText(R.id.item_intro_tv, content)
            }
            holder.setVisible(R.id.item_select_iv, selected == 1)
        }

    }
}
