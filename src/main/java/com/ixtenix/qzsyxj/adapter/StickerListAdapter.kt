/*
 * Binds CustomStickerBean items into rows that all share one height, derived from the screen width
 * once the adapter is attached to a RecyclerView. Each row loads picUrl into its photo view, shows
 * or hides the delete icon from a shared flag, and is marked selected when selected equals 1.
 * LoadMoreModule adds the library's paging support.
 */
package com.ixtenix.qzsyxj.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.CustomStickerBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.ScreenUtils

class StickerListAdapter :
    BaseQuickAdapter<CustomStickerBean, BaseViewHolder>(R.layout.item_sticker_list_layout, null),
    LoadMoreModule {

    /**
     * Read by convert on every bind. showDelete only changes this flag and does not refresh rows,
     * so callers must notify the adapter before the icon changes.
     */
    private var showDeleteIcon: Boolean = false
    /**
     * Used by convert until onAttachedToRecyclerView replaces it.
     */
    private var itemHeight: Int = 500

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Item height follows half of the usable screen width
        val screenWidth = ScreenUtils.getScreenWidth(context) - dpToPx(
            context,
            48
        )
        val itemWidth = screenWidth / 2f
        // With a 1080px screen and dpToPx returning 144, the usable width is 936, half is 468, and
        // the height is 336 after truncation.
        itemHeight = (itemWidth * 0.72f).toInt()
        // Registers the delete icon so that taps on it reach the child-click listener.
        addChildClickViewIds(R.id.item_delete_iv)
    }

    fun showDelete(show: Boolean) {
        showDeleteIcon = show
    }

    override fun convert(holder: BaseViewHolder, item: CustomStickerBean) {
        val rootLayout = holder.getView<View>(R.id.item_root_layout)
        val param = rootLayout.layoutParams
        // Overrides the height from the layout XML, so every row gets the computed value.
        param.height = itemHeight
        rootLayout.layoutParams = param
        ImageLoader.showOriginImage(holder.getView(R.id.item_photo_iv), item.picUrl)
        holder.setGone(R.id.item_delete_iv, !showDeleteIcon)
        rootLayout.isSelected = item.selected == 1
    }
}
