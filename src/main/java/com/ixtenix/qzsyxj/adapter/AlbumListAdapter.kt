/*
 * Shows album media in a two-type grid. Type 0 items are date headers, with a select circle that
 * is visible only in multi-select mode. Type 1 items are thumbnails, with a duration label for
 * videos and a mask plus check icon when selected. itemHeight is computed when the adapter
 * attaches to the RecyclerView, so cells bound before then keep the 120 default.
 */
package com.ixtenix.qzsyxj.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixtenix.qzsyxj.R
import com.ixtenix.qzsyxj.bean.MediaBean
import com.ixtenix.qzsyxj.dpToPx
import com.ixtenix.qzsyxj.isNullZeroOrElse
import com.ixtenix.qzsyxj.util.ImageLoader
import com.ixtenix.qzsyxj.util.ScreenUtils

/**
 * @classname: AlbumListAdapter
 * @description: 相册图片列表
 */
class AlbumListAdapter : BaseMultiItemQuickAdapter<MediaBean, BaseViewHolder>(null) {

    private var selectMode = 0 //单选-->0  ;多选--->1
    private var itemHeight: Int = 120

    init {
        addItemType(1, R.layout.item_album_list_layout)
        addItemType(0, R.layout.item_album_type_layout)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The cell height is a third of the screen width after 48dp is taken off. For example, a
        // 1080px screen at density 3 loses 144px, so cells are (1080 - 144) / 3 = 312px tall.
        itemHeight = (ScreenUtils.getScreenWidth(context) - context.dpToPx(48)) / 3
        addChildClickViewIds(R.id.item_select_iv)
    }

    fun setSelectMode(mode: Int) {
        selectMode = mode
        // A mode change touches the icon of every header, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: MediaBean) {
        when (holder.itemViewType) {
            0 -> {
                holder.setText(R.id.item_type_tv, item.shootDate)
                holder.getView<ImageView>(R.id.item_select_iv).apply {
                    visibility = if (selectMode == 1) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    if (item.selected == 1) {
                        setImageResource(R.mipmap.album_select_icon)
                    } else {
                        setImageResource(R.drawable.select_normal_circle_shape)
                    }
                }
            }
            else -> {
                holder.getView<View>(R.id.item_album_layout).apply {
                    val toolbarLayoutParams = layoutParams
                    toolbarLayoutParams.height = itemHeight
                    layoutParams = toolbarLayoutParams
                }
                ImageLoader.showOriginImage(
                    holder.getView(R.id.item_pic_iv),
                    item.mediaPath
                )
                if (item.mediaType == 1) {
                    holder.setGone(R.id.item_duration_tv, false)
                    // Minutes and seconds are each padded to two digits, so a videoLength of 125
                    // shows as 02:05.
                    val duration = item.videoLength.isNullZeroOrElse(0)
                    val showTime =
                        "${"%02d".format(duration / 60)}:${"%02d".format(duration.mod(60))}"
                    holder.setText(R.id.item_duration_tv, showTime)
                } else {
                    holder.setGone(R.id.item_duration_tv, true)
                }
                // The mask and check icon are shown only when selected == 1 and are hidden in
                // every other case.
                holder.setGone(R.id.item_mask_view, item.selected != 1)
                    .setGone(R.id.item_select_iv, item.selected != 1)
            }
        }
    }
}
